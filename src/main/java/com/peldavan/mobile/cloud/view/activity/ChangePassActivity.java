/*
 * Lets the user change the login password. initView binds three password rows (old, new, confirm),
 * the confirm button and the presenter. initListener, which reads those fields, must run after
 * initView and routes every click to onClick. Each row has a clear button and an eye toggle that
 * switches its field between masked and plain text. The confirm button runs clickOK, which
 * validates the trimmed inputs in a fixed order and, if they pass, shows a loading dialog and
 * calls changePassWord. The presenter callback closes the screen on success, reports the error on
 * failure, and dismisses the dialog in onComplete.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.ChangeLoginPassPresenter;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;

/**
 * 修改登录密码
 */
public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;

    /**
     * mEditPwd is the new-password field: clickOK reads it into mPass and checks it against the
     * confirm field below.
     */
    private ImageView mPwdDetele;
    private ImageView mPwdEye;
    private EditText mEditPwd;
    //修改密码
    private ImageView mPwdDeteleConfirm;
    private ImageView mPwdEyeConfirm;
    private EditText mEditPwdConfirm;
    //输入旧密码
    private ImageView mPwdDeteleold;
    private ImageView mPwdEyeold;
    private EditText mEditPwdold;

    private Button mConfirmBtn;
    private TextView mViewHint;
    private RelativeLayout mBoxView;

    /**
     * Visibility flags for the eye toggles of the new, confirm and old fields. false means masked
     * and goes with the gray eye icon.
     */
    private boolean isPassWordVisible = false;
    private boolean isPassConfirmVisible = false;
    private boolean isPassConfirmold = false;

    /**
     * mOldPass, mPass and mPassConfirm are filled by clickOK and read later by changePassWord, so
     * they only hold current input once clickOK has run.
     */
    private ChangeLoginPassPresenter mChangePresenter;
    private String mOldPass = "";
    private String mPass = "";
    private String mPassConfirm = "";
    /**
     * Loading dialog, created on the first submission that passes validation and reused after
     * that. onComplete and onDestroy dismiss it.
     */
    private CustomProgressDialog mDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText("修改登录密码");

        mPwdDetele = (ImageView) findViewById(R.id.img_pwd_delete);
        mPwdEye = (ImageView) findViewById(R.id.img_pwd_eye);
        mEditPwd = (EditText) findViewById(R.id.text_old_pass);

        mPwdDeteleConfirm = (ImageView) findViewById(R.id.img_pwd_delete_confirm);
        mPwdEyeConfirm = (ImageView) findViewById(R.id.img_pwd_eye_confirm);
        mEditPwdConfirm = (EditText) findViewById(R.id.et_password_confirm);
        //初始化旧密码
        mPwdDeteleold = (ImageView) findViewById(R.id.img_pwd_delete_old);
        mPwdEyeold = (ImageView) findViewById(R.id.img_pwd_eye_old);
        mEditPwdold = (EditText) findViewById(R.id.et_password_old);
        mConfirmBtn = (Button) findViewById(R.id.btn_active);
        mViewHint = (TextView) findViewById(R.id.mViewHint);
        mBoxView = (RelativeLayout)findViewById(R.id.rl_edit);
        // Created here once. Every changePassWord call goes through this instance.
        mChangePresenter = new ChangeLoginPassPresenter();
    }

    @Override
    public void initDate() {

    }

    /**
     * 初始化监听事件
     */
    @Override
    public void initListener() {
        // Every listener below reads a field assigned in initView; if this ran first, it would
        // throw NullPointerException.
        mBack.setOnClickListener(this);

        mPwdEye.setOnClickListener(this);
        mPwdDetele.setOnClickListener(this);

        mPwdEyeConfirm.setOnClickListener(this);
        mPwdDeteleConfirm.setOnClickListener(this);

        mPwdEyeold.setOnClickListener(this);
        mPwdDeteleold.setOnClickListener(this);

        mConfirmBtn.setOnClickListener(this);

        // The emoji filter is attached only to the new and confirm fields. The old-password field
        // takes any input.
        mEditPwd.addTextChangedListener(isEmojiListener(mEditPwd));
        mEditPwdConfirm.addTextChangedListener(isEmojiListener(mEditPwdConfirm));
    }

    /**
     * Builds a watcher bound to one EditText. onTextChanged stores the field's text, and
     * afterTextChanged tests it with Regex.isEmoji. On a match it shows a hint toast and cuts text
     * just before the cursor.
     */
    public TextWatcher isEmojiListener(final EditText editText) {
        return new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
                // s is the field's entire text, not only the inserted part, so the emoji test in
                // afterTextChanged covers everything typed so far.
                temp = s;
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
                    // Deletes from two chars before the caret (clamped at 0) to the selection end.
                    // Two UTF-16 units is the size of an emoji stored as a surrogate pair.
                    // Example: caret at 5 deletes indices 3 and 4; caret at 1 deletes only index
                    // 0.
                    s.delete(editStart > 2 ? editStart - 2 : 0, editEnd);
                    int tempSelection = editStart;
                    // setText fires this watcher again, where the test runs on the shortened text.
                    // Afterwards the caret is set back to the saved start position.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // When MyApp.isFastClick() returns true, the click is dropped, so a rapid repeat tap on
        // any control, the confirm button included, does nothing.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_pwd_delete:
                mEditPwd.setText("");
                break;
            case R.id.img_pwd_eye:
                // If visible, switch back to PasswordTransformationMethod with the gray eye. If
                // masked, switch to HideReturnsTransformationMethod, which shows the characters,
                // with the normal eye.
                if (isPassWordVisible) {
                    isPassWordVisible = false;
                    mPwdEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassWordVisible = true;
                    mPwdEye.setImageResource(R.mipmap.ic_eye);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the caret back at the end of the text after the transformation change, so
                // typing carries on from the end.
                initFocusPosition(mEditPwd);
                break;
            case R.id.img_pwd_delete_confirm:
                mEditPwdConfirm.setText("");
                break;
            case R.id.img_pwd_eye_confirm:
                if (isPassConfirmVisible) {
                    isPassConfirmVisible = false;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassConfirmVisible = true;
                    mPwdEyeConfirm.setImageResource(R.mipmap.ic_eye);
                    mEditPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                initFocusPosition(mEditPwdConfirm);
                break;
            case R.id.btn_active:
                clickOK();
                break;
            //旧密码
            case R.id.img_pwd_delete_old:
                mEditPwdold.setText("");
                break;
            case R.id.img_pwd_eye_old:
                if (isPassConfirmold) {
                    isPassConfirmold = false;
                    mPwdEyeold.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPwdold.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassConfirmold = true;
                    mPwdEyeold.setImageResource(R.mipmap.ic_eye);
                    mEditPwdold.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                initFocusPosition(mEditPwdold);
                break;
            case R.id.iv_title_left:
                // Closes the screen without sending anything.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 点击确定判断
     */
    private void clickOK() {
        // The inputs are trimmed, so spaces-only counts as empty. The checks stop at the first
        // failure: old empty, new or confirm empty, new different from confirm, new failing
        // Regex.passwordRegex, then MyApp.checkNetHint(). Example: old "a", new "abc123", confirm
        // "abc124" stops at the mismatch and shakes mBoxView.
        mOldPass = mEditPwdold.getText().toString().trim();
        mPass = mEditPwd.getText().toString().trim();
        mPassConfirm = mEditPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(mOldPass)) {
            ToastUtils.showToast("请输入旧的登录密码");
            AnimationUtils.goShake(mBoxView);
        } else if (TextUtils.isEmpty(mPass) || TextUtils.isEmpty(mPassConfirm)) {
            ToastUtils.showToast("请输入新的登录密码");
            AnimationUtils.goShake(mBoxView);
        } else if (!mPass.equals(mPassConfirm)) {
            ToastUtils.showToast("两次密码输入不一致");
            AnimationUtils.goShake(mBoxView);
        } else if (!Regex.passwordRegex(mPass)) {
            ToastUtils.showToast("新密码格式不对");
            // A format failure recolors and shakes the hint text view rather than the input box.
            mViewHint.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
            AnimationUtils.goShake(mViewHint);
        } else if (!MyApp.checkNetHint()) {
            // The dialog is built once and reused on later submissions.
            if (mDailog == null) {
                mDailog = CustomProgressDialog.createLoadingDialog(this);
            }
            mDailog.show();
            // 密码设置的接口
            changePassWord();
        }
    }

    /**
     * 光标移到末尾
     *
     * @param editText
     */
    private void initFocusPosition(EditText editText) {
        // With empty text there is nothing to move, so setSelection is skipped.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().toString().length());
        }
    }
    /**
     * 修改密码
     */
    public void changePassWord() {
        // Sends the old password and the confirm value. After clickOK's equality check, the
        // confirm value matches mPass.
        mChangePresenter.startRequest(mOldPass,mPassConfirm, new DefaultPresenterInterface<NoBodyEntity>() {

            @Override
            public void onResponseSuccessful(int code, NoBodyEntity answer) {
                LogUtil.i("TAG", "changePassWord--onResponseSuccessful" + answer);
                ToastUtils.showToast("新密码设置成功");
                // On success the screen closes straight away.
                ChangePassActivity.this.finish();
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
                // On failure the server message is shown, then the ErrorBean is passed to
                // ErrorCodeUtils.failedSkipFailure with this activity.
                ErrorCodeUtils.failedSkipFailure(ChangePassActivity.this, error);
            }

            @Override
            public void onComplete(String message) {
                // mDailog is non-null here only because clickOK creates it before calling
                // changePassWord. Calling changePassWord by another path before any valid
                // submission would throw here.
                mDailog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is closed so it does not outlive
        // its window.
        if (mDailog != null && mDailog.isShowing()) {
            mDailog.dismiss();
        }
    }
}
