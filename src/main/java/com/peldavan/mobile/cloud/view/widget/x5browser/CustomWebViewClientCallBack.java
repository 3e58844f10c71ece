/*
 * Callbacks the X5 browser clients send their owner for titles, finished pages, errors, HTTP URLs
 * and blocked schemes.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

/**
 * 自定义网页客人户端回调
 */
public interface CustomWebViewClientCallBack {
    void onReceiveTitle( String url, String title);

    void onPageFinish(String url);

    void onErrorOccur(final int errorCode, String description, String failUrl);

    boolean onHttpSchemas(String url);

    void onBlockSchemas(String keyString, SchemasData data);
}
