/*
 * Runs the account activation screen: the user enters a name, a password twice, a phone number or
 * email, and a verification code, then activates the account with the access token handed over in
 * the launching intent's bundle. onClick routes taps to clickSendCode, which checks the contact
 * and asks for a code, and to clickOK, which checks every field and calls postActivate. On success
 * the token is saved, user details are fetched and stored, a sticky login event is posted and the
 * main screen is started. Leaving before success logs the account out, and a 60-second countdown
 * locks the resend control after each code sent.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.presenter.SendPhoneNumberPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.AccountActivatePresenter;
import com.peldavan.mobile.cloud.presenter.login.UserDetailPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

import xtcore.utils.PreferenceUtils;

/**
 * <p>账户激活页</p>
 *
 */
public class AccountActivateActivity extends BaseActivity implements View.OnClickListener  {
    /**
     * Log tag shared by every LogUtil call in this screen.
     */
    private final String TAG = "AccountActivateActivity";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mPhoneActive;
    private EditText mEditName;
    private EditText mEditPhone;
    private EditText mEditPwd;
    private EditText mEditPwdConfirm;
    private EditText mEditIdentify;
    private RelativeLayout mIdentifyLayout;
    /**
     * Created in initView and set to null by clickBack, so every later use first checks it for
     * null.
     */
    private TimeCount timeCount ;
    private ImageView mPwdEye;
    private ImageView mPhoneDetele;
    private ImageView mPwdDetele;
    private ImageView mPwdEyeConfirm;
    private ImageView mPwdDeteleConfirm;
    private TextView mIdentifychange;
    private TextView mIdentifyAgain;
    private Button mBtnActive;

    /**手机、邮箱切换标识*/
    private boolean isActivateByEmail;
    /**
     * Set only when the activation request succeeds; while it stays false, clickBack logs the
     * account out.
     */
    private boolean isActivateSucc;

    private String device_type = "android";
    private String channel_id = "";

    /**
     * Read from preferences in initDate.
     */
    private String mNumberStr;      //登录时输入的账号或手机号
    private String mPlatOwner;
    private String mUserName = "";
    /**
     * Holds either a phone number or an email, depending on isActivateByEmail; it is checked with
     * the matching regex and sent as the contact for both the code and the activation requests.
     */
    private String mPhoneStr = "";
    private String mIdentifyStr = "";
    private String mPwd = "";
    private String mPwdConfirm = "";
    private String user_id="";
    private String binded = "";
    private String secure_mobile = "";      //绑定的手机号
    private String secure_email = "";      //绑定的邮箱

    /**
     * Both presenters are created on first use with the access token current at that moment, and
     * then reused for later requests.
     */
    private SendPhoneNumberPresenter mPresenterSendCode;
    private AccountActivatePresenter mPresenterActivate;

    /** 密码是否可见*/
    private boolean isPassWordVisible = false;
    private boolean isPassConfirmVisible = false;

    /**
     * Created lazily by postActivate; hideDialog dismisses it, and on the success path it stays
     * visible until postUserDetail completes.
     */
    private CustomProgressDialog mDialogLoading;
    private UserDetailPresenter mLoginPresenter;
    private Bundle mBundle;
    /**
     * Supplies the access token for the send-code and activation requests, and is the object saved
     * by saveUserToken.
     */
    private LoginTokenBean mLoginTokenBean;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "-- onCreate()--");
        super.onCreate(savedInstanceState);

        // The layout is set here directly, which is why getLayoutId below returns 0.
        setContentView(R.layout.activity_acc_active_phone);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.tv_account_active));
        mPhoneActive = (TextView) findViewById(R.id.tv_phone_active);
        mEditName = (EditText) findViewById(R.id.text_name);
        mEditPhone = (EditText) findViewById(R.id.text_phone);
        mEditPwd = (EditText) findViewById(R.id.et_password);
        mEditPwdConfirm = (EditText) findViewById(R.id.et_password_confirm);
        mEditIdentify = (EditText) findViewById(R.id.text_identify);
        mPwdEye = (ImageView) findViewById(R.id.img_pwd_eye);
        mPhoneDetele = (ImageView) findViewById(R.id.img_phone_delete);
        mPwdDetele = (ImageView) findViewById(R.id.img_pwd_delete);
        mPwdEyeConfirm = (ImageView) findViewById(R.id.img_pwd_eye_confirm);
        mPwdDeteleConfirm = (ImageView) findViewById(R.id.img_pwd_delete_confirm);
        mIdentifychange = (TextView) findViewById(R.id.ic_identify_change);
        mIdentifyAgain = (TextView) findViewById(R.id.tv_send_time);
        mBtnActive = (Button) findViewById(R.id.btn_active);
        mIdentifyLayout = (RelativeLayout) findViewById(R.id.layout_identify);
        // 60 seconds in total with a tick every second, so the resend label counts down from about
        // 59 to 0.
        timeCount = new TimeCount(60*1000, 1000);
    }

    @Override
    public void initDate() {
        // Expects the intent to carry a bundle under "intent_account_active" holding the phone,
        // email, platform owner and serialized LoginTokenBean; user_id is read from the intent
        // itself, not from the bundle.
        mBundle = this.getIntent().getBundleExtra("intent_account_active");

        mNumberStr = PreferenceUtils.getPrefString(this, "login_number", "");
        secure_mobile = mBundle.getString("phone");
        secure_email = mBundle.getString("email");
        mPlatOwner = mBundle.getString("mPlatOwner");
        user_id = this.getIntent().getStringExtra("user_id");
        channel_id = PreferenceUtils.getPrefString(this,ContantUtils.PUSH_CHANNEL_ID,"");
        mLoginTokenBean = (LoginTokenBean) mBundle.getSerializable("mLoginTokenBean");
    }

    @Override
    public void initListener() {
        mBtnActive.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPhoneDetele.setOnClickListener(this);
        mPwdDetele.setOnClickListener(this);
        mPwdDeteleConfirm.setOnClickListener(this);
        mPwdEye.setOnClickListener(this);
        mPwdEyeConfirm.setOnClickListener(this);
        mPhoneActive.setOnClickListener(this);
        mIdentifychange.setOnClickListener(this);
        mIdentifyAgain.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logout and timer cleanup as the title back
        // button.
        clickBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_pwd_delete:   //删除密码
                mEditPwd.setText("");
                break;

            case R.id.img_pwd_eye:
                if (isPassWordVisible){      //可见
                    isPassWordVisible = false;
                    mPwdEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    isPassWordVisible = true;
                    mPwdEye.setImageResource(R.mipmap.ic_eye);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the display mode changes, so
                // typing continues after the last character.
                mEditPwd.setSelection(mEditPwd.getText().length());
                break;

            case R.id.img_pwd_delete_confirm:   //删除密码
                mEditPwdConfirm.setText("");
                break;

            case R.id.img_pwd_eye_confirm:
                if (isPassConfirmVisible){      //可见
                    isPassConfirmVisible = false;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    isPassConfirmVisible = true;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye);
                    mEditPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEditPwdConfirm.setSelection(mEditPwdConfirm.getText().length());
                break;

            case R.id.img_phone_delete: //删除手机号或者邮箱
                mEditPhone.setText("");
                break;

            // Despite the view's name, this control requests a verification code; TimeCount also
            // uses it as the countdown label.
            case R.id.ic_identify_change:   //发送验证码
                clickSendCode();
                break;

            case R.id.btn_active:   //点击激活
                // Fields are copied raw, with no trimming, just before validation, so clickOK
                // checks exactly what is on screen; only the password comparison trims its values.
                mUserName = mEditName.getText().toString();
                mPhoneStr = mEditPhone.getText().toString();
                mPwd = mEditPwd.getText().toString();
                mPwdConfirm = mEditPwdConfirm.getText().toString();
                mIdentifyStr = mEditIdentify.getText().toString();
                clickOK();
                break;

            case R.id.tv_phone_active:      //手机号与邮箱激活切换
                clickChangeActivateType();
                break;

            case R.id.iv_title_left: //返回键
                clickBack();
                break;

            default:
                break;
        }
    }

    private void clickBack() {
        // Activating never finished, so the login state is cleared and the user does not keep a
        // session for an account that is not yet active.
        if(!isActivateSucc){
            AccountManager.loginout(this);
        }

        if (timeCount != null){
            timeCount.cancel();
            // Setting it to null also stops a later successful send-code response from restarting
            // the countdown after the screen has closed.
            timeCount = null ;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "-- onResume()--");
        // Every way of closing the screen goes through clickBack, so the logout rule and the
        // countdown stop apply here too, not just on the back key or title button. A screen only
        // recreated (rotation) keeps the login and just stops its countdown.
        if (isFinishing()) {
            clickBack();
        } else if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "-- onResume()--");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "--onPause()--");
        super.onPause();
    }

    private void clickChangeActivateType() {
        isActivateByEmail = !isActivateByEmail ;    //选中邮箱激活
        // Clears the field so that text typed for one mode is not checked against the other mode's
        // regex.
        mEditPhone.setText("");
        mEditPhone.setHint(isActivateByEmail ?  getResources().getString(R.string.et_input_email) : getResources().getString(R.string.et_input_phone));
        mEditPhone.setInputType(isActivateByEmail ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS: InputType.TYPE_CLASS_PHONE);
        // The switch link always names the other mode: it offers phone while email is active and
        // email while phone is active.
        mPhoneActive.setText(isActivateByEmail ? getResources().getString(R.string.hint_account_activate_use_phone) :
                getResources().getString(R.string.hint_account_activate_use_email));
    }

    //发送验证码
    private void clickSendCode(){
        // Trimmed here, unlike the copy taken when the activate button is tapped.
        mPhoneStr = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneStr)) {
            ToastUtils.showToast(isActivateByEmail ? getResources().getString(R.string.hint_verify_null_email) :
                    getResources().getString(R.string.hint_verify_null_phone));
        } else if(!isActivateByEmail && !Regex.phoneRegex(mPhoneStr)){
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_err_phone));
        } else if(isActivateByEmail && !Regex.emailRegex(mPhoneStr)){
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_err_email));
        }else {
            // The request is sent only when MyApp.checkNetHint() returns false.
            if (!MyApp.checkNetHint()) sendCodeRequest();
        }
    }

    /**
     * Validates in this order: name, both passwords non-empty after trimming, trimmed passwords
     * equal, both raw passwords match passwordRegex, contact non-empty, contact format for the
     * current mode, code non-empty. Only the first failing check shows a toast. For example, "abc1
     * " and "abc1" pass the equality check because it trims, but passwordRegex still sees the
     * trailing space in the first value.
     */
    public void clickOK() {
        if (TextUtils.isEmpty(mUserName)) {
            ToastUtils.showToast(getString(R.string.et_input_name));
        }else if (TextUtils.isEmpty(mPwd.trim()) || TextUtils.isEmpty(mPwdConfirm.trim())) {
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_null_pass));
        }else if (!(mPwd.trim()).equals(mPwdConfirm.trim())) {
            ToastUtils.showToast(getString(R.string.et_equal_password));
        }else if(!Regex.passwordRegex(mPwd)|| !Regex.passwordRegex(mPwdConfirm)) {
            ToastUtils.showToast(getString(R.string.hint_new_password_style));
        } else if (TextUtils.isEmpty(mPhoneStr)) {
            ToastUtils.showToast(isActivateByEmail ? getResources().getString(R.string.hint_verify_null_email) :
                    getResources().getString(R.string.hint_verify_null_phone));
        }  else if(!isActivateByEmail && !Regex.phoneRegex(mPhoneStr)) {
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_err_phone));
        } else if(isActivateByEmail && !Regex.emailRegex(mPhoneStr)) {
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_err_email));
        } else if(TextUtils.isEmpty(mIdentifyStr)) {
            ToastUtils.showToast(getResources().getString(R.string.et_input_identify_code));
        } else if (MyApp.checkNetHint() == false){
            postActivate();
        }
    }

    private void sendCodeRequest(){
        if (mPresenterSendCode == null){
            mPresenterSendCode = new SendPhoneNumberPresenter(mLoginTokenBean.getAccess_token());
        }

        // Passed to the presenter unchanged as the request type.
        String type = "1";

        mPresenterSendCode.startRequest(type, mPhoneStr, new DefaultPresenterInterface<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int status, HttpResult<UpdateBean> updateBeanHttpResult) {
                if (updateBeanHttpResult == null){
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }else {
                    if (updateBeanHttpResult.getReturn_code() == ContantUtils.STATUS_CODE_SUCC){
                        // The countdown starts only when the server returns the success code, so a
                        // failed send leaves the control usable right away.
                        if (timeCount != null) timeCount.start();
                        ToastUtils.showToast("验证码发送成功");
                    }else {
                        ToastUtils.showToast("验证码发送失败");
                    }
                }
            }

            @Override
            public void onResponseFailure(int status, ErrorBean errorBean) {
                // Error code 32230 gets its own resource message; any other failure shows the
                // server's message text.
                if (errorBean.getError_code() == 32230){
                    ToastUtils.showToast(getResources().getString(R.string.hint_send_code_limit));
                }else {
                    ToastUtils.showToast(errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String url) {

            }
        });

    }

    private void postActivate() {
        if (mDialogLoading == null)
            mDialogLoading = CustomProgressDialog.createLoadingDialog(this);
        // Shown before the request; every failure path below dismisses it, while success hands
        // that job to postUserDetail.
        mDialogLoading.show();

        if (mPresenterActivate == null){
            mPresenterActivate = new AccountActivatePresenter(mLoginTokenBean.getAccess_token());
        }

        // The confirmation password is the one sent, which is equal to the first entry after
        // trimming because clickOK has already compared them.
        mPresenterActivate.startRequest(mIdentifyStr,mUserName,mPwdConfirm,mPhoneStr,new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int status, HttpResult<UpdateBean> result) {
                if(result == null){
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                    hideDialog();
                }else {
                    if (result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC){
                        ToastUtils.showToast("激活成功");
                        // Set before anything else on success, so leaving the screen from now on
                        // no longer triggers the logout in clickBack.
                        isActivateSucc = true;
                        // The token is stored before the user detail request, which is sent
                        // without any explicit token argument.
                        saveUserToken();
                        postUserDetail();
                    }else {
                        ToastUtils.showToast("激活失败，请重试！");
                        hideDialog();
                    }
                }
            }

            @Override
            public void onResponseFailure(int status, ErrorBean errorBean) {
                hideDialog();
                if(errorBean != null) {
                    ToastUtils.showToast(errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String url) {

            }
        });

    }

    /**
     * Second step after a successful activation; it is reached only from postActivate's success
     * branch.
     */
    private void postUserDetail(){
        if (mLoginPresenter == null){
            mLoginPresenter = new UserDetailPresenter();
        }

        mLoginPresenter.startRequest("" , new DefaultPresenterInterface<HttpResult<UserBean>>() {
            @Override
            public void onResponseSuccessful(int status, HttpResult<UserBean> result) {
                LogUtil.i(TAG,"----postUserDetail()----onResponseSuccessful() responseCode:" + status);
                // Only a non-null result with the success code saves the user and moves on; any
                // other outcome just ends, leaving the user on this screen with activation already
                // done.
                if(result!=null && ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                    UserBean data = result.getData();
                    saveUserInfo(data);

                    //激活成功之后重新运行主界面
                    EventBus.getDefault().postSticky(new MessageEventBus("TYPE_LOGIN_SUCC","","登录成功"));
                    ActivityUtils.startMainActivity(AccountActivateActivity.this);
                }
            }

            @Override
            public void onResponseFailure(int status, ErrorBean errorBean) {
                LogUtil.i(TAG,"----postUserDetail()----onResponseFailure() responseCode:" + status);
            }

            @Override
            public void onComplete(String url) {
                // Dismisses the loading dialog left open by postActivate's success branch,
                // whichever way this request ends.
                hideDialog();
                LogUtil.i(TAG,"----postUserDetail()----onComplete() url:" + url);
            }
        });
    }

    private void saveUserInfo(UserBean data) {
        // A new SPUserUtils instance is made for each save; no helper is kept in a field.
        SPUserUtils uu = new SPUserUtils(this);
        uu.saveUserInfo(data);
    }

    private void saveUserToken() {
        SPUserUtils uu = new SPUserUtils(this);
        uu.saveUserToken(mLoginTokenBean);
        LogUtil.i("access_token", "access_token saved");
    }


    private void hideDialog() {
        // Null check covers calls before postActivate has created the dialog.
        if (mDialogLoading != null){
            mDialogLoading.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result ;
        // The menu key sends the whole task to the background and reports the key as handled, so
        // the screen is not finished and clickBack does not run.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            this.moveTaskToBack(true);
            result = true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Inner, non-static class, so it updates this activity's views directly; while it runs, the
     * send-code control cannot be clicked.
     */
    class  TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {
            mIdentifychange.setTextColor(getResources().getColor(R.color.colorc1c1));
            mIdentifychange.setBackgroundResource(R.drawable.shape_stroke_gray);
            mIdentifychange .setClickable(false);
            // Integer division gives whole seconds, for example 42700 ms left shows as 42.
            mIdentifychange.setText(millisUntilFinished /1000+"s后重发");
        }
        @Override
        public void onFinish() {
            // Restores the clickable blue style that onTick replaced with gray, so a new code can
            // be requested.
            mIdentifychange.setTextColor(getResources().getColor(R.color.bg_actionbar));
            mIdentifychange.setText(getString(R.string.text_send_again));
            mIdentifychange.setClickable(true);
            mIdentifychange.setBackgroundResource(R.drawable.shape_stroke_blue);
        }
    }

}
