/*
 * Runs the login screen: it checks the form, then chains network calls to sign in, and routes the
 * user to the home screen or to an account-setup screen. The chain starts from the login button:
 * it gets a token using the image captcha key, checks the account's bind and initial-password
 * state, then saves the token, fetches user details, posts a login event and starts the main
 * activity. A captcha image and a notice are requested at data init. When the notice flow
 * finishes, an app-version check runs. The activity also shrinks the logo area when the root
 * layout loses more than a third of the screen height, and it finishes itself on two EventBus
 * messages. Fields are shared across the callbacks: the typed credentials, the captcha key, the
 * token bean and the login-type flag.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.model.bean.ServerTimeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.presenter.CheckIsBindPresenter;
import com.peldavan.mobile.cloud.presenter.GetImgCodePresenter;
import com.peldavan.mobile.cloud.presenter.NoticePresenter;
import com.peldavan.mobile.cloud.presenter.ServerTimePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.CheckLoginTokenPresenter;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.presenter.login.UserDetailPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.BitmapUtil;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.utils.UIActivityUtils;
import com.peldavan.mobile.cloud.view.base.AppManager;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.mvpview.AppUpgradeView;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.EventPageCode;
import com.peldavan.mobile.cloud.view.widget.eventbus.EventUtil;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtcore.utils.SystemUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    private String mNumberStr;
    private String mPassWordStr;
    private String mImgCodeStr;
    private TextView mForgetPass;
    private TextView mPlatText;
    private TextView mBtnTypeID;
    private TextView mBtnTypePhone;
    private ImageView mIdentify;
    private TextView mIdentifyRefresh;
    private Button mLoginBtn;
    private RelativeLayout mBoxView;
    private RelativeLayout mEditSchool;
    private EditText mEditNumber;
    private EditText mEditPassword;
    private ImageView mEmailDelete;
    private ImageView mPassWordDelete;
    private ImageView mPassWordEye;
    private ImageView mLogoIcon;
    private String mPlatOwner;
    private String mPlatStr;
    private RelativeLayout mLogoBg;
    private RelativeLayout rl_text_content;
    private TextView login_text1;
    private TextView login_text2;
    private String contentTexHint1;
    private CustomProgressDialog dialog;
    /**
     * Set from the token response and read by later steps: saveUserToken persists it, and the
     * initial-password branch passes it on in a Bundle.
     */
    private LoginTokenBean mLoginTokenBean;
    private CheckIsBindBean mCheckIsBindBean;
    private CheckIsBindPresenter mPresenterIsBind;
    private GetLoginTokenPresenter mPresenterToken;
    private GetNewOwnerBean getNewOwnerBean;
    private CheckLoginTokenPresenter mPresenterCheckToken;
    private UserDetailPresenter mLoginPresenter;
    private GetImgCodePresenter mPresenterGetImgCode;
    private NoticePresenter mPresenterNotice;
    private ServerTimePresenter mPresenterServerTime;

    private String device_type = "android";
    private String channel_id = "";
    private boolean isPassWordVisible = false;
    private int screenHeight = 0;// 屏幕高度
    private int keyHeight = 0; // 软件盘弹起后所占高度阀值
    /**
     * True for the ID tab, false for the phone/email tab. It picks the empty-field hint and toast
     * and is passed to the token request.
     */
    private boolean isLoginID = true;
    /**
     * Captcha key from the last image-code response. It stays empty until one arrives, and login
     * is refused while it is empty.
     */
    private String mCaptchaKey = "";
    /**
     * Set when a notice dialog is shown in the current postNotice round. The request's onComplete
     * reads it so the version check runs either there or after the dialog is confirmed, not in
     * both places.
     */
    boolean noticeShown = false;

    /**
     * Registers with EventBus before the layout is set so the two subscriber methods can receive
     * messages. The matching unregister is in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
    }

    /**
     * Builds a fresh view/presenter pair, wires the presenter to its model and back to the view,
     * then asks for the latest version info with false as the argument. It is called from the
     * notice flow, after the notice request completes without a dialog or after the notice dialog
     * is confirmed.
     */
    private void initVersionUpdate() {
        IAppUpgradeMvpView mIAppUpgradeMvpView = new AppUpgradeView<>(this);
        AppUpgradePresenter mAppUpgradePresenter = new AppUpgradePresenter(mIAppUpgradeMvpView);
        mAppUpgradePresenter.setMvpModel(new VersionUpgradeModel());
        mIAppUpgradeMvpView.setPresenter(mAppUpgradePresenter);
        mAppUpgradePresenter.getLatestVersionInfo(false);
    }


    /**
     * Dismisses a still-showing progress dialog so it does not outlive its window, then
     * unregisters from EventBus to balance the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the screen when account activation reports success over EventBus; other message
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus messageEventBus) {
        switch (messageEventBus.type) {
            case "TYPE_ACCOUNT_ACTIVATE_SUCC":
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Looks up all views and prepares the styled text and the tab indicator. The fields set here
     * are used by initListener, onClick and onLayoutChange, so this has to have run before them.
     */
    @Override
    public void initView() {
        activityRootView = findViewById(R.id.lyt_login);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // For example, a 1920-pixel-high display gives a threshold of 640 pixels.
        keyHeight = screenHeight / 3; //弹起高度为屏幕高度的1/3
        mForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
        mPlatText = (TextView) findViewById(R.id.text_login_vpc);
        mBtnTypeID = (TextView) findViewById(R.id.mBtnTypeID);
        mBtnTypePhone = (TextView) findViewById(R.id.mBtnTypePhone);
        rl_text_content = (RelativeLayout) findViewById(R.id.rl_text_content);

        mLogoBg = (RelativeLayout) findViewById(R.id.layout_logo);
        mLogoIcon = (ImageView) findViewById(R.id.ic_logo);

        mEditSchool = (RelativeLayout) findViewById(R.id.et_school);
        mEditNumber = (EditText) findViewById(R.id.et_numbercode);
        mEditPassword = (EditText) findViewById(R.id.et_password);

        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mEmailDelete = (ImageView) findViewById(R.id.img_login_email_delete);
        mPassWordDelete = (ImageView) findViewById(R.id.img_login_pwd_delete);
        mPassWordEye = (ImageView) findViewById(R.id.img_login_pwd_eye);
        // Starts in hidden-password mode with the gray eye icon, which matches isPassWordVisible
        // being false.
        mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
        mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mBoxView = (RelativeLayout) findViewById(R.id.layout_login);
        login_text1 = (TextView) findViewById(R.id.login_text1);
        login_text2 = (TextView) findViewById(R.id.login_text2);
        contentTexHint1 = getResources().getString(R.string.login_text1_hint);
        // Appends the hint string to the label's own text, and HtmlUtil colours the hint part with
        // the theme tab colour before the result is rendered as HTML.
        contentTexHint1 = HtmlUtil.getStringFont(login_text1.getText().toString() + contentTexHint1, contentTexHint1, ContextCompat.getColor(LoginActivity.this, R.color.theme_tab_color));
        HtmlUtil.fromHtml(contentTexHint1, login_text1);
        HtmlUtil.fromHtml(login_text2.getText().toString(), login_text2);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables does not size
        // a drawable; without bounds the tab underline would not appear.
        indiDrawable = getResources().getDrawable(R.drawable.bg_indi_bottom);
        indiDrawable.setBounds(0, 0, indiDrawable.getMinimumWidth(), indiDrawable.getMinimumHeight());
        //图片验证码
        mIdentify = (ImageView) findViewById(R.id.ic_identify);
        AnimationUtils.alpha(mIdentify);
        mIdentifyRefresh = (TextView) findViewById(R.id.ic_identify_change);
        mViewCode = (EditText) findViewById(R.id.text_identify);
    }

    /**
     * Finishes the screen when an EventUtil message names this login activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUtil msg) {
        if (EventPageCode.ACT_NAME_LOGINACTIVITY.equals(msg.getMsg())) {
            finish();
        }
    }

    /**
     * Fires the captcha and notice requests first, then creates the presenters used by the login
     * chain. The platform label shows the saved platform name only when a saved domain exists;
     * otherwise it is cleared.
     */
    @Override
    public void initDate() {
        postImgCode();
        postNotice();
        mPresenterToken = new GetLoginTokenPresenter();
        mPresenterCheckToken = new CheckLoginTokenPresenter();
        mLoginPresenter = new UserDetailPresenter();
        // The push channel id is read from preferences, with an empty string when nothing is
        // stored.
        channel_id = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CHANNEL_ID, "");
        SPUserUtils mSPUserUtils = new SPUserUtils(this);
        if (!TextUtils.isEmpty(mSPUserUtils.getPlatInfo().getDomain())) {
            mPlatText.setText(new SPUserUtils(this).getPlatInfo().getName());
        } else {
            mPlatText.setText("");
        }
    }

    /**
     * Attaches every listener. It depends on the views from initView, because each call here
     * dereferences one of those fields.
     */
    @Override
    public void initListener() {
        // 登录按钮点击监听
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            // Validates in a fixed order (platform, account, password, captcha text, captcha key).
            // It stops at the first failure with a toast, and all but the last also shake the form
            // box.
            @Override
            public void onClick(View view) {
                // The platform domain comes from AccountManager, while the visible label comes
                // from SPUserUtils. Both are refreshed by picking a platform.
                mPlatOwner = AccountManager.getDomain();
                mNumberStr = mEditNumber.getText().toString();
                mPassWordStr = mEditPassword.getText().toString();
                mImgCodeStr = mViewCode.getText().toString();
                // The whole check and submit runs only when MyApp.checkNetHint() returns false.
                if (!MyApp.checkNetHint()) {
                    if (TextUtils.isEmpty(mPlatOwner)) {
                        ToastUtils.showToast("请选择平台信息");
                        AnimationUtils.goShake(mBoxView);
                        return;
                    }
                    if (TextUtils.isEmpty(mNumberStr)) {
                        ToastUtils.showToast(isLoginID ? getResources().getString(R.string.et_input_empty_ID) : getResources().getString(R.string.et_input_empty_email_or_phone));
                        AnimationUtils.goShake(mBoxView);
                        return;
                    }
                    if (TextUtils.isEmpty(mPassWordStr)) {
                        ToastUtils.showToast(getResources().getString(R.string.et_input_password));
                        AnimationUtils.goShake(mBoxView);
                        return;
                    }
                    if (TextUtils.isEmpty(mImgCodeStr)) {
                        AnimationUtils.goShake(mBoxView);
                        ToastUtils.showToast("请输入验证码");
                        return;
                    }
                    // An empty key means no captcha response has arrived yet. This check only
                    // toasts and does not shake the form.
                    if (TextUtils.isEmpty(mCaptchaKey)) {
                        ToastUtils.showToast("接口异常未返回图片验证码Key");
                        return;
                    }
                    // The entered account is stored under "login_number" before the request is
                    // sent, whatever the result.
                    PreferenceUtils.setPrefString(LoginActivity.this, "login_number", mNumberStr);
                    //点击登录隐藏虚拟键盘
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(mLoginBtn.getWindowToken(), 0);
                    // checkNetHint is consulted again right before sending; loginRequest is
                    // reached only when it is still false.
                    if (!MyApp.checkNetHint()) {
                        loginRequest();
                    }
                }
            }
        });
        mEditSchool.setOnClickListener(this);
        mEmailDelete.setOnClickListener(this);
        mPassWordDelete.setOnClickListener(this);
        mPassWordEye.setOnClickListener(this);
        mForgetPass.setOnClickListener(this);
        mBtnTypeID.setOnClickListener(this);
        mBtnTypePhone.setOnClickListener(this);
        // The root view's layout changes drive onLayoutChange, which folds the logo area while the
        // keyboard is up.
        activityRootView.addOnLayoutChangeListener(this);
        mIdentifyRefresh.setOnClickListener(this);
        // Only the account field gets the emoji filter; the password and captcha fields are left
        // unfiltered.
        mEditNumber.addTextChangedListener(isEmojiListener(mEditNumber));

    }

    /**
     * Returns a watcher that keeps the latest text in temp and, after each change, removes input
     * that Regex.isEmoji flags from the given field.
     */
    public TextWatcher isEmojiListener(EditText editText) {
        TextWatcher watcher = new TextWatcher() {
            private int editStart;
            private int editEnd;
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = editText.getSelectionStart(); //记录光标位置
                editEnd = editText.getSelectionEnd(); //记录光标位置
                LogUtil.i("EditTextWatcher", "----afterTextChanged editStart：" + editStart + " editEnd:" + editEnd);
                // temp is the full text from onTextChanged, so the check covers the whole field,
                // not only the new characters.
                if (Regex.isEmoji(temp.toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_input_is_no_emoji));
                    // Removes up to two chars before the cursor, because an emoji outside the
                    // Basic Multilingual Plane takes two UTF-16 chars. For example, with the
                    // cursor at 5 the range 3 to 5 is removed; with the cursor at 1 the range
                    // starts at 0.
                    s.delete(editStart > 2 ? editStart - 2 : 0, editEnd);
                    editText.setText(s);
                    editText.setSelection(editStart);
                }
            }
        };
        return watcher;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    // region ======== 提供重写基类方法 ========
    @Override
    public void onBackPressed() {
        // When no account is logged in, Back closes every tracked activity and ends the process.
        // When an account is logged in, normal Back handling applies.
        if (!AccountManager.isLogin()) {
            AppManager.getAppManager().AppExit();
            UIActivityUtils.AppExit();
            // finish, killProcess and System.exit run in that order. Any exception thrown along
            // the way is only printed.
            try {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    // endregion ===========================

    private void loginRequest() {
        // A new loading dialog is created on every attempt and replaces the dialog field. It is
        // shown, and the token request sent, only if SystemUtils.checkAllNet passes.
        dialog = CustomProgressDialog.createLoadingDialog(this);
        if (SystemUtils.checkAllNet(LoginActivity.this)) {
            dialog.show();
            postGetToken();
        }
    }

    /**
     * Hides the loading dialog when the screen is no longer visible, for example after the main
     * activity has been started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideDialog();
    }

    /**
     * First step of the login chain: sends the account, password, captcha text, captcha key,
     * platform domain and login type. Each failure path asks for a new captcha, so the next
     * attempt uses a fresh key.
     */
    private void postGetToken() {
        mPresenterToken.startRequest(mNumberStr, mPassWordStr, mImgCodeStr, mCaptchaKey, mPlatOwner, isLoginID, new
                                             DefaultPresenterInterface<HttpResult<LoginTokenBean>>() {
                                                 @Override
                                                 public void onResponseSuccessful(int returnCodeModleEnum, HttpResult<LoginTokenBean> result) {
                                                     if (result != null) {
                                                         if (ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                                                             mLoginTokenBean = result.getData();
                                                             if (mLoginTokenBean != null) {
                                                                 // Only a success code with a token body moves on to
                                                                 // the bind check. The access token is then used to
                                                                 // build CheckIsBindPresenter.
                                                                 postCheckIsBind(mLoginTokenBean.getAccess_token());
                                                             } else {
                                                                 // A success code with no token body only refreshes
                                                                 // the captcha. The loading dialog is left to
                                                                 // onComplete.
                                                                 clickImgCode();
                                                             }
                                                         } else {
                                                             ToastUtils.showToast(result.getReturn_msg());
                                                             clickImgCode();
                                                             hideDialog();
                                                         }
                                                     } else {
                                                         ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                                                         clickImgCode();
                                                         hideDialog();
                                                     }
                                                 }

                                                 @Override
                                                 public void onResponseFailure(int returnCodeModleEnum, ErrorBean errorBean) {
                                                     ToastUtils.showToast(errorBean.getMessage());
                                                     clickImgCode();
                                                     hideDialog();
                                                 }

                                                 // Every completion hides the dialog, including
                                                 // success. The dialog can therefore close before the
                                                 // bind check answers.
                                                 @Override
                                                 public void onComplete(String requestUrl) {
                                                     hideDialog();
                                                 }
                                             }
        );
    }

    /**
     * The null check is needed because the dialog exists only after loginRequest has run, while
     * onStop and the callbacks may call this earlier.
     */
    private void hideDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Second step of the chain. A new presenter is built per call, because the token is a
     * constructor argument.
     */
    private void postCheckIsBind(String mToken) {
        mPresenterIsBind = new CheckIsBindPresenter(mToken);
        mPresenterIsBind.startRequest(new DefaultCallback<HttpResult<CheckIsBindBean>>() {

            @Override
            public void onResponseSuccessful(int returnCodeModleEnum, HttpResult<CheckIsBindBean> result) {
                if (result != null) {
                    if (result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                        mCheckIsBindBean = result.getData();
                        // A missing body, or any has_init_pwd value other than "1", counts as a
                        // finished account and goes straight to the home screen. Only "1" sends
                        // the user to account setup.
                        if (mCheckIsBindBean == null || !"1".equals(mCheckIsBindBean.getHas_init_pwd())) {
                            saveUserToken();//存储用户token信息
                            // The user-detail request is sent before finish is called. Its result
                            // is saved through saveUserInfo, and the finish does not wait for it.
                            postUserDetail();//存储用户详细信息
                            EventBus.getDefault().post(new MessageEventBus("TYPE_LOGIN_SUCC", "", "登录成功"));
                            ActivityUtils.startMainActivity(LoginActivity.this); // 首页
                            finish();
                        } else {
                            // The setup screens get the typed credentials, the platform, the login
                            // type, the bound phone and email, and the token bean in one Bundle.
                            hideDialog();
                            Bundle bld = new Bundle();
                            bld.putString("mNumberStr", mNumberStr);
                            bld.putString("mPassWordStr", mPassWordStr);
                            bld.putString("mPlatOwner", mPlatOwner);
                            bld.putBoolean("isLoginID", isLoginID);
                            bld.putString("phone", mCheckIsBindBean.getPhone());
                            bld.putString("email", mCheckIsBindBean.getEmail());
                            bld.putSerializable("mLoginTokenBean", mLoginTokenBean);
                            // With neither a phone nor an email bound, the activation screen
                            // opens; if either exists, the initial-password screen opens.
                            if (TextUtils.isEmpty(mCheckIsBindBean.getPhone()) && TextUtils.isEmpty(mCheckIsBindBean.getEmail())) {
                                ActivityUtils.startAccountActiveActivity(LoginActivity.this, bld);
                            } else {
                                ActivityUtils.startAccountInitPwdActivity(LoginActivity.this, bld);
                            }
                        }
                    } else {
                        // A non-success code is handed to ErrorCodeUtils with the result's code
                        // and message.
                        ErrorCodeUtils.failedSkip(LoginActivity.this, result.getCode(), result.getMessage());
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }
            }

            // Unlike the token step, a failure here shows a toast but does not refresh the
            // captcha.
            @Override
            public void onResponseFailure(int returnCodeModleEnum, ErrorBean errorBean) {
                if (errorBean != null) {
                    ToastUtils.showToast(errorBean.getMessage());
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onComplete(String requestUrl) {
                hideDialog();
            }
        });
    }

    /**
     * Persists the token bean from the first step through SPUserUtils. It must run before
     * postUserDetail, which sends an empty argument and gets nothing else from this class.
     */
    private void saveUserToken() {
        //保存用户token信息
        new SPUserUtils(this).saveUserToken(mLoginTokenBean);
        LogUtil.i("access_token", "access_token saved");
    }

    //用户详细信息
    private void postUserDetail() {
        // Fetches the logged-in user's details with an empty argument and saves them on a success
        // code. Every path ends by hiding the dialog.
        mLoginPresenter.startRequest("", new DefaultPresenterInterface<HttpResult<UserBean>>() {

            @Override
            public void onResponseSuccessful(int responseCode, HttpResult<UserBean> result) {
                LogUtil.i("LoginActivity", "----postUserDetail()----onResponseSuccessful() responseCode:" + responseCode);
                if (result != null) {
                    if (ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                        UserBean data = result.getData();
                        saveUserInfo(data);
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                        hideDialog();
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                    hideDialog();
                }
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean errorBean) {
                LogUtil.i("LoginActivity", "----postUserDetail()----onResponseFailure() responseCode:" + responseCode);
                hideDialog();
            }

            @Override
            public void onComplete(String requestUrl) {
                LogUtil.i("LoginActivity", "----postUserDetail()----onComplete() url:" + requestUrl);
                hideDialog();
            }

        });
    }

    /**
     * Writes the user bean through a new SPUserUtils bound to this activity.
     */
    private void saveUserInfo(UserBean data) {
        SPUserUtils mSPUserUtils = new SPUserUtils(this);
        mSPUserUtils.saveUserInfo(data);
    }

    private void isBindEmail(final UserBean mBean) {
    }

    public void pushDeviceRegist(String push_token) {
    }

    /**
     * Tab underline, sized in initView and moved between the two login-type tabs in onClick.
     */
    private Drawable indiDrawable;

    /**
     * Captcha text field, read by the login button check.
     */
    private EditText mViewCode;

    /**
     * Root layout, set in initView. Its layout changes are observed by onLayoutChange.
     */
    private View activityRootView;

    /**
     * Handles every view wired with this activity as its listener: platform picking, captcha
     * refresh, the login-type tabs, clearing fields, the password eye and forgot password.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.et_school:
                ActivityUtils.startPlatSelectActivity(this);
                break;
            // Manual refresh, using the same path as the automatic refresh after a failed token
            // request.
            case R.id.ic_identify_change: {
                clickImgCode();
            }
            break;
            case R.id.mBtnTypeID:
                mBtnTypeID.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                mBtnTypePhone.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_hint));
                mBtnTypeID.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypePhone.setCompoundDrawables(null, null, null, null);
                mEditNumber.setHint(getResources().getString(R.string.et_input_number));
                // Each tab swaps the text colours and the underline, changes the account hint and
                // sets isLoginID. The flag is what the request and the validation messages read.
                isLoginID = true;//切换学号/ID登录
                break;
            case R.id.mBtnTypePhone:
                mBtnTypePhone.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                mBtnTypeID.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_hint));
                mBtnTypePhone.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypeID.setCompoundDrawables(null, null, null, null);
                mEditNumber.setHint(getResources().getString(R.string.et_input_phone_or_email));
                isLoginID = false;//切换手机号/邮箱登录
                break;
            case R.id.img_login_email_delete:
                mEditNumber.setText("");
                break;
            case R.id.img_login_pwd_delete:
                mEditPassword.setText("");
                break;
            // Toggles between masked and plain text and updates the icon to match.
            case R.id.img_login_pwd_eye:
                if (isPassWordVisible) {
                    isPassWordVisible = false;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassWordVisible = true;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye);
                    mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // The cursor is moved to the end because changing the transformation method resets
                // the selection to the start.
                mEditPassword.setSelection(mEditPassword.getText().toString().length());
                break;
            // Forgot password needs a platform. It checks the visible label text, which is filled
            // by initDate or by a platform pick.
            case R.id.tv_forget_pass:
                mPlatStr = mPlatText.getText().toString();
                if (TextUtils.isEmpty(mPlatStr)) {
                    ToastUtils.showToast(this, "请先选择您的使用平台");
                } else {
                    ActivityUtils.startFindPassVerifyCodeActivity(LoginActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dims the captcha image with the alpha animation and asks for a new one, only when
     * MyApp.checkNetHint() returns false.
     */
    private void clickImgCode() {
        if (!MyApp.checkNetHint()) {
            AnimationUtils.alpha(mIdentify);
            postImgCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Accepts a platform pick only for ActivityUtils.REQUEST_CODE with RESULT_OK. It shows the new
     * name and saves the bean as the platform info that initDate reads next time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityUtils.REQUEST_CODE && resultCode == RESULT_OK) {
            // data is dereferenced without a check, so this branch expects an Intent carrying
            // "intent_result_args1".
            getNewOwnerBean = (GetNewOwnerBean) data.getSerializableExtra("intent_result_args1");
            mPlatText.setText(getNewOwnerBean.getName());
            SPUserUtils mSPUserUtils = new SPUserUtils(this);
            mSPUserUtils.savePlatInfo(getNewOwnerBean);
            LogUtil.i("TAG", "getNewOwnerBean==" + getNewOwnerBean.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Compares the root's old and new bottom edge against keyHeight. With a threshold of 640, a
     * drop from 1920 to 1100 (820) folds the header, and a later rise of more than 640 restores
     * it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped because the first layout pass has no previous size to compare.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mLogoBg.getLayoutParams();
            // Collapsed state: the logo container is fixed at 100dp, and the logo and the text
            // block are removed from layout.
            layoutParams1.height = Utils.dip2px(LoginActivity.this, 100);
            mLogoBg.setLayoutParams(layoutParams1);
            mLogoIcon.setVisibility(View.GONE);
            rl_text_content.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mLogoBg.getLayoutParams();
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLogoBg.setLayoutParams(layoutParams1);
            mLogoIcon.setVisibility(View.VISIBLE);
            rl_text_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lazily creates the captcha presenter and reuses it. On a success code with data, it stores
     * the new captcha key and decodes the image string into the ImageView.
     */
    private void postImgCode() {
        if (mPresenterGetImgCode == null) {
            mPresenterGetImgCode = new GetImgCodePresenter();
        }
        mPresenterGetImgCode.startRequest(new DefaultPresenterInterface<HttpResult<ImgCodeBean>>() {
            @Override
            public void onResponseSuccessful(int returnCodeModleEnum, HttpResult<ImgCodeBean> result) {
                if (result != null) {
                    if (ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                        ImgCodeBean data = result.getData();
                        if (data != null) {
                            // The key is replaced on every success, so the next login sends the
                            // key that matches the image shown.
                            mCaptchaKey = data.getCaptcha_key();
                            Bitmap bitmap = BitmapUtil.stringtoBitmap(data.getImg());
                            mIdentify.setImageBitmap(bitmap);
                        }
                    }
                }
            }

            // Failures go to ErrorCodeUtils. The previous key and image stay in place.
            @Override
            public void onResponseFailure(int returnCodeModleEnum, ErrorBean errorBean) {
                ErrorCodeUtils.failedSkipFailure(LoginActivity.this, errorBean);
            }

            @Override
            public void onComplete(String requestUrl) {

            }
        });
    }

    /**
     * Requests the notice and shows it when it has content whose id differs from the one
     * AccountManager stored last. The id is stored before the dialog opens, so each notice is
     * shown once.
     */
    private void postNotice() {
        // Reset at the start of each round, so a dialog from a previous round does not suppress
        // this round's version check.
        noticeShown = false;
        if (mPresenterNotice == null) {
            mPresenterNotice = new NoticePresenter();
        }
        mPresenterNotice.startRequest(new DefaultCallback<HttpResult<NoticeBean>>() {

            @Override
            public void onResponseSuccessful(int returnCodeModleEnum, HttpResult<NoticeBean> result) {
                if (result != null) {
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getContent())) {
                        NoticeBean data = result.getData();
                        if (!TextUtils.isEmpty(data.getContent()) && AccountManager.getNoticeId() != data.getId()) {
                            noticeShown = true;
                            AccountManager.updateNoticeId(data.getId());
                            showNotice(data.getContent());
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int returnCodeModleEnum, ErrorBean errorBean) {
                ErrorCodeUtils.failedSkipFailure(LoginActivity.this, errorBean);
            }

            // Expects onResponseSuccessful to have run first. When no dialog was opened, the
            // version check starts here; otherwise the dialog's confirm button starts it.
            @Override
            public void onComplete(String requestUrl) {
                if (!noticeShown) {
                    initVersionUpdate();
                }
            }
        });
    }

    /**
     * Shows the notice in a dialog with only a confirm button. Confirming it runs the version
     * check that postNotice held back.
     */
    private void showNotice(String content) {
        CustomOKDialog dialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                initVersionUpdate();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        dialog.setDialogContent(content);
        dialog.setDialogConfirm("知道啦");
        dialog.setHideCancel(true);
        // The dialog cannot be cancelled with Back, so the version check is reached only by
        // confirming.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Compares the server timestamp with the device clock and asks the user to fix the clock when
     * they differ by more than five minutes.
     */
    private void postServerTime() {
        if (mPresenterServerTime == null) {
            mPresenterServerTime = new ServerTimePresenter();
        }
        mPresenterServerTime.startRequest(new DefaultCallback<HttpResultBase<ServerTimeBean>>() {
            @Override
            public void onResponseSuccessful(int returnCodeModleEnum, HttpResultBase<ServerTimeBean> result) {
                if (result != null && result.getData() != null) {
                    ServerTimeBean data = result.getData();
                    // 5 * 60 * 1000 is 300000 ms. A device clock ahead by 301000 ms or behind by
                    // 301000 ms both trigger the prompt, because the absolute difference is used.
                    if (Math.abs(data.getTs() - System.currentTimeMillis()) > 5 * 60 * 1000) {
                        showSetSysTime();
                    }
                }
            }

            @Override
            public void onResponseFailure(int returnCodeModleEnum, ErrorBean errorBean) {
                LogUtil.i(TAG, "--onResponseFailure--");
            }

            @Override
            public void onComplete(String requestUrl) {
                LogUtil.i(TAG, "--onResponseFailure--");
            }
        });
    }

    /**
     * Non-cancellable prompt whose only button calls DataUtils.setUpSystemTime with this activity.
     */
    private void showSetSysTime() {
        CustomOKDialog dialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                DataUtils.setUpSystemTime(LoginActivity.this);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        dialog.setDialogContent("请将手机系统时间改为自动设置，手动修改系统时间可能导致学习成绩产生误差，影响使用。");
        dialog.setDialogConfirm("设置手机时间");
        dialog.setHideCancel(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
