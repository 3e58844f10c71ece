/*
 * Relays page-load progress to one optional listener before the default WebChromeClient handling
 * runs; MWebView sets itself as that listener.
 */
package com.peldavan.mobile.cloud.view.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebChromeProgressListener;

/**
 * Description: 自定义WebChromeClient
 */
public class MWebChromeClient extends WebChromeClient {
    /**
     * Null until setWebChromeProgressListener is called; while null, progress updates go only to
     * the superclass.
     */
    private IWebChromeProgressListener webChromeProgressListener;

    /**
     * 通知应用程序当前加载进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webChromeProgressListener != null) {
            webChromeProgressListener.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 设置WebView进度监听接口
     *
     * @param webChromeProgressListener WebViewProgressListener
     */
    public void setWebChromeProgressListener(IWebChromeProgressListener webChromeProgressListener) {
        this.webChromeProgressListener = webChromeProgressListener;
    }
}
