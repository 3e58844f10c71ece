/*
 * Sets up an X5 WebView for course pages. It installs X5 chrome and view clients that share one
 * callback and enables JavaScript, DOM storage, database and app caching in a folder under the
 * app's files directory. It also registers both JavaScript bridges. History is tracked here too:
 * loadUrl pushes each URL onto the web client's page stack, and goBack pops entries from it.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class MoocBookBrowser {

    /**
     * 数据缓存的目录
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    private Context mContext;
    private WebView mWebView;
    private CustomWebViewClientCallBack callback;
    private X5WebViewClient webClient;
    private X5ChromeWebClient chromeClient;


    public MoocBookBrowser(Context context, WebView w, CustomWebViewClientCallBack c) {
        mContext = context;
        mWebView = w;
        callback = c;
        init();
    }

    private void init() {
        webClient = new X5WebViewClient(callback);
        chromeClient = new X5ChromeWebClient();
        chromeClient.setCustomCallBack(callback);

        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(webClient);

        // 设置与Js交互的权限
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 提升 renderer 优先级
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 默认缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //开启DatabaseAPI
        mWebView.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one directory: the app's files folder plus
        // /webcache.
        String dir = mContext.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        //设置数据库路径
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setAppCachePath(dir);
        //开启Application H5 Caches功能
        mWebView.getSettings().setAppCacheEnabled(true);

        // Both bridges share webClient, so their isOwnPage checks follow the page that client is
        // tracking.
        mWebView.addJavascriptInterface(new JsAnnotation(mContext, webClient), "mobile");
        mWebView.addJavascriptInterface(new JsAnnotationMooc(mContext, webClient), "MoocBook");
    }

    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        // The header carries the token with its Bearer prefix, while the bridges' getToken strips
        // that prefix.
        headers.put("Authorization", "Bearer " + AccountManager.getAccessToken());
        mWebView.loadUrl(url, headers);
        webClient.getPageStack().push(url);
    }

    public boolean canGoBack() {
        // The top entry is the current page, so going back needs at least two entries.
        return webClient.getPageStack().size() > 1;
    }

    /**
     * @return url to load
     */
    public String goBack() {
        String url = null;
        if (webClient.getPageStack().size() > 1) {
            // Drops the current page and returns the one beneath it. With [a, b, c] this returns b
            // and leaves [a]; passing b to loadUrl pushes it back, giving [a, b].
            webClient.getPageStack().pop();
            url = webClient.getPageStack().pop();
        }
        return url;
    }

    public WebView getmWebView() {
        return mWebView;
    }
}
