/*
 * Shows the version-upgrade dialog for the presenter and updates it while the installer downloads.
 * onVersionUpgrade builds a new VersionUpgradeDialog and sends its buttons to the presenter. The
 * download callbacks then change the positive button's text on the UI thread. A forced upgrade
 * hides the ignore and close buttons and keeps the dialog open after the positive button is
 * tapped, so a failed download there can only be retried.
 */
package com.peldavan.mobile.cloud.view.mvpview;

import android.app.Activity;
import android.view.View;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.util.app.FileUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.widget.dialog.VersionUpgradeDialog;

/**
 * 版本升级的 View：用 VersionUpgradeDialog 提示升级，按钮交给 AppUpgradePresenter 处理。
 * 强制升级时没有关闭和忽略按钮，点击后弹窗保持显示，直到安装。
 */
public class AppUpgradeView<T extends Activity> implements IAppUpgradeMvpView {

    private T mActivity;
    private AppUpgradePresenter mPresenter;
    /**
     * This is replaced on each onVersionUpgrade call. It is null until the first one, which is why
     * the download callbacks check it.
     */
    private VersionUpgradeDialog mDialog;

    public AppUpgradeView(T activity) {
        this.mActivity = activity;
    }

    @Override
    public void setPresenter(AppUpgradePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onVersionUpgrade(final VersionUpgradeBean versionInfo) {
        // The presenter checks this flag so the automatic check runs once per process.
        MyApp.getApplication().putParam("version_upgrade_flag_application", true);
        // The flag above is set even when the activity is finishing, so no dialog is shown and the
        // check is still counted as done.
        if (mActivity.isFinishing()) {
            return;
        }
        final boolean isForce = versionInfo.isForceUpgrade();
        mDialog = new VersionUpgradeDialog(mActivity);
        if (isForce) {
            // In a forced upgrade the user cannot dismiss the dialog, since ignore, close and
            // dismiss-on-positive are all turned off.
            mDialog.setNegativeBtnGone();
            mDialog.setCloseGone();
            mDialog.setDismissOnPositiveClicked(false);
        }
        mDialog.setOnBottomClickedListener(new VersionUpgradeDialog.OnBottonClickedListen() {
            @Override
            public void onNegativeClicked(View view) {
                // 忽略此版本；强制升级不会出现这个按钮
                mPresenter.ignoreThisVersion();
            }

            @Override
            public void onPostiveClicked(View view) {
                // true: a download was started; a forced upgrade then waits in the dialog.
                if (mPresenter.downloadAndInstallApk() && isForce) {
                    mDialog.setPositiveText("正在下载...", false);
                }
            }
        });
        // Whether an installer for this version name already exists on disk is passed to the
        // dialog along with the description.
        boolean apkExist = FileUtils.apkFileExist(MyApp.mContext, versionInfo.getVersionName());
        mDialog.show(apkExist, versionInfo.getDescription());
    }

    @Override
    public void onDownloading() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A download callback can arrive before any dialog exists or after the activity
                // has gone. Both cases leave the dialog untouched.
                if (mDialog != null) {
                    mDialog.setPositiveText("正在下载...", false);
                }
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.setPositiveText("立即安装");
                }
            }
        });
    }

    @Override
    public void onDownloadApkFail(final boolean isForceUpgrade) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.setPositiveText("立即更新");
                    // A forced upgrade keeps the dialog, so the user can only try again.
                    if (isForceUpgrade && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
                // Only a non-forced upgrade shows a toast. A forced one shows the failure through
                // the re-enabled "立即更新" button.
                if (!isForceUpgrade) {
                    ToastUtils.showToast(mActivity, "下载失败，请稍后重试");
                }
            }
        });
    }

    /**
     * The download monitor calls back on its own thread.
     */
    private void runOnUi(Runnable runnable) {
        // Work posted while the activity is finishing is dropped, so nothing touches a dialog that
        // belongs to a closing window.
        if (!mActivity.isFinishing()) {
            mActivity.runOnUiThread(runnable);
        }
    }
}
