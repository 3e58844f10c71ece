package com.peldavan.mobile.cloud.view.callback;

/**
 *
 * <p>    应用包下载方式回调
 */

public interface downloadFileCallback {
    /**
     * 下载完成
     */
    public void onDownloadCompleted();
    /**
     * 下载失败
     */
    public void onDownloadApkFail();
    /**
     * 下载中
     */
    public void onDownloading();

}
