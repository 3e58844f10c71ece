/*
 * Screen that binds or changes the account's phone number or, when the isBindEmail extra is true,
 * its email address. initDate picks the mode, keyboard and title from intent extras. The
 * identify-code text validates the target with Regex and asks SendPhoneNumberPresenter to send a
 * code; on success it starts a 60-second TimeCount that locks the resend label. The confirm button
 * checks that password, target and code are non-empty, then SetSecturityPhonePresenter submits
 * them, and on success the screen sets result code 10010 and finishes. The trimmed inputs live in
 * fields shared by the click handlers and the request methods, and initView must run before
 * initDate and initListener because both use the views it looks up.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.peldavan.mobile.cloud.presenter.SendPhoneNumberPresenter;
import com.peldavan.mobile.cloud.presenter.SetSecturityPhonePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

public class ChangeBindActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mIdentifyText;
    private Button mConfirmBtn;
    private EditText mEditPass;
    private EditText mEditPhone;
    private EditText mEditCode;
    private ImageView mPassWordEye;
    private ImageView mPassWordDelete;

    private RelativeLayout mBoxView;

    private SendPhoneNumberPresenter mPresenterSendCode;
    private SetSecturityPhonePresenter mSetPhonePresenter;
    /**
     * Built in initView to run 60 s, ticking each second. It is started only after a successful
     * code send, and onDestroy cancels it and sets it to null.
     */
    private TimeCount timeCount;

    /**
     * Trimmed snapshots of the three inputs, taken on click and read by sendCodeRequest and
     * setBindNumber. In email mode mPhoneStr holds the email address.
     */
    private String mPassStr = "";
    private String mPhoneStr = "";
    private String mCodeStr = "";
    /**
     * Starts false to match the masked password and gray eye that initView sets up.
     */
    private boolean isPassWordVisible = false;
    /**
     * Filled from intent extras. A non-empty value switches the title to the change wording, while
     * null or empty keeps the bind wording.
     */
    private String isBindedPhone = "";
    private String isBindedEmail = "";
    /**
     * Selects email mode for the whole screen: keyboard type, hint, validation in the send-code
     * handler and the empty-target message.
     */
    private boolean isBindEmail;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mIdentifyText = (TextView) findViewById(R.id.ic_identify_change);
        // 60000 ms in total with 1000 ms per tick, so the resend label counts down from about 60 s
        // before onFinish restores it.
        timeCount = new TimeCount(60000, 1000);
        mConfirmBtn = (Button) findViewById(R.id.btn_active);
        mEditPass = (EditText) findViewById(R.id.text_name);
        mEditPhone = (EditText) findViewById(R.id.text_phone);
        mEditCode = (EditText) findViewById(R.id.text_identify);
        mPassWordDelete = (ImageView) findViewById(R.id.img_pass_delete);
        mPassWordEye = (ImageView) findViewById(R.id.img_pass_eye);
        mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
        mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mBoxView = (RelativeLayout) findViewById(R.id.rl_edit);
    }

    @Override
    public void initDate() {
        // Extras missing from the intent come back as null strings or false, so a bare launch
        // opens phone bind mode.
        isBindedPhone = getIntent().getStringExtra("intent_isbind_phone");
        isBindedEmail = getIntent().getStringExtra("intent_isbind_email");
        isBindEmail = getIntent().getBooleanExtra("isBindEmail", false);
        mPresenterSendCode = new SendPhoneNumberPresenter(AccountManager.getAccessToken());
        mSetPhonePresenter = new SetSecturityPhonePresenter();
        // The single mEditPhone field takes the email address in email mode, so only its input
        // type and hint change here.
        if (isBindEmail) {
            mEditPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (!TextUtils.isEmpty(isBindedEmail)) {
                mTitle.setText("修改邮箱");
                mEditPhone.setHint("请输入您的邮箱");
            } else {
                mTitle.setText("绑定邮箱");
                mEditPhone.setHint(getResources().getString(R.string.et_input_email_address));
            }
        } else {
            mEditPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            if (!TextUtils.isEmpty(isBindedPhone)) {
                mTitle.setText("修改手机号");
                mEditPhone.setHint("请输入您的手机号码");
            } else {
                mTitle.setText("绑定手机号");
                mEditPhone.setHint(getResources().getString(R.string.et_input_new_phone));
            }
        }
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIdentifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads and trims the field on each click, so sendCodeRequest uses the value
                // shown at that moment.
                mPhoneStr = mEditPhone.getText().toString().trim();
                //邮箱的情况
                if (isBindEmail) {
                    // Empty input and input that fails the email pattern each get their own toast
                    // plus a shake of the input box. Only a match sends the code.
                    if (!TextUtils.isEmpty(mPhoneStr)) {
                        if (Regex.emailRegex(mPhoneStr)) {
                            sendCodeRequest();
                        } else {
                            ToastUtils.showToast("请输入正确的邮箱地址");
                            AnimationUtils.goShake(mBoxView);
                        }
                    } else {
                        ToastUtils.showToast("请填写您的邮箱地址");
                        AnimationUtils.goShake(mBoxView);
                    }
                } else {
                    // The phone branch mirrors the email branch but validates with
                    // Regex.phoneRegex.
                    if (!TextUtils.isEmpty(mPhoneStr)) {
                        if (Regex.phoneRegex(mPhoneStr)) {
                            sendCodeRequest();
                        } else {
                            ToastUtils.showToast("请输入正确的手机号码格式");
                            AnimationUtils.goShake(mBoxView);
                        }
                    } else {
                        ToastUtils.showToast("请填写您的手机号码");
                        AnimationUtils.goShake(mBoxView);
                    }
                }

            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order password, target, code, and the first empty one
                // stops with a toast and a shake. Format is checked only by the send-code handler,
                // not here.
                mPassStr = mEditPass.getText().toString().trim();
                mPhoneStr = mEditPhone.getText().toString().trim();
                mCodeStr = mEditCode.getText().toString().trim();
                if (!TextUtils.isEmpty(mPassStr)) {
                    if (!TextUtils.isEmpty(mPhoneStr)) {
                        if (!TextUtils.isEmpty(mCodeStr)) {
                            setBindNumber();
                        } else {
                            ToastUtils.showToast("请输入验证码");
                            AnimationUtils.goShake(mBoxView);
                        }
                    } else {
                        // The empty-target message follows the mode chosen in initDate.
                        ToastUtils.showToast(isBindEmail?"请输入新的邮箱地址":"请输入新的手机号码");
                        AnimationUtils.goShake(mBoxView);
                    }
                } else {
                    ToastUtils.showToast("请输入账号密码");
                    AnimationUtils.goShake(mBoxView);
                }
            }
        });
        mPassWordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPass.setText("");
            }
        });

        mPassWordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between masked and plain display and swaps the eye icon to match.
                if (isPassWordVisible) {
                    isPassWordVisible = false;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    isPassWordVisible = true;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye);
                    mEditPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                initFocusPosition(mEditPass);
            }
        });
    }

    /**
     * 使光标保持在EditText的末端，不然每次点击眼睛，光标重回最开始的位置。
     *
     * @param editText
     */
    private void initFocusPosition(EditText editText) {
        // Skips empty text. Otherwise it puts the cursor after the last character, for example at
        // index 6 for a 6-character password.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * 发送验证码
     */
    private void sendCodeRequest() {
        // The request is sent only when MyApp.checkNetHint() returns false.
        if (!MyApp.checkNetHint()) {
            // Sends the target captured by the click handler with the fixed first argument "2".
            // The presenter was built with the access token read in initDate.
            mPresenterSendCode.startRequest("2", mPhoneStr, new DefaultPresenterInterface<HttpResult<UpdateBean>>() {

                @Override
                public void onResponseSuccessful(int actionType, HttpResult<UpdateBean> response) {
                    // A null response is reported as a data error and does not start the
                    // countdown.
                    if (response == null) {
                        ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                        return;
                    }
                    // Only a success return code starts the countdown, and the null check skips
                    // the start if onDestroy has already cleared the timer. Any other code goes to
                    // ErrorCodeUtils.failedSkip with the response code and message.
                    if (response.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                        if (timeCount != null) {
                            timeCount.start();
                        }
                        ToastUtils.showToast("验证码发送成功");
                    } else {
                        ErrorCodeUtils.failedSkip(ChangeBindActivity.this,
                                response.getCode(), response.getMessage());
                    }
                }

                @Override
                public void onResponseFailure(int actionType, ErrorBean error) {
                    // Error code 32230 shows the hint_send_code_limit string instead of the server
                    // message. Both branches then pass the error to
                    // ErrorCodeUtils.failedSkipFailure.
                    if (error.getError_code()==32230){
                        ToastUtils.showToast(getResources().getString(R.string.hint_send_code_limit));
                    }else{
                        ToastUtils.showToast(error.getMessage());
                    }
                    ErrorCodeUtils.failedSkipFailure(ChangeBindActivity.this, error);
                }

                @Override
                public void onComplete(String url) {

                }
            });
        }
    }

    /**
     * 设置绑定的手机号或邮箱
     */
    private void setBindNumber() {
        // Uses the same network gate as sendCodeRequest. The password, target and code it sends
        // are the snapshots taken by the confirm click.
        if (!MyApp.checkNetHint()) {
            mSetPhonePresenter.startRequest(mPassStr, mPhoneStr, mCodeStr, new DefaultPresenterInterface<HttpResult<UpdateBean>>() {

                @Override
                public void onResponseSuccessful(int actionType, HttpResult<UpdateBean> response) {
                    if (response == null) {
                        ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                        return;
                    }
                    // On success the caller receives result code 10010 with an intent naming
                    // SettingAccountActivity, and then this screen closes.
                    if (response.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                        ToastUtils.showToast("绑定成功");
                        Intent mIntent = new Intent(ChangeBindActivity.this, SettingAccountActivity.class);
                        ChangeBindActivity.this.setResult(10010, mIntent);
                        finish();
                    } else {
                        // A non-success code shows the server message and also passes the code and
                        // message to ErrorCodeUtils.failedSkip.
                        ToastUtils.showToast(response.getMessage());
                        ErrorCodeUtils.failedSkip(ChangeBindActivity.this,
                                response.getCode(), response.getMessage());
                    }

                }

                @Override
                public void onResponseFailure(int actionType, ErrorBean error) {
                    ToastUtils.showToast(error.getMessage());
                    ErrorCodeUtils.failedSkipFailure(ChangeBindActivity.this, error);
                }

                @Override
                public void onComplete(String url) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls that would update mIdentifyText after
        // the screen is gone. Setting it to null makes a late success reply skip the start.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    /**
     * An inner class so each tick can update mIdentifyText on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick re-applies the gray, unclickable look and shows the whole seconds left.
            // For example, 42500 ms remaining gives 42 through integer division, shown as 42s后重发.
            mIdentifyText.setTextColor(getResources().getColor(R.color.colorc1c1));
            mIdentifyText.setBackgroundResource(R.drawable.shape_stroke_gray);
            mIdentifyText.setClickable(false);
            mIdentifyText.setText(millisUntilFinished / 1000 + "s后重发");
        }

        @Override
        public void onFinish() {
            // Restores the blue, clickable state and the send-again label so the user can request
            // another code.
            mIdentifyText.setTextColor(getResources().getColor(R.color.bg_actionbar));
            mIdentifyText.setText(getString(R.string.text_send_again));
            mIdentifyText.setClickable(true);
            mIdentifyText.setBackgroundResource(R.drawable.shape_stroke_blue);
        }
    }
}
