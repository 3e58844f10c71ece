/*
 * Checks for a newer app version, decides whether to offer it, and downloads and installs the APK
 * through the system DownloadManager. getLatestVersionInfo stores the server answer in
 * latestVersionInfo, which most later steps read, so a check must succeed before
 * downloadAndInstallApk or ignoreThisVersion is used. downloadAndInstallApk installs an existing
 * verified file or starts a download. startMonitorApkDownload then polls that download every
 * second on a daemon thread until it fails, completes or disappears. Outcomes reach the view
 * through IAppUpgradeMvpView callbacks.
 */
package com.peldavan.mobile.cloud.presenter;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.BasicThreadFactory;
import com.peldavan.mobile.cloud.util.app.FileUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.StringUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppUpgradePresenter extends BaseMvpPresenter<IAppUpgradeMvpView, VersionUpgradeModel> {
    private final String TAG = "AppUpgradePresenter";    //存储最新版本信息的bean，由presenter来管理
    /**
     * Null until the first successful check.
     */
    private VersionUpgradeBean latestVersionInfo;
    /**
     * Id from DownloadManager.enqueue; both the running-check in startDownloadApk and the monitor
     * filter on it.
     */
    private long downloadId;


    public AppUpgradePresenter(IAppUpgradeMvpView mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * A manual check always sends the request; an automatic one is skipped when the application
     * parameter version_upgrade_flag_application is true.
     */
    public void getLatestVersionInfo(final boolean isManual){
        Object obj = MyApp.getApplication().getParam("version_upgrade_flag_application");
        if (obj != null && ((boolean)obj) && !isManual) {
            //一次应用生命周期中只检查一次版本更新
            return;
        }
        mvpModel.getLatestVersionInfo(new DefaultCallback<VersionUpgradeBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, VersionUpgradeBean responseBody) {
                LogUtil.i(TAG, "onResponseSuccessful==" + requestCode + "responseBody==" + responseBody.toString());
                // Stored before deciding, because showUpgradeDialog and the download steps read
                // latestVersionInfo.
                latestVersionInfo = responseBody;
                latestVersionInfo.setManual(isManual);
                if (showUpgradeDialog(isManual)) {
                    mvpView.onVersionUpgrade(latestVersionInfo);
                } else if (isManual) {
                    ToastUtils.showToast(MyApp.mContext, "已经是最新版本");
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                LogUtil.i(TAG, "onResponseFailure==" + requestCode);
                if (isManual) {
                    ToastUtils.showToast(MyApp.mContext, "获取新版信息失败，请重试");
                }
            }

            @Override
            public void onComplete(String requestCode) {

            }
        });
    }


    /**
     * 判断是否展示升级对话框
     * 1）是手动点击获取的版本
     * 2）需要更新
     * 3）本地忽略的版本和最新版本不同
     *
     * @return
     */
    private boolean showUpgradeDialog(boolean isManual) {
        // Requires a newer server version, and for automatic checks also that the version is not
        // ignored. Example: local code 10, server code 12, ignored code 12 and not forced means an
        // automatic check shows nothing, while a manual check shows the dialog.
        return checkUpgradeVersion() && (isManual || !checkIgnoreVersion());
    }

    /**
     * 如果是非手动检测，则检测本地记录是否忽略 记录忽略的版本是否和最新版本相同
     *
     * @return true-被忽略 false-未被忽略
     */
    private boolean checkIgnoreVersion() {
        // XOR of two ints is zero only when they are equal, so this asks whether the stored
        // ignored code (-1 when none) equals the server code. A forced upgrade is never treated as
        // ignored.
        if (!latestVersionInfo.getForceUpgrade() &&
                (new SPUserUtils(MyApp.mContext).getInteger("upgrade_ignore_version_code", -1)
                        ^ latestVersionInfo.getVersionCode()) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否有新版本可以升级
     *
     * @return true-有版本可升级 false-版本已为最新/获取新版信息失败
     */
    private boolean checkUpgradeVersion() {
        if (latestVersionInfo == null) {
            return false;
        } else {
            return needUpgrade();
        }
    }

    /**
     * 判断是否需要升级
     *
     * @return false：最新服务器上版本小于本地 true：最新服务器上版本大于本地
     */
    private boolean needUpgrade() {
        // Compares integer version codes, not names: local 10 against server 12 means upgrade, and
        // equal codes mean none.
        return APKVersionCodeUtil.getVersionCode(MyApp.mContext) < latestVersionInfo.getVersionCode();
    }

    /**
     * 下载完成后可进行安装操作
     */
    public boolean downloadAndInstallApk() {
        // An APK may already be on disk for this version name. If no MD5 is given or the file
        // matches it, the view hears completion, installation starts, and false is returned
        // without downloading.
        if (apkExist()) {
            if (TextUtils.isEmpty(latestVersionInfo.getApk_md5())
                    || FileUtils.apkFileIsAll(MyApp.mContext, latestVersionInfo.getVersionName(), latestVersionInfo.getApk_md5())) {
                mvpView.onDownloadCompleted();
                installApk();
                return false;
            } else {
                // A mismatching file is deleted, and the code falls through to download it again.
                FileUtils.apkFileDelete(MyApp.mContext, latestVersionInfo.getVersionName());
                ToastUtils.showToast("本地文件不完整，正在重新下载");
                LogUtil.e("downLoadFile", "--本地已有安装包,但是apk_md5完整性校验失败删除本地文件重新下载apk_md5:"+
                        latestVersionInfo.getApk_md5());
            }
        }
        boolean haveNewVersion;
        // A download is only attempted with a non-empty URL; otherwise the view gets a failure
        // carrying the forced-upgrade flag.
        if (latestVersionInfo != null && !TextUtils.isEmpty(latestVersionInfo.getApkDownloadUrl())) {
            haveNewVersion = startDownloadApk();
        } else {
            haveNewVersion = false;
            if (mvpView != null) {
                mvpView.onDownloadApkFail(latestVersionInfo.isForceUpgrade());
            }
        }
        // True means a download was started or was already running. False means an install from an
        // existing file, no network, or no URL.
        return haveNewVersion;
    }

    private boolean startDownloadApk() {
        if (!SystemUtils.checkAllNet(MyApp.mContext)) {
            ToastUtils.showToast(MyApp.mContext, "下载失败，请检查网络连接");
        } else {
            // These application-wide parameters expose the expected MD5 and this presenter to code
            // that reads the application's parameters.
            MyApp.getApplication().putParam("apk_file_md5", latestVersionInfo.getApkMd5());
            MyApp.getApplication().putParam("version_upgrade_presenter", AppUpgradePresenter.this);
            DownloadManager downloadManager = SystemUtils.getSystemDownloadManager();
            // Looks for a RUNNING download with the current downloadId, so a repeated call reports
            // progress instead of enqueuing a duplicate.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            Cursor runningCursor = downloadManager.query(query);
            boolean running = runningCursor.moveToNext();
            runningCursor.close();
            if (running) {
                mvpView.onDownloading();
            } else {
                DownloadManager.Request req = new DownloadManager.Request(Uri.parse(latestVersionInfo.getApkDownloadUrl()));
                // Allows Wi-Fi and mobile data, shows the download in the system UI and
                // notification, and saves into the app's external files directory under the given
                // apk subpath, named by StringUtils from the version name.
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                req.setVisibleInDownloadsUi(true);
                req.setTitle("学堂云_v" + latestVersionInfo.getVersionName() + ".apk");
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                req.setDestinationInExternalFilesDir(MyApp.mContext, "xuetangxcloud/mobilev1/apk/", StringUtils.getDownloadApkName(latestVersionInfo.getVersionName()));
                // The new id is stored before monitoring starts, since the monitor reads
                // downloadId on every poll.
                downloadId = downloadManager.enqueue(req);
                startMonitorApkDownload();
            }
            return true;
        }
        return false;
    }

    public void onDownloadFail() {
        mvpView.onDownloadApkFail(latestVersionInfo.isForceUpgrade());
    }

    public void onDownloadCompleted() {
        mvpView.onDownloadCompleted();
    }

    private void installApk() {
        Utils.installAPK(StringUtils.getDownloadApkFullName(MyApp.mContext, latestVersionInfo.getVersionName()), MyApp.mContext);
    }

    /**
     * @return 判断本地是否有安装包存在
     */
    private boolean apkExist() {
        return FileUtils.apkFileExist(MyApp.mContext, latestVersionInfo.getVersionName());
    }

    private boolean apkFileIsAll() {
        return FileUtils.apkFileIsAll(MyApp.mContext, latestVersionInfo.getVersionName(), latestVersionInfo.getApkMd5());
    }

    private void apkFileDelete() {
        FileUtils.apkFileDelete(MyApp.mContext, latestVersionInfo.getVersionName());
    }

    public void ignoreThisVersion() {
        // checkIgnoreVersion then suppresses automatic prompts for this exact code unless the
        // upgrade is forced.
        new SPUserUtils(MyApp.mContext).putInteger("upgrade_ignore_version_code", latestVersionInfo.getVersionCode());
    }

    private void startMonitorApkDownload() {
        // Each call creates its own single-thread daemon executor, which does not keep the process
        // alive; it polls at once and then every second.
        final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("check_apk_download_%d").deamon(true).build());
        executor.scheduleAtFixedRate(new Runnable() {
            // Fetched on the first poll and reused afterwards.
            private DownloadManager manager;

            @Override
            public void run() {
                if (manager == null) {
                    manager = (DownloadManager) MyApp.mContext.getSystemService(MyApp.mContext.DOWNLOAD_SERVICE);
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = manager.query(query);
                // An empty cursor means the download entry no longer exists, and monitoring stops.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        // Paused, pending and running downloads take no action, so polling
                        // continues.
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // Notifies the view, removes the failed entry and stops polling.
                            onDownloadFail();
                            manager.remove(downloadId);
                            executor.shutdown();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //如果文件md5校验成功则提示安装
                            if (apkExist()) {
                                // Same check as in downloadAndInstallApk: an empty MD5 skips
                                // verification, otherwise the file must match before install.
                                if (TextUtils.isEmpty(latestVersionInfo.getApk_md5())
                                        || FileUtils.apkFileIsAll(MyApp.mContext, latestVersionInfo.getVersionName(), latestVersionInfo.getApk_md5())) {
                                    // Runs on the monitor thread, so installApk and the view
                                    // callback are invoked off the main thread.
                                    installApk();
                                    onDownloadCompleted();
                                } else {
                                    LogUtil.e("downLoadFile", "--下载完成,但是apk_md5校验失败apk_md5:" +
                                            latestVersionInfo.getApk_md5());
                                    // This runs on the monitor thread, which has no Looper for a Toast.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("MD5校验失败，请联系管理员");
                                        }
                                    });
                                    onDownloadFail();
                                    manager.remove(downloadId);
                                }
                            }
                            // Polling stops after success whether or not the file passed the
                            // check, and also when apkExist is false.
                            executor.shutdown();
                            break;
                    }
                } else {
                    executor.shutdown();
                }
                c.close();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }
}
