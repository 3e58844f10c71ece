/*
 * Events a WebViewClient reports to its owner: URL loads, page start and finish, and load errors.
 */
package com.peldavan.mobile.cloud.view.widget.webview.listener;

/**
 * Description: WebViewClient监听
 */
public interface IWebClientListener {

    void onLoadUrl(String url);

    void onWebStart();

    void onWebFinish();

    void onWebReceiveError(int errorCode);
}
