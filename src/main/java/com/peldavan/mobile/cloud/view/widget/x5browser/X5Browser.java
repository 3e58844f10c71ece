/*
 * Wraps an X5 WebView that the caller supplies. At construction it wires in a page client and a
 * chrome client and sets up the view's settings, storage and JavaScript bridge. Its loadUrl
 * methods load a page and push its URL onto the page stack owned by the X5WebViewClient. That
 * client also pushes links it loads itself, so canGoBack and goBack read this one shared stack
 * instead of the WebView's own history. Construction must come first, since init creates the
 * clients every other method uses, and releaseWebViews should come last because it destroys the
 * view and drops the reference.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.Map;

public class X5Browser {

    /**
     * Appended to the app's private files directory; the same folder serves as both the database
     * path and the application cache path.
     */
    private final String APP_CACHE_DIRNAME = "/webcache";

    private WebView mWebView;
    private X5ChromeWebClient chromeClient;
    private X5WebViewClient webClient;
    private CustomWebViewClientCallBack callback;
    private Context mContext;

    public WebView getmWebView() {
        return mWebView;
    }

    /**
     * X5浏览器
     * @param mContext 上下文
     * @param mWebView 要初始化的内核实例
     */
    public X5Browser(Context mContext, WebView mWebView){
        this.mContext = mContext;
        this.mWebView = mWebView;
        // The callback stays null with this constructor, so the clients created in init skip every
        // callback call.
        init();
    }

    /**
     * X5浏览器
     * @param mContext 上下文
     * @param mWebView 要初始化的内核实例
     * @param callback 自定义回调接口
     */
    public X5Browser(Context mContext,WebView mWebView,  CustomWebViewClientCallBack callback){
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.callback = callback;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // The optional callback is shared by both clients, which check it for null before each
        // use.
        webClient = new X5WebViewClient(callback);
        webClient.setContext(mContext);
        chromeClient = new X5ChromeWebClient();
        chromeClient.setCustomCallBack(callback);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(webClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        String dbPath = mContext.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        mWebView.getSettings().setDomStorageEnabled(true);
        //启用数据库
        mWebView.getSettings().setDatabaseEnabled(true);
        //设置数据库路径
        mWebView.getSettings().setDatabasePath(dbPath);
        //设置Application Caches缓存目录
        mWebView.getSettings().setAppCachePath(dbPath);
        //开启Application Cache功能
        mWebView.getSettings().setAppCacheEnabled(true);
        //设置单列布局显示
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Exposes a JsAnnotation to page scripts under the name "mobile", built with the same page
        // client this browser uses for its page stack.
        mWebView.addJavascriptInterface(new JsAnnotation(mContext, webClient), "mobile");
        //设置无水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        //设置无垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 加载指定url
     * @param url 指定url
     */
    public void loadUrl(String url){
        try {
            // Old cookies are removed first, so each load carries only the four values set below
            // for this URL.
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().setCookie(url, UrlsContants.getWebCookieValues("identity=" +
                    AccountManager.getIdentity()));
            CookieManager.getInstance().setCookie(url, UrlsContants.getWebCookieValues("access_token=" +
                    AccountManager.getAccessToken()));
            CookieManager.getInstance().setCookie(url, UrlsContants.getWebCookieValues("xt=" +
                    AccountManager.getRefreshToken()));
            CookieManager.getInstance().setCookie(url, UrlsContants.getWebCookieValues("x-client=android"));
            LogUtil.i("X5WebViewCookie", "getCookie:" + CookieManager.getInstance().getCookie(url));
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("X5WebViewCookie","Exception:"+ e.toString());
        }
        mWebView.loadUrl(url);
        // Pushed right after the load call, so the stack top is the latest requested URL even
        // before that page finishes.
        webClient.getPageStack().push(url);
    }

    /**
     * 通过key-value的方式加载指定url
     * @param url 指定url
     * @param header 需要制定的key-value参照集合
     */
    public void loadUrl(String url, Map<String, String> header){
        // Sets no cookies, unlike the one-argument form; only the given headers go with this
        // request.
        mWebView.loadUrl(url, header);
        webClient.getPageStack().push(url);
    }

    /**
     * 网页是否可以回退
     * @return boolean
     */
    public boolean canGoBack(){
        // One entry is the current page, so going back needs at least two; after a single load the
        // size is 1 and this returns false.
        return webClient.getPageStack().size() > 1;
    }

    /**
     * 网页回退
     * @return String
     */
    public String goBack(){
        // Both pops are needed: the first drops the current page, and the second removes and
        // returns the one before it. With a stack of A, B, C it returns B and leaves only A, so
        // loading B through loadUrl pushes it again and restores A, B. It returns null when there
        // are fewer than two entries.
        String url = null;
        if(webClient.getPageStack().size() > 1){
            webClient.getPageStack().pop();
            url = webClient.getPageStack().pop();
        }
        return url;
    }

    public void releaseWebViews() {
        // A second call finds the field null and does nothing.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroyDrawingCache();
            // The view is detached from its parent before destroy, so the layout no longer holds a
            // destroyed view.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // After this, getmWebView returns null.
            mWebView = null;
        }
    }
}
