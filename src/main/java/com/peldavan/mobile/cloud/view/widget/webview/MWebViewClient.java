/*
 * Keeps link navigation inside the WebView and turns page start, finish, URL load and error
 * callbacks into calls on one optional IWebClientListener, showing a short toast on errors.
 */
package com.peldavan.mobile.cloud.view.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebClientListener;

/**
 * Description: 自定义WebViewClient
 */
public class MWebViewClient extends WebViewClient {

    private Context mContext;

    /**
     * Optional; each callback checks it for null, so the client works without one.
     */
    private IWebClientListener mClientListener;

    public MWebViewClient(Context context) {
        this.mContext = context;
    }

    /**
     * 防止加载网页时调起系统浏览器
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in this same view and returns true so the WebView does not handle the URL
        // itself; the listener is then told the URL.
        view.loadUrl(url);
        if (mClientListener != null) {
            mClientListener.onLoadUrl(url);
        }
        return true;
    }

    /**
     * 页面加载出错时
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mClientListener != null) {
            mClientListener.onWebReceiveError(errorCode);
        }
        // The toast appears for every error, even when no listener is set.
        Toast.makeText(mContext, "网页加载错误！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mClientListener != null) {
            mClientListener.onWebStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mClientListener != null) {
            mClientListener.onWebFinish();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener OnWebClientListener
     */
    public void setOnWebClientListener(IWebClientListener listener) {
        this.mClientListener = listener;
    }
}
