/*
 * Lets a user who has just signed in set a name and a new password before going on to the main
 * screen. initDate reads the phone, email, platform owner and token bean from a bundle in the
 * launching intent. When the button is pressed, onClick copies the three text fields into fields,
 * clickOK checks them, and postActivate sends the name and password with the bundle's access
 * token. A successful return code marks the change as done, saves the token, then fetches the user
 * profile, stores it, posts a sticky login event and opens the main screen. Leaving by the back
 * key, the title arrow or destruction logs the account out unless the change succeeded.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.ChangeLoginPassInitPresenter;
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

public class AccountInitPwdActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "AccountInitPwdActivity";

    /**
     * Bundle stored under "intent_account_active" in the launching intent; initDate reads from it
     * directly, so the caller must always supply it.
     */
    private Bundle mBundle;
    private String mNumberStr;
    private String mUserName = "";
    /**
     * Snapshots of the password fields, taken only when the button is clicked; clickOK and
     * postActivate read these copies, not the live EditTexts.
     */
    private String mPwd = "";
    private String mPwdConfirm = "";
    private ImageView mBack;
    private TextView mTitle;
    private EditText mEditName;
    private EditText mEditPwd;
    private EditText mEditPwdConfirm;
    private ImageView mPwdEye;
    private ImageView mPwdDetele;
    private ImageView mPwdDeteleConfirm;
    private ImageView mPwdEyeConfirm;
    private Button mBtnActive;

    private String mPlatOwner;
    private String user_id = "";
    private String binded = "";
    private String secure_mobile = "";
    private String secure_email = "";

    /**
     * Each eye click flips its flag together with the field's transformation and icon, so the flag
     * always matches what the field currently shows.
     */
    private boolean isPassWordVisible = false;
    private boolean isPassConfirmVisible = false;

    private UserDetailPresenter mLoginPresenter;
    private ChangeLoginPassInitPresenter mPresenterOK;
    /**
     * Comes from the bundle; its access token authorises the password request, and the whole bean
     * is saved once the change succeeds.
     */
    private LoginTokenBean mLoginTokenBean;
    private CustomProgressDialog mDialogLoading;
    /**
     * Set true only when the change request returns the success code; clickBack reads it to decide
     * whether to log out.
     */
    private boolean isActivateSucc;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "-- onCreate()--");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_init_pwd);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText("修改密码");
        mEditName = (EditText) findViewById(R.id.text_name);
        mEditPwd = (EditText) findViewById(R.id.et_password);
        mEditPwdConfirm = (EditText) findViewById(R.id.et_password_confirm);
        mPwdEye = (ImageView) findViewById(R.id.img_pwd_eye);
        mPwdDetele = (ImageView) findViewById(R.id.img_pwd_delete);
        mPwdEyeConfirm = (ImageView) findViewById(R.id.img_pwd_eye_confirm);
        mPwdDeteleConfirm = (ImageView) findViewById(R.id.img_pwd_delete_confirm);
        mBtnActive = (Button) findViewById(R.id.btn_active);
    }

    @Override
    public void initDate() {
        // A missing "phone", "email" or "mPlatOwner" key leaves that field null; user_id comes
        // from the intent itself, not from the bundle.
        mBundle = getIntent().getBundleExtra("intent_account_active");
        mNumberStr = PreferenceUtils.getPrefString(this, "login_number", "");
        secure_mobile = mBundle.getString("phone");
        secure_email = mBundle.getString("email");
        mPlatOwner = mBundle.getString("mPlatOwner");
        user_id = getIntent().getStringExtra("user_id");
        mLoginTokenBean = (LoginTokenBean) mBundle.getSerializable("mLoginTokenBean");
    }

    @Override
    public void initListener() {
        mBtnActive.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPwdDetele.setOnClickListener(this);
        mPwdDeteleConfirm.setOnClickListener(this);
        mPwdEye.setOnClickListener(this);
        mPwdEyeConfirm.setOnClickListener(this);
        mEditName.addTextChangedListener(isEmojiListener(mEditName));
        mEditPwd.addTextChangedListener(isEmojiListener(mEditPwd));
        mEditPwdConfirm.addTextChangedListener(isEmojiListener(mEditPwdConfirm));
    }

    // 表情检测
    public TextWatcher isEmojiListener(final EditText editText) {
        // Each field gets its own watcher. onTextChanged records the field's whole current text,
        // and afterTextChanged tests that text with Regex.isEmoji. On a hit it deletes from two
        // characters before the cursor up to the selection end, or from the start when the cursor
        // is within the first two characters. It then writes the text back and restores the
        // cursor. Example: with the cursor at 5 after an emoji is typed, characters 3 to 5 are
        // removed.
        return new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
                // Holds the entire text, not just the inserted part, so the emoji check covers
                // everything already in the field.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                LogUtil.i("EditTextWatcher", "----afterTextChanged editStart：" + editStart + " editEnd:" + editEnd);
                if (Regex.isEmoji(temp.toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_input_is_no_emoji));
                    if (editStart > 2) {
                        editable.delete(editStart - 2, editEnd);
                    } else {
                        editable.delete(0, editEnd);
                    }
                    int tempSelection = editStart;
                    // setText makes the watchers run again on the shortened text, which gives it a
                    // second check.
                    editText.setText(editable);
                    editText.setSelection(tempSelection);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through clickBack, so the logout-unless-changed rule applies here too.
        clickBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pwd_eye://eye
                if (isPassWordVisible) {
                    isPassWordVisible = false;
                    mPwdEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassWordVisible = true;
                    mPwdEye.setImageResource(R.mipmap.ic_eye);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after the transformation is swapped.
                mEditPwd.setSelection(mEditPwd.getText().length());
                break;
            case R.id.img_pwd_delete://delete
                mEditPwd.setText("");
                break;
            case R.id.img_pwd_eye_confirm://eye
                if (isPassConfirmVisible) {
                    isPassConfirmVisible = false;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassConfirmVisible = true;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye);
                    mEditPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEditPwdConfirm.setSelection(mEditPwdConfirm.getText().length());
                break;
            case R.id.img_pwd_delete_confirm://delete
                mEditPwdConfirm.setText("");
                break;
            // Copies all three fields first so that clickOK validates one consistent snapshot.
            case R.id.btn_active:
                mUserName = mEditName.getText().toString();
                mPwd = mEditPwd.getText().toString();
                mPwdConfirm = mEditPwdConfirm.getText().toString();
                clickOK();
                break;
            case R.id.iv_title_left:
                clickBack();
                break;
        }
    }

    /**
     * Unless the change went through, the session that reached this screen is discarded through
     * AccountManager.loginout before the screen closes.
     */
    private void clickBack() {
        if (!isActivateSucc) {
            AccountManager.loginout(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Because clickBack also runs here, closing the screen in any way except after a
        // successful change logs the account out; after success it only calls finish.
        clickBack();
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

    /**
     * Checks run in order and stop at the first failure: empty name, either password blank after
     * trimming, trimmed values differing, then Regex.passwordRegex on the untrimmed values.
     * Example: "abc1 " and "abc1" pass the equality step because both trim to "abc1", but the
     * pattern still sees the trailing space. The request is sent only when MyApp.checkNetHint()
     * returns false.
     */
    public void clickOK() {
        if (TextUtils.isEmpty(mUserName)) {
            ToastUtils.showToast(getString(R.string.et_input_name));
            return;
        }

        if (TextUtils.isEmpty(mPwd.trim()) || TextUtils.isEmpty(mPwdConfirm.trim())) {
            ToastUtils.showToast(getResources().getString(R.string.hint_verify_null_pass));
            return;
        } else if (!mPwd.trim().equals(mPwdConfirm.trim())) {
            ToastUtils.showToast(getString(R.string.et_equal_password));
            return;
        } else if (!Regex.passwordRegex(mPwd) || !Regex.passwordRegex(mPwdConfirm)) {
            ToastUtils.showToast(getString(R.string.hint_new_password_style));
            return;
        }
        if (!MyApp.checkNetHint()) {
            postActivate();
        }
    }

    /**
     * The loading dialog is created once and reused across attempts. On success it stays open
     * until postUserDetail completes; on a failure code or a transport failure it is hidden at
     * once.
     */
    private void postActivate() {
        if (mDialogLoading == null) {
            mDialogLoading = CustomProgressDialog.createLoadingDialog(this);
        }
        mDialogLoading.show();
        if (mPresenterOK == null) {
            // The presenter is built lazily with the token from the bundle and reused on retries,
            // so the token is captured on the first attempt.
            mPresenterOK = new ChangeLoginPassInitPresenter(mLoginTokenBean.getAccess_token());
        }
        // Sends the confirm copy, which equals mPwd after trimming because clickOK has already
        // checked that.
        mPresenterOK.startRequest(mUserName,mPwdConfirm,new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResult<UpdateBean> result) {
                if (result == null) {
                    ToastUtils.showToast(AccountInitPwdActivity.this.getResources().getString(R.string.error_data_json));
                    hideDialog();
                } else if (result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    ToastUtils.showToast("修改成功");
                    isActivateSucc = true;
                    // 保存access_token
                    saveUserToken();
                    //获取用户信息
                    postUserDetail();
                } else {
                    ToastUtils.showToast("修改失败，请重试！");
                    hideDialog();
                }
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean bean) {
                // The server message is shown only when an ErrorBean arrives; otherwise the dialog
                // simply closes without a toast.
                hideDialog();
                if (bean != null){
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onComplete(String url) {

            }
        });
    }

    /**
     * Requests the profile with an empty argument. Only a result carrying STATUS_CODE_SUCC stores
     * the user, posts the login event and opens the main screen. A failure is just logged, and
     * onComplete always hides the dialog.
     */
    private void postUserDetail() {
        if (mLoginPresenter == null) {
            mLoginPresenter = new UserDetailPresenter();
        }
        mLoginPresenter.startRequest("", new DefaultPresenterInterface<HttpResult<UserBean>>() {

            @Override
            public void onResponseSuccessful(int responseCode, HttpResult<UserBean> result) {
                LogUtil.i(TAG, "----postUserDetail()----onResponseSuccessful() responseCode:" + responseCode);
                if (result != null && ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                    UserBean bean = result.getData();
                    //保存登陆信息
                    saveUserInfo(bean);
                    //发送登录成功事件
                    EventBus.getDefault().postSticky(new MessageEventBus("TYPE_LOGIN_SUCC", "", "登录成功"));
                    //打开首页
                    ActivityUtils.startMainActivity(AccountInitPwdActivity.this);
                }
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean bean) {
                LogUtil.i(TAG, "----postUserDetail()----onResponseFailure() responseCode:" + responseCode);
            }

            @Override
            public void onComplete(String url) {
                hideDialog();
                LogUtil.i(TAG, "----postUserDetail()----onComplete() url:" + url);
            }
        });
    }

    /**
     * Writes the fetched profile through SPUserUtils so that later screens can read it.
     */
    private void saveUserInfo(UserBean bean) {
        SPUserUtils sp = new SPUserUtils(this);
        sp.saveUserInfo(bean);
    }

    /**
     * Persists the token bean from the bundle only after the server has accepted the new password.
     */
    private void saveUserToken() {
        SPUserUtils sp = new SPUserUtils(this);
        sp.saveUserToken(mLoginTokenBean);
        LogUtil.i("access_token", "access_token saved");
    }

    /**
     * The menu key sends the whole task to the background and reports the key as handled; every
     * other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.moveTaskToBack(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Guarded because the dialog exists only after postActivate has run at least once.
     */
    private void hideDialog() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
    }
}
