/*
 * Intercepts every navigation inside the X5 WebView and decides what happens to it. Special
 * schemes and blocked schemes go to the callback. Plain links go to the callback first; if it
 * declines them, they are loaded here, with the access token in an Authorization header when they
 * lead to the platform's own https host. Every link loaded here is pushed onto the page stack that
 * X5Browser shares for its back logic, and load errors are reported only for URLs on that stack.
 * Each page start also records whether that page is on the own https host.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class X5WebViewClient extends WebViewClient {

    /**
     * 自定义回调接口
     */
    private CustomWebViewClientCallBack callback;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 网页堆栈
     */
    private Stack<String> historyUrl;
    /**
     * Whether the page started last is the platform's own https page; the JS bridges hand the
     * login to no other.
     */
    private volatile boolean ownPage;

    public void setContext(Context context) {
        this.context = context;
    }

    public X5WebViewClient(CustomWebViewClientCallBack callback){
        this.callback = callback;
        historyUrl = new Stack<>();
    }

    public Stack<String> getPageStack() {
        return historyUrl;
    }

    public boolean isOwnPage() {
        return ownPage;
    }

    /**
     * Matches only when the scheme is https and the authority equals the account domain, ignoring
     * case. The authority includes any port, so a URL with an explicit port does not match a bare
     * domain.
     */
    private static boolean isOwnHttpsHost(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && AccountManager.getDomain().equalsIgnoreCase(uri.getAuthority());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        LogUtil.i("X5WebViewClient", "url:" + s);
        if (null != callback) {
            if (s.startsWith("return://")) {
                SchemasData data = new SchemasData();
                data.setKeyValue("mail", s.trim().substring("return://".length(), s.length()));
                data.setStrSchemas("mailto");
                callback.onBlockSchemas(s, data);
            } else if (s.startsWith("back://")) {
                SchemasData data = new SchemasData();
                data.setKeyValue("mail", s.trim().substring("back://".length(), s.length()));
                data.setStrSchemas("mailto");
                callback.onBlockSchemas(s, data);
            } else if (s.startsWith("mailto:") && s.trim().length() > "mailto:".length()) {
                SchemasData data = new SchemasData();
                data.setKeyValue("mail", s.trim().substring("mailto:".length(), s.length()));
                data.setStrSchemas("mailto");
                callback.onBlockSchemas(s, data);
            } else{
                SchemasData data = new SchemasData(s);
                if (SchemasBlockList.isBlockSchemas(data.getStrSchemas())) {
                    callback.onBlockSchemas(s, data);
                } else {
                    //执行http/https打开规则，返回true为自定义打开url,false/默认，返回false为内部打开url
                    if(!callback.onHttpSchemas(s)) {
                        // A URL starting with "alipays:" is swallowed here: nothing loads and
                        // nothing is pushed.
                        if(s.startsWith("alipays:") && s.startsWith("alipay")){
                            return true;
                        }
                        //加载其他url
                        if(AccountManager.isLogin() && isOwnHttpsHost(s)){
                            Map<String, String> header = new HashMap<>();
                            String accessToken = AccountManager.getAccessToken();
                            header.put("Authorization", accessToken);
                            webView.loadUrl(s, header);
                        }else{
                            webView.loadUrl(s);
                        }
                        historyUrl.push(s);
                    }
                }
            }
        }
        // Returning true for every URL means the WebView never navigates on its own; when no
        // callback is set, links are simply dropped.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if(callback != null) {
            callback.onPageFinish(s);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Recomputed on every page start, so the flag follows the most recently started page.
        ownPage = isOwnHttpsHost(s);
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // Sub-resource failures are ignored; only a failing URL that was pushed as a page reaches
        // the callback.
        if(callback != null && historyUrl.contains(s1)){
            callback.onErrorOccur(i, s, s1);
        }
    }
}
