/*
 * The presenter drives the upgrade screen through these callbacks, starting with the offer of a
 * new version and then the download state. Implementations must move the download callbacks onto
 * the UI thread themselves.
 */
package com.peldavan.mobile.cloud.view.mvpview;

import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;

/**
 * 版本升级的 View 接口。下载相关的回调可能来自后台线程。
 */
public interface IAppUpgradeMvpView extends IMvpView {

    void setPresenter(AppUpgradePresenter presenter);

    /**
     * 有可升级的新版本
     */
    void onVersionUpgrade(VersionUpgradeBean versionInfo);

    /**
     * 安装包已在下载中
     */
    void onDownloading();

    /**
     * 安装包已下载完成（或本地已有完整的安装包）
     */
    void onDownloadCompleted();

    /**
     * 下载失败
     */
    void onDownloadApkFail(boolean isForceUpgrade);
}
