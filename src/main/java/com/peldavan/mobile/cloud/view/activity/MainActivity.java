/*
 * Runs the home screen: three tab fragments behind a RadioGroup, plus message, settings and about
 * entries in the top bar. initView reuses or creates the fragments and shows the study tab. Later
 * switches, from a tap or from a download-notification intent checking a button, go through
 * showTab, which hides, shows or adds fragments in one transaction. initDate starts the heartbeat
 * upload, push device registration and a version check, and each onResume refreshes the unread
 * badge. EventBus login and enrolment events refresh the lists on screen, and a connectivity
 * receiver republishes network changes on the bus until onDestroy unregisters both.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.download.IntentKey;
import com.peldavan.mobile.cloud.model.bean.push.PushUnReadCountBean;
import com.peldavan.mobile.cloud.model.bean.push.UploadDeviceBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.push.PushUnreadPresenter;
import com.peldavan.mobile.cloud.presenter.push.UploadDeviceinfoPresenter;
import com.peldavan.mobile.cloud.util.NetUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.fragment.DownloadFragment;
import com.peldavan.mobile.cloud.view.fragment.FindFragment;
import com.peldavan.mobile.cloud.view.fragment.StudyFragment;
import com.peldavan.mobile.cloud.view.mvpview.AppUpgradeView;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部三个页签（学习、发现课程、下载），顶部为消息（带未读数）、设置、关于我们入口。
 * 打开时启动本地心跳补传、注册推送设备、检查版本更新；存活期间把网络变化以 NetStatusChangedEvent 发到 EventBus。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "MainActivity";

    /**
     * Fragment-manager tags. showTab adds each fragment under its tag, and initView looks the
     * fragments up by the same tag after a restore, so the two uses must stay equal.
     */
    private static final String TAG_STUDY = "tab_study";
    private static final String TAG_FIND = "tab_find";
    private static final String TAG_DOWNLOAD = "tab_download";

    private RadioGroup mTabGroup;
    private RadioButton mTabStudy;
    private RadioButton mTabFind;
    private RadioButton mTabDownload;
    private TextView mBtnMessage;
    private TextView mViewUnread;
    private TextView mBtnSetting;
    private TextView mBtnAbout;

    private StudyFragment mStudyFragment;
    private FindFragment mFindFragment;
    private DownloadFragment mDownloadFragment;
    /**
     * The fragment shown last. showTab compares it with the new target to decide which one loses
     * its visible hint; it is null until the first showTab call.
     */
    private Fragment mCurrentFragment;

    private PushUnreadPresenter mUnreadPresenter;
    private UploadDeviceinfoPresenter mDevicePresenter;
    private NetStatusReceiver mNetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered after the views exist: a sticky TYPE_LOGIN_SUCC is delivered right here.
        EventBus.getDefault().register(this);
        // Kept in a field so onDestroy can unregister the same instance.
        mNetReceiver = new NetStatusReceiver();
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reads mTabDownload, so initView must already have run when this line is reached.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The download notification reuses this page (CLEAR_TOP | SINGLE_TOP).
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A launch from the download notification opens the download tab.
     */
    private void handleIntent(Intent intent) {
        // The expected value is the key string itself. A missing extra gives null, which
        // TextUtils.equals treats as unequal, so a normal launch keeps the default tab.
        if (intent != null && TextUtils.equals(intent.getStringExtra(IntentKey.FROM_DOWNLOAD_NOTIFYCATION),
                IntentKey.FROM_DOWNLOAD_NOTIFYCATION)) {
            // Once initListener has set the group's listener, checking the button reaches showTab
            // through it; checking an already checked button fires nothing.
            mTabDownload.setChecked(true);
        }
    }

    @Override
    public void initView() {
        mTabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
        mTabStudy = (RadioButton) findViewById(R.id.rb_main_study);
        mTabFind = (RadioButton) findViewById(R.id.rb_main_find);
        mTabDownload = (RadioButton) findViewById(R.id.rb_main_download);
        mBtnMessage = (TextView) findViewById(R.id.tv_main_message);
        mViewUnread = (TextView) findViewById(R.id.tv_main_unread);
        mBtnSetting = (TextView) findViewById(R.id.tv_main_setting);
        mBtnAbout = (TextView) findViewById(R.id.tv_main_about);

        // After a restore the fragment manager already holds the tabs; they are reused.
        FragmentManager fm = getSupportFragmentManager();
        mStudyFragment = (StudyFragment) fm.findFragmentByTag(TAG_STUDY);
        if (mStudyFragment == null) {
            mStudyFragment = StudyFragment.newInstance();
        }
        mFindFragment = (FindFragment) fm.findFragmentByTag(TAG_FIND);
        if (mFindFragment == null) {
            mFindFragment = FindFragment.newInstance();
        }
        mDownloadFragment = (DownloadFragment) fm.findFragmentByTag(TAG_DOWNLOAD);
        if (mDownloadFragment == null) {
            mDownloadFragment = DownloadFragment.newInstance();
        }
        // Starts on the study tab; this id also matches the default branch of showTab.
        showTab(R.id.rb_main_study);
    }

    @Override
    public void initDate() {
        ActivityUtils.initPostLocalHeartBeat(this);
        uploadDeviceInfo();
        // The version check LoginActivity runs, for a launch with a stored session; it offers once
        // per process.
        IAppUpgradeMvpView upgradeView = new AppUpgradeView<>(this);
        AppUpgradePresenter upgradePresenter = new AppUpgradePresenter(upgradeView);
        upgradePresenter.setMvpModel(new VersionUpgradeModel());
        upgradeView.setPresenter(upgradePresenter);
        upgradePresenter.getLatestVersionInfo(false);
    }

    @Override
    public void initListener() {
        mBtnMessage.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnAbout.setOnClickListener(this);
        // Every change of the checked button, by tap or by setChecked, ends in showTab.
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Shows the tab of the given button and hides the others. Each tab is added on first show.
     */
    private void showTab(int checkedId) {
        Fragment target;
        String tag;
        // Any id other than find or download falls to the study tab, so target is never null.
        if (checkedId == R.id.rb_main_find) {
            target = mFindFragment;
            tag = TAG_FIND;
        } else if (checkedId == R.id.rb_main_download) {
            target = mDownloadFragment;
            tag = TAG_DOWNLOAD;
        } else {
            target = mStudyFragment;
            tag = TAG_STUDY;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides each other fragment that is already added; one that was never added has nothing to
        // hide.
        for (Fragment fragment : new Fragment[]{mStudyFragment, mFindFragment, mDownloadFragment}) {
            if (fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            // A tab's first show adds it under its tag, which is what lets initView find it again
            // after a restore.
            transaction.add(R.id.fl_main_container, target, tag);
        }
        // commitAllowingStateLoss lets a switch that arrives after the state is saved go through
        // where commit would throw; such a switch may be lost on restore.
        transaction.commitAllowingStateLoss();
        // The tab being left closes its open filter panel.
        if (mCurrentFragment != null && mCurrentFragment != target && mCurrentFragment.getView() != null) {
            mCurrentFragment.setUserVisibleHint(false);
        }
        // A freshly added fragment has no view yet, so only a tab shown before gets its hint set
        // here.
        if (target.getView() != null) {
            target.setUserVisibleHint(true);
        }
        mCurrentFragment = target;
        // All three buttons are recoloured: the checked one takes the bar colour, the others
        // black.
        setTabTextColor(mTabStudy);
        setTabTextColor(mTabFind);
        setTabTextColor(mTabDownload);
    }

    private void setTabTextColor(RadioButton tab) {
        tab.setTextColor(getResources().getColor(tab.isChecked() ? R.color.bg_actionbar : R.color.black));
    }

    @Override
    public void onClick(View v) {
        // A tap that MyApp.isFastClick reports as coming too soon is ignored, so a double tap
        // opens one page.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_main_message:
                ActivityUtils.startMessageActivity(this);
                break;
            case R.id.tv_main_setting:
                ActivityUtils.startSettingActivity(this);
                break;
            case R.id.tv_main_about:
                ActivityUtils.startAboutUsActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages read elsewhere stop counting when the user comes back here.
        getUnreadCount();
    }

    /**
     * Unread notifications of both kinds (course and discussion), shown on the messages entry.
     */
    private void getUnreadCount() {
        // Created on the first resume and reused on every later one.
        if (mUnreadPresenter == null) {
            mUnreadPresenter = new PushUnreadPresenter();
        }
        mUnreadPresenter.startRequest(new DefaultPresenterInterface<PushUnReadCountBean>() {
            @Override
            public void onResponseSuccessful(int requestId, PushUnReadCountBean bean) {
                if (bean != null) {
                    // An expired token goes to ErrorCodeUtils.failedSkip with the server's code
                    // and message, and the badge is left untouched.
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(MainActivity.this, bean.getCode(), bean.getMessage());
                    } else if (bean.getData() != null) {
                        // The badge shows the sum: 3 course and 2 discussion notices show "5".
                        // Null data leaves the old badge.
                        setUnreadCount(bean.getData().getCourse() + bean.getData().getForum());
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // Other failures keep the last count shown.
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip(MainActivity.this, errorBean.getCode(), errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    private void setUnreadCount(int count) {
        // A total of zero or less hides the badge rather than showing 0.
        if (count > 0) {
            mViewUnread.setText(String.valueOf(count));
            mViewUnread.setVisibility(View.VISIBLE);
        } else {
            mViewUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Binds this device to the logged-in user for push. Only done once a push client id has been
     * stored; without one there is nothing to register.
     */
    private void uploadDeviceInfo() {
        String clientId = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CLIENT_ID, "");
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        if (mDevicePresenter == null) {
            mDevicePresenter = new UploadDeviceinfoPresenter();
        }
        // Only a token failure gets a reaction; success and other errors leave the screen
        // unchanged.
        mDevicePresenter.startRequest(clientId, new DefaultPresenterInterface<UploadDeviceBean>() {
            @Override
            public void onResponseSuccessful(int requestId, UploadDeviceBean bean) {
                if (bean != null && ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(MainActivity.this, bean.getCode(), bean.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip(MainActivity.this, errorBean.getCode(), errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    /**
     * TYPE_LOGIN_SUCC comes sticky from activation / first password, so it is removed once seen.
     * A home page that already shows its lists reloads them for the account now logged in, and
     * after an enrolment the new course is loaded into my courses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEventBus eventBus) {
        switch (eventBus.type) {
            case MessageEventBus.TYPE_LOGIN_SUCC:
                // Removing the sticky event stops EventBus from delivering this login again to a
                // later registration.
                EventBus.getDefault().removeStickyEvent(eventBus);
                LogUtil.i(TAG, "--TYPE_LOGIN_SUCC--");
                // A fragment without a view is not on screen yet, so refreshView is called only on
                // tabs that have one.
                if (mStudyFragment.getView() != null) {
                    mStudyFragment.refreshView();
                }
                if (mFindFragment.getView() != null) {
                    mFindFragment.refreshView();
                }
                break;
            case MessageEventBus.TYPE_COURSE_ADD_COURSE_SUCC:
                // Enrolment reloads only the study tab; the find tab is left as it is.
                if (mStudyFragment.getView() != null) {
                    mStudyFragment.refreshView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts each network change while this page lives. The state already present when the
     * receiver is registered is not a change and is not posted.
     */
    private class NetStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering in onCreate delivers the current state
            // at once; that delivery is skipped here.
            if (isInitialStickyBroadcast()) {
                return;
            }
            int type = NetUtils.getAPNType(context);
            String typeName = "";
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A type of 0 or no active network leaves the type name empty.
            if (type != 0 && networkInfo != null) {
                typeName = networkInfo.getTypeName();
            }
            LogUtil.i(TAG, "--net changed-- type:" + type + " typeName:" + typeName);
            // Type 1 sets the event's first flag and type 2 its second; any other value sets
            // neither.
            EventBus.getDefault().post(new NetStatusChangedEvent(type == 1, type == 2, typeName));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so bus events stop before the page is torn down.
        EventBus.getDefault().unregister(this);
        // The null check and the reset below make the unregister run at most once.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        super.onDestroy();
    }
}
