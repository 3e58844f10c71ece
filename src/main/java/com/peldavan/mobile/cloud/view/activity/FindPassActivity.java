/*
 * Drives password recovery for an account identified by the reset_id, phone and email intent
 * extras. The user picks phone or email when both are bound; the isFindByEmail flag, set in
 * initView and by the two type buttons, decides the channel for both the code request and the
 * reset request. A successful code request starts a 60-second TimeCount that disables and relabels
 * the send-code button until it finishes. Confirming validates the code and passwords locally,
 * then sends the reset through FindPassResetPwdPresenter, and on success posts an EventBus message
 * and closes the screen. Both password fields reject emoji through watchers made by
 * isEmojiListener.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassResetBean;
import com.peldavan.mobile.cloud.presenter.FindPassCodePresenter;
import com.peldavan.mobile.cloud.presenter.FindPassResetPwdPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "FindPassActivity";
    private ImageView mBack;
    private TextView mTitle;
    private Button mConfirmBtn;
    private TextView mIdentify;

    private EditText mViewPassword;
    private EditText mViewRePassword;
    private TextView mBtnTypePhone;
    private TextView mBtnTypeEmail;
    private TextView mViewAccountHint;
    private EditText mIdentifyEdit;
    private ImageView mViewPasswordDel;
    private ImageView mViewPasswordEye;
    private ImageView mViewRePasswordDel;
    private ImageView mViewRePasswordEye;
    private RelativeLayout mBoxView;
    /**
     * Created in initDate and cancelled in onDestroy; null until initDate runs.
     */
    private TimeCount timeCount;
    private LinearLayout mBoxType;
    /**
     * Underline shown under whichever of the phone and email buttons is active; its bounds are set
     * in initView.
     */
    private Drawable indiDrawable;
    private FindPassCodePresenter mCodePresenter;
    private FindPassResetPwdPresenter mPresenterResetPass;
    private String mBindPhone = "";
    private String mBindEmail = "";
    /**
     * Sent with both the code request and the reset request.
     */
    private String reset_id;
    private boolean isPassVisible = false;
    private boolean isRePassVisible = false;
    private String mPass = "";
    private String mPassConfirm = "";
    private String captcha = "";
    private TextView mViewHint;
    /**
     * False means phone; stays false when only a phone, or neither value, is bound.
     */
    private boolean isFindByEmail;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, replacing the empty defaults; later
        // checks use TextUtils.isEmpty, which accepts null.
        mBindPhone = getIntent().getStringExtra("phone");
        mBindEmail = getIntent().getStringExtra("email");
        reset_id = getIntent().getStringExtra("reset_id");
        LogUtil.i(TAG, "----mBindPhone:" + mBindPhone + " mBindEmail:" + mBindEmail + " reset_id:" + reset_id);
        setContentView(R.layout.activity_find_pass_phone);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer update mIdentify after the screen
        // is gone; the null check covers initDate never having run.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_find_pass));

        mViewAccountHint = (TextView) findViewById(R.id.tv_phone_content);
        mIdentify = (TextView) findViewById(R.id.ic_identify_change);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mIdentifyEdit = (EditText) findViewById(R.id.text_identify);
        mBtnTypePhone = (TextView) findViewById(R.id.mBtnTypePhone);
        mBtnTypeEmail = (TextView) findViewById(R.id.mBtnTypeEmail);
        mBoxType = (LinearLayout) findViewById(R.id.mBoxType);

        mViewPassword = (EditText) findViewById(R.id.mViewPassword);
        mViewRePassword = (EditText) findViewById(R.id.mViewRePassword);

        mBoxView = (RelativeLayout) findViewById(R.id.rl_edit);


        mViewPasswordDel = (ImageView) findViewById(R.id.mViewPasswordDel);
        mViewPasswordEye = (ImageView) findViewById(R.id.mViewPasswordEye);
        mViewRePasswordDel = (ImageView) findViewById(R.id.mViewRePasswordDel);
        mViewRePasswordEye = (ImageView) findViewById(R.id.mViewRePasswordEye);
        mViewHint = (TextView) findViewById(R.id.mViewHint);

        // The phone hint wins when a phone is bound; the email hint is used only when the phone is
        // empty, which is also the only case here that switches to email.
        if (!TextUtils.isEmpty(mBindPhone)) {
            // 文案，填入手机号
            mViewAccountHint.setText(String.format(getResources().getString(R.string.text_bind_phone), mBindPhone));
            LogUtil.i(TAG, "----mBindPhone:" + mBindPhone);
        }
        if (TextUtils.isEmpty(mBindPhone) && !TextUtils.isEmpty(mBindEmail)) {
            // 只绑定了邮箱，按邮箱找回
            mViewAccountHint.setText(String.format(getResources().getString(R.string.text_bind_email), mBindEmail));
            LogUtil.i(TAG, "----mBindEmail:" + mBindEmail);
            isFindByEmail = true;
        }

        // Also hides the switcher when neither value is bound, not just when one is.
        if (TextUtils.isEmpty(mBindPhone) || TextUtils.isEmpty(mBindEmail)) {
            // 只有一种找回方式时隐藏切换按钮
            mBoxType.setVisibility(View.GONE);
            findViewById(R.id.mViewPadding).setVisibility(View.INVISIBLE);
        }

        // 设置下邮箱和手机的 选择下划线
        indiDrawable = this.getResources().getDrawable(R.drawable.bg_indi_bottom);
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // underline would have zero size.
        indiDrawable.setBounds(0, 0, indiDrawable.getMinimumWidth(),
                indiDrawable.getMinimumHeight());
    }

    @Override
    public void initDate() {
        // One timer is reused for every code request: 60000 ms in total, ticking every 1000 ms.
        timeCount = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
        mCodePresenter = new FindPassCodePresenter();
        mPresenterResetPass = new FindPassResetPwdPresenter();
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mIdentify.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mBtnTypePhone.setOnClickListener(this);
        mBtnTypeEmail.setOnClickListener(this);
        mViewPasswordDel.setOnClickListener(this);
        mViewPasswordEye.setOnClickListener(this);
        mViewRePasswordDel.setOnClickListener(this);
        mViewRePasswordEye.setOnClickListener(this);

        // Each field gets its own watcher instance, bound to that EditText for reading the
        // selection and writing the text back.
        mViewPassword.addTextChangedListener(isEmojiListener(mViewPassword));
        mViewRePassword.addTextChangedListener(isEmojiListener(mViewRePassword));
    }

    /**
     * 判断是否含有表情符的监听器
     */
    public TextWatcher isEmojiListener(final EditText editText) {
        return new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so the emoji check in afterTextChanged
                // runs over the entire field, not just the inserted characters.
                temp = s;
                LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                LogUtil.i("EditTextWatcher", "----afterTextChanged editStart：" + editStart + " editEnd:" + editEnd);
                if (Regex.isEmoji(temp.toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_input_is_no_emoji));
                    // Removes the two chars before the cursor, matching an emoji stored as a
                    // surrogate pair: with the cursor at 5 this deletes 3..5, and with the cursor
                    // at 2 or less it deletes from 0.
                    s.delete(editStart > 2 ? editStart - 2 : 0, editEnd);
                    int tempSelection = editStart;
                    // Writing the text back runs this watcher again on the shortened text.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered in initListener, dispatching on view id.
        switch (v.getId()) {
            // 返回
            case R.id.iv_title_left:
                finish();
                break;
            // 发送验证码
            case R.id.ic_identify_change:
                sendCodeRequest();
                break;
            // 手机
            case R.id.mBtnTypePhone:
                mBtnTypePhone.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                mBtnTypeEmail.setTextColor(ContextCompat.getColor(this, R.color.hint_find_pwd_code));
                mBtnTypePhone.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypeEmail.setCompoundDrawables(null, null, null, null);
                // Only colors, underline, hint text and isFindByEmail change; the code field and a
                // running countdown are left as they are.
                mViewAccountHint.setHint("请输入手机号");
                mViewAccountHint.setText(String.format(getResources().getString(R.string.text_bind_phone), mBindPhone));
                LogUtil.i(TAG, "----mBindPhone:" + mBindPhone);
                isFindByEmail = false;
                break;
            // 邮箱
            case R.id.mBtnTypeEmail:
                mBtnTypeEmail.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                mBtnTypePhone.setTextColor(ContextCompat.getColor(this, R.color.hint_find_pwd_code));
                mBtnTypeEmail.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypePhone.setCompoundDrawables(null, null, null, null);
                mViewAccountHint.setHint("请输入邮箱");
                mViewAccountHint.setText(String.format(getResources().getString(R.string.text_bind_email), mBindEmail));
                LogUtil.i(TAG, "----mBindEmail:" + mBindEmail);
                isFindByEmail = true;
                break;
            // 确定
            case R.id.btn_confirm:
                clickOK();
                break;
            // 密码可视
            case R.id.mViewPasswordEye:
                // HideReturnsTransformationMethod shows the text plainly and
                // PasswordTransformationMethod masks it; the eye icon and isPassVisible flip
                // together.
                if (isPassVisible) {
                    isPassVisible = false;
                    mViewPasswordEye.setImageResource(R.mipmap.ic_eye_gray);
                    mViewPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    isPassVisible = true;
                    mViewPasswordEye.setImageResource(R.mipmap.ic_eye);
                    mViewPassword
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end.
                initFocusPosition(mViewPassword);
                break;
            // 密码清空
            case R.id.mViewPasswordDel:
                mViewPassword.setText("");
                break;
            // 密码可视
            case R.id.mViewRePasswordEye:
                if (isRePassVisible) {
                    isRePassVisible = false;
                    mViewRePasswordEye.setImageResource(R.mipmap.ic_eye_gray);
                    mViewRePassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    isRePassVisible = true;
                    mViewRePasswordEye.setImageResource(R.mipmap.ic_eye);
                    mViewRePassword
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                initFocusPosition(mViewRePassword);
                break;
            // 密码清空
            case R.id.mViewRePasswordDel:
                mViewRePassword.setText("");
                break;
        }
    }

    /**
     * Moves the cursor to the end of a non-empty field; an empty field is left alone.
     */
    private void initFocusPosition(EditText editText) {
        if (!TextUtils.isEmpty(editText.getText()))
            //光标移到末尾
            editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 确认执行
     */
    private void clickOK() {
        // All three inputs are trimmed before the checks, so a field holding only spaces counts as
        // empty.
        captcha = mIdentifyEdit.getText().toString().trim();
        mPass = mViewPassword.getText().toString().trim();
        mPassConfirm = mViewRePassword.getText().toString().trim();

        // Checks run in this order and stop at the first failure, which shows a toast and shakes
        // the input box; the code, password and confirmation failures also focus their field.
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            mIdentifyEdit.requestFocus();
            AnimationUtils.goShake(mBoxView);
        } else if (TextUtils.isEmpty(mPass)) {
            ToastUtils.showToast("请输入密码");
            mViewPassword.requestFocus();
            AnimationUtils.goShake(mBoxView);
        } else if (TextUtils.isEmpty(mPassConfirm)) {
            ToastUtils.showToast("请输入确认密码");
            mViewRePassword.requestFocus();
            AnimationUtils.goShake(mBoxView);
        } else if (!mPass.equals(mPassConfirm)) {
            ToastUtils.showToast("两次密码输入不一致");
            AnimationUtils.goShake(mBoxView);
        } else if (!Regex.passwordRegex(mPass)) {
            //验证密码
            ToastUtils.showToast("新密码格式不对");
            // A format failure instead colors and shakes the password rule hint.
            mViewHint.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
            AnimationUtils.goShake(mViewHint);
        } else {
            // The request goes out only when MyApp.checkNetHint() returns false.
            if (!MyApp.checkNetHint()) {
                mPresenterResetPass.startRequest(isFindByEmail, captcha, reset_id, mViewPassword.getText().toString(), new DefaultCallback<HttpResult<FindPassResetBean>>() {

                    @Override
                    public void onComplete(String message) {

                    }

                    @Override
                    public void onResponseSuccessful(int responseCode, HttpResult<FindPassResetBean> res) {
                        // Only a result whose return_code equals STATUS_CODE_SUCC counts as
                        // success; a null result or any other code shows the generic data error.
                        if (res != null && res.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                            // 修改成功
                            ToastUtils.showToast("修改成功");
                            // Announces the reset on the default EventBus with type
                            // TYPE_FIND_PASS_RESET_PWD_SUCC before closing, so subscribers
                            // elsewhere can react.
                            EventBus.getDefault().post(new MessageEventBus("TYPE_FIND_PASS_RESET_PWD_SUCC", "",
                                    "密码找回成功"));
                            finish();
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                        }
                    }

                    @Override
                    public void onResponseFailure(int responseCode, ErrorBean error) {
                        // A null error shows nothing.
                        if (error != null)
                            ToastUtils.showToast(error.getMessage());
                    }
                });

            }
        }
    }

    /**
     * 发送验证码请求
     */
    private void sendCodeRequest() {
        // Same network guard as clickOK; the channel comes from isFindByEmail at the moment of the
        // click.
        if (!MyApp.checkNetHint()) {
            mCodePresenter.startRequest(isFindByEmail, reset_id, new DefaultPresenterInterface<HttpResult<FindPassCodeBean>>() {
                @Override
                public void onComplete(String message) {

                }

                @Override
                public void onResponseSuccessful(int responseCode, HttpResult<FindPassCodeBean> res) {
                    if (res != null && res.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                        ToastUtils.showToast("发送验证码成功");
                        // The countdown starts only after the server accepts the request; while it
                        // runs, onTick keeps the button unclickable, so its click handler cannot
                        // send another request.
                        timeCount.start();// 开始计时
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                    }
                }

                @Override
                public void onResponseFailure(int responseCode, ErrorBean error) {
                    if (error == null) {
                        return;
                    }
                    // One specific error code gets its own fixed message; any other failure shows
                    // the server's message.
                    if (error.getError_code() == 32230) {
                        ToastUtils.showToast("今日短信次数发送超限，请明日再试");
                    } else{
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Inner class so its callbacks can reach mIdentify; it only restyles that button and holds no
     * state of its own.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button in the blue style with the resend text.
            mIdentify.setTextColor(getResources().getColor(R.color.bg_actionbar));
            mIdentify.setText(getString(R.string.text_send_again));
            mIdentify.setClickable(true);
            mIdentify.setBackgroundResource(R.drawable.shape_stroke_blue);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mIdentify.setTextColor(getResources().getColor(R.color.colorc1c1));
            mIdentify.setBackgroundResource(R.drawable.shape_stroke_gray);

            mIdentify.setClickable(false);
            // Seconds are truncated by integer division, so 59999 ms left shows 59s.
            mIdentify.setText(millisUntilFinished / 1000 + "s" + "后重发");
        }
    }
}
