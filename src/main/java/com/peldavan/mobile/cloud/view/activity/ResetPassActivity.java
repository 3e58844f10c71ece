/*
 * Sets a new password at the end of the phone-recovery flow and sends it with the sms_id and
 * user_id extras through FindPassPhonePresenter. initDate reads the ids and creates the presenter.
 * The confirm button runs clickOK, which validates the two fields and then shows a loading dialog
 * and calls resetPassword. On success a TYPE_FIND_PASS_RESET_PWD_SUCC event is posted, the login
 * page is opened and this page finishes. On failure the server message is toasted, and onComplete
 * dismisses the dialog.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.FindPassPhonePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码（短信找回的旧流程）：输入两次新密码，连同短信记录 sms_id 与 user_id 提交。
 * 成功后回到登录页。
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mEditPwd;
    private EditText mEditPwdConfirm;
    private TextView mViewHint;
    private LinearLayout mBoxView;
    private Button mConfirmBtn;

    /**
     * Both start empty and are reset to empty when the extra is missing, so the request is sent
     * with "" rather than null.
     */
    private String sms_id = "";
    private String user_id = "";

    private FindPassPhonePresenter mResetPresenter;
    private CustomProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_find_pass));
        mBoxView = (LinearLayout) findViewById(R.id.ll_reset_pass_box);
        mEditPwd = (EditText) findViewById(R.id.et_reset_password);
        mEditPwdConfirm = (EditText) findViewById(R.id.et_reset_password_confirm);
        mViewHint = (TextView) findViewById(R.id.tv_reset_pass_hint);
        mConfirmBtn = (Button) findViewById(R.id.btn_reset_pass_confirm);
    }

    @Override
    public void initDate() {
        // Both ids come from ActivityUtils.startResetPassActivity; a missing extra is sent as "".
        sms_id = getIntent().getStringExtra("sms_id");
        user_id = getIntent().getStringExtra("user_id");
        if (sms_id == null) {
            sms_id = "";
        }
        if (user_id == null) {
            user_id = "";
        }
        mResetPresenter = new FindPassPhonePresenter();
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_reset_pass_confirm:
                // Fast repeat taps on confirm are dropped, so one tap sends one request; the back
                // arrow is not throttled.
                if (!MyApp.isFastClick()) {
                    clickOK();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same checks and order as the other password screens: empty, mismatch, format, network.
     */
    private void clickOK() {
        // Both fields are trimmed, so surrounding spaces are neither part of the password nor a
        // cause of mismatch: " abc1 " and "abc1" count as equal.
        String pass = mEditPwd.getText().toString().trim();
        String passConfirm = mEditPwdConfirm.getText().toString().trim();
        // One empty field is enough to stop here, before the match check is reached.
        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(passConfirm)) {
            ToastUtils.showToast("请输入新的登录密码");
            AnimationUtils.goShake(mBoxView);
        } else if (!pass.equals(passConfirm)) {
            ToastUtils.showToast("两次密码输入不一致");
            AnimationUtils.goShake(mBoxView);
        } else if (!Regex.passwordRegex(pass)) {
            ToastUtils.showToast("新密码格式不对");
            // A format error recolours and shakes the password-rule hint, not the input box, to
            // point the user at the rule.
            mViewHint.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
            AnimationUtils.goShake(mViewHint);
        } else if (!MyApp.checkNetHint()) {
            // Created on the first valid attempt and reused on later ones.
            if (mDialog == null) {
                mDialog = CustomProgressDialog.createLoadingDialog(this);
            }
            mDialog.show();
            resetPassword(pass);
        }
    }

    private void resetPassword(String password) {
        mResetPresenter.startRequest(sms_id, password, user_id, new DefaultPresenterInterface<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int code, NoBodyEntity data) {
                ToastUtils.showToast("新密码设置成功");
                // The type is a literal string, so subscribers must match this exact text.
                EventBus.getDefault().post(new MessageEventBus("TYPE_FIND_PASS_RESET_PWD_SUCC", "", "密码找回成功"));
                // Opens the login page and closes this one, where the new password is used next.
                ActivityUtils.startLoginActivity(ResetPassActivity.this);
                finish();
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // A null error shows no toast.
                if (error != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            @Override
            public void onComplete(String message) {
                // The only place the dialog is hidden after a request, apart from onDestroy.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the page is destroyed is dismissed so its window is not
        // leaked.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
