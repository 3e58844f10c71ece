/*
 * A settings screen with three jobs: it keeps two local download switches in preferences, mirrors
 * two server-side push switches and logs the user out. initDate shows the Wi-Fi-only and DOWN_XXH
 * flags on their icons, then fetches the push switch list; entries whose switch_type matches the
 * course or talk code set that flag and icon. Tapping a push row sends the opposite of the cached
 * flag through changePushSetting, and the flag and icon change only after the server replies
 * without a token error. Logout asks for confirmation, shows a progress dialog and asks the server
 * to unbind the push client. It then clears the account and opens the login screen whether or not
 * the unbind worked.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.ChangePushSettingBean;
import com.peldavan.mobile.cloud.model.bean.push.GetPushSettingBean;
import com.peldavan.mobile.cloud.model.bean.push.PushUnbindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.push.ChangePushSettingPresenter;
import com.peldavan.mobile.cloud.presenter.push.GetPushSettingPresenter;
import com.peldavan.mobile.cloud.presenter.push.PushUnbindPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.IViewOperate;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IViewOperate {


    private ImageView mBack;
    private TextView mTitle;
    private RelativeLayout mBtnSettingAccount;
    private RelativeLayout mCourseLayout;
    private RelativeLayout mTalkLayout;
    private RelativeLayout mWifiLayout;
    private RelativeLayout mHigheLayout;
    private Button mLoginout;
    private ImageView mSetting;


    private ImageView mCourseIcon;
    private ImageView mTalkIcon;
    private ImageView mWifiIcon;
    private ImageView mHightxxIcon;

    private GetPushSettingPresenter mPushSetPresenter;
    private ChangePushSettingPresenter mChangePushSetPresenter;
    private PushUnbindPresenter mUnbindPushPresenter ;

    private String channel_id = "";
    private String device_type = "android";
    /**
     * switch_type codes for the course and talk push switches. Incoming list entries and outgoing
     * changes are matched against them with equals.
     */
    private String push_type_course = "1";
    private String push_type_talk = "2";
    /**
     * Last known state of each push switch. Both start as false until the fetch or a change reply
     * sets them, and a tap sends the opposite of this value.
     */
    private boolean isTalkInfo = false;
    private boolean isCourseInfo = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    /**
     * Assigns every view field that initListener and initDate use, so it has to run before them.
     */
    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);

        mCourseIcon = (ImageView) findViewById(R.id.iv_course_info);
        mTalkIcon = (ImageView) findViewById(R.id.iv_talk_info);
        mWifiIcon = (ImageView) findViewById(R.id.iv_wifi_info);
        mHightxxIcon = (ImageView) findViewById(R.id.iv_xxh_info);

        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mBtnSettingAccount = (RelativeLayout) findViewById(R.id.layout_setting_account);
        mSetting = (ImageView) findViewById(R.id.tv_actionbar_right);
        mSetting.setVisibility(View.GONE);
        mTitle.setText(R.string.setting);

        mWifiLayout = (RelativeLayout) findViewById(R.id.layout_wifi_only);
        mHigheLayout = (RelativeLayout) findViewById(R.id.layout_down_xxh);

        mCourseLayout = (RelativeLayout) findViewById(R.id.layout_course_intro);
        mTalkLayout = (RelativeLayout) findViewById(R.id.layout_talk_intro);


        mLoginout = (Button) findViewById(R.id.btn_loginout);


    }

    @Override
    public void initDate() {

        channel_id = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CHANNEL_ID,"");

        // When nothing is stored, the Wi-Fi-only flag defaults to true and DOWN_XXH to false, so a
        // fresh install shows Wi-Fi-only on and DOWN_XXH off. onClick reads the flags with the
        // same defaults, so the icon and the toggle agree.
        if (PreferenceUtils.getPrefBoolean(this, ContantUtils.WIFI_ONLY, true)) {
            mWifiIcon.setImageResource(R.mipmap.ic_switch_on);
        } else {
            mWifiIcon.setImageResource(R.mipmap.ic_switch_off);
        }
        if (PreferenceUtils.getPrefBoolean(this, ContantUtils.DOWN_XXH, false)
                ) {
            mHightxxIcon.setImageResource(R.mipmap.ic_switch_on);

        } else {
            mHightxxIcon.setImageResource(R.mipmap.ic_switch_off);
        }

        GetPushSetting();


    }

    private void GetPushSetting() {
        if (mPushSetPresenter == null) {

            mPushSetPresenter = new GetPushSettingPresenter();
        }

        String clientId = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CLIENT_ID,"");



        mPushSetPresenter.startRequest(new DefaultPresenterInterface<GetPushSettingBean>() {
            @Override
            public void onResponseSuccessful(int requestId, GetPushSettingBean bean) {
                if (bean != null) {
                    // A token-failure code inside a successful response goes to failedSkip. Any
                    // other code is treated as usable data, and a null data list leaves the icons
                    // and flags unchanged.
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(SettingActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if (bean.getData() != null) {
                            List<GetPushSettingBean.DataBean> getPushSetList = bean.getData();
                            // Entries with any other switch_type are skipped, and if one type
                            // appears twice the later entry wins. Example: [{type "1", open true},
                            // {type "2", open false}] turns the course icon on and the talk icon
                            // off, setting isCourseInfo true and isTalkInfo false.
                            for(int i=0; i < getPushSetList.size();i++){
                                String switch_type = getPushSetList.get(i).getSwitch_type();
                                if(push_type_course.equals(switch_type)){
                                    isCourseInfo = getPushSetList.get(i).isIs_open();
                                    if(getPushSetList.get(i).isIs_open()){
                                        mCourseIcon.setImageResource(R.mipmap.ic_switch_on);
                                    }else{
                                        mCourseIcon.setImageResource(R.mipmap.ic_switch_off);
                                    }

                                }else if(push_type_talk.equals(switch_type)){
                                    isTalkInfo = getPushSetList.get(i).isIs_open();
                                    if(getPushSetList.get(i).isIs_open()){
                                        mTalkIcon.setImageResource(R.mipmap.ic_switch_on);
                                    }else{
                                        mTalkIcon.setImageResource(R.mipmap.ic_switch_off);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // Failures without a token code are dropped silently, so the switches keep their
                // previous state.
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip(SettingActivity.this, errorBean.getCode(), errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    /**
     * isChangeTalk is the requested new state for whichever switch switch_type names, not only the
     * talk switch, and it is sent as the string "true" or "false". The flag and icon are updated
     * only in the success callback. A failed request therefore keeps the old state, and the next
     * tap sends the same value again.
     */
    private void changePushSetting(final String switch_type, final boolean isChangeTalk) {
        if (mChangePushSetPresenter == null) {
            mChangePushSetPresenter = new ChangePushSettingPresenter();
        }

        mChangePushSetPresenter.startRequest(switch_type,isChangeTalk+"", new DefaultPresenterInterface<ChangePushSettingBean>() {
            @Override
            public void onResponseSuccessful(int requestId, ChangePushSettingBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(SettingActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                       // Any reply whose code is not a token failure counts as accepted: the
                       // matching type's flag takes the requested value and its icon follows.
                       if(push_type_course.equals(switch_type)){
                           isCourseInfo = isChangeTalk;
                           if(isChangeTalk){
                               mCourseIcon.setImageResource(R.mipmap.ic_switch_on);
                           }else{
                               mCourseIcon.setImageResource(R.mipmap.ic_switch_off);
                           }
                       }else if(push_type_talk.equals(switch_type)){
                           isTalkInfo = isChangeTalk;
                           if(isChangeTalk){
                               mTalkIcon.setImageResource(R.mipmap.ic_switch_on);
                           }else{
                               mTalkIcon.setImageResource(R.mipmap.ic_switch_off);
                           }
                       }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip(SettingActivity.this, errorBean.getCode(), errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mHigheLayout.setOnClickListener(this);
        mLoginout.setOnClickListener(this);
        mBtnSettingAccount.setOnClickListener(this);
        mWifiLayout.setOnClickListener(this);
        mCourseLayout.setOnClickListener(this);
        mTalkLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reFreshUserInfo();
    }

    public void reFreshUserInfo() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Returns early when MyApp.isFastClick() is true, so no toggle, request or navigation
        // happens for that tap.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_setting_account:
                ActivityUtils.startSettingAccountActivity(this);
                break;
            case R.id.layout_course_intro:
                CourseSwitchSetting();
                break;
            case R.id.layout_talk_intro:
                talkSwitchSetting();
                break;

            case R.id.layout_wifi_only:
                // Local switches flip at once. The stored value is read with the same default as
                // initDate, the icon is set to the opposite state and the negated value is written
                // back. No server call is made.
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.WIFI_ONLY, true)) {
                    mWifiIcon.setImageResource(R.mipmap.ic_switch_off);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.WIFI_ONLY, false);
                } else {
                    mWifiIcon.setImageResource(R.mipmap.ic_switch_on);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.WIFI_ONLY, true);
                }
                break;
            case R.id.layout_down_xxh:
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.DOWN_XXH, false)) {
                    mHightxxIcon.setImageResource(R.mipmap.ic_switch_off);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.DOWN_XXH, false);
                } else {
                    mHightxxIcon.setImageResource(R.mipmap.ic_switch_on);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.DOWN_XXH, true);
                }
                break;
            case R.id.btn_loginout:
                Loginout();
                break;
            case R.id.layout_change_pass:
                ActivityUtils.startChangePassActivity(this);
                break;
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    /**
     * Only the dialog's confirm callback moves on to pushLoginout; cancelling or dismissing does
     * nothing.
     */
    private void Loginout() {

        CustomOKDialog ok = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                pushLoginout();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        ok.setDialogTitle(getString(R.string.text_exit_login_tips));
        ok.show();

    }

    /**
     * Progress dialog shown during logout. setLoginout dismisses it, and onDestroy dismisses it if
     * it is still showing.
     */
    private CustomProgressDialog dialog ;
    public void pushLoginout(){
        dialog = CustomProgressDialog.createLoadingDialog(this,"正在登出",false);
        dialog.show();
        String clientId = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CLIENT_ID,"");

        if(mUnbindPushPresenter == null){
            mUnbindPushPresenter = new PushUnbindPresenter();
        }
        // Success and failure both call setLoginout, and the reply body is never inspected. The
        // local logout therefore happens even when the server unbind fails.
        mUnbindPushPresenter.startRequest(clientId, new DefaultPresenterInterface<PushUnbindBean>() {
            @Override
            public void onResponseSuccessful(int requestId, PushUnbindBean bean) {
                setLoginout();
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                setLoginout();
            }

            @Override
            public void onComplete(String s) {

            }
        });

    }
    /**
     * Clears the account data, closes the progress dialog, starts the login screen and posts
     * LOGIN_OUT on the default EventBus for other subscribers, then finishes this screen. It needs
     * dialog to have been created first, which pushLoginout does before the request starts.
     */
    public void setLoginout(){
        AccountManager.loginout(SettingActivity.this);
        dialog.dismiss();
        ActivityUtils.startLoginActivity(SettingActivity.this);
        EventBus.getDefault().post(ContantUtils.LOGIN_OUT);
        finish();
    }

    /**
     * The value to send comes from the cached flag. For example, with isTalkInfo false the request
     * asks for "true", and isTalkInfo becomes true only when the reply arrives.
     */
    public void talkSwitchSetting(){
        boolean isChangeTalk = !isTalkInfo;
        changePushSetting(push_type_talk,isChangeTalk);
    }

    public void CourseSwitchSetting(){
        boolean isChangeCourse = !isCourseInfo;
        changePushSetting( push_type_course,isChangeCourse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If the activity is destroyed while the logout dialog is still up, it is closed here so
        // it is not left attached to a finished activity.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }


        }

    }
}
