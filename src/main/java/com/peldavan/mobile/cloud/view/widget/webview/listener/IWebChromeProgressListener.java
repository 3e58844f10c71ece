package com.peldavan.mobile.cloud.view.widget.webview.listener;

/**
 * Description: WebChromeClient监听
 */
public interface IWebChromeProgressListener {

    /**
     * 获取页面加载状态监听接口
     *
     * @param progress 页面加载进度 100表示加载完成
     */
    void onProgress(int progress);
}
