package com.peldavan.mobile.cloud.view.widget.webview.listener;

/**
 * Description: WebView监听
 */
public interface IWebVewListener extends IWebChromeProgressListener, IWebClientListener {

}
