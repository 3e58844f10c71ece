/*
 * Screen that asks for the account password and a new email address. initDate sets the title to
 * change or bind wording from the intent_isbind_email extra and creates the presenters. The
 * confirm button checks the password, the email and the email format in that order, shows a toast
 * on the first failure, and calls sendEmail only when all three pass. The eye and delete icons
 * toggle password visibility and clear the password. initDate and initListener use views looked up
 * in initView, so initView must run first.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.presenter.SendPhoneNumberPresenter;
import com.peldavan.mobile.cloud.presenter.SetSecturityPhonePresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

public class ChangeEmailActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle;
    private Button mConfirmBtn;
    private EditText mEditPass;
    private EditText mEditEmail;
    private ImageView mPassWordEye;
    private ImageView mPassWordDelete;

    private SendPhoneNumberPresenter mSendNumPresenter;
    private SetSecturityPhonePresenter mSetPhonePresenter;

    /**
     * Trimmed input captured when confirm is clicked, for sendEmail to use.
     */
    private String mPassStr = "";
    private String mEmailStr = "";
    /**
     * Starts false, matching the masked password and gray eye set in initView.
     */
    private boolean isPassWordVisible = false;
    /**
     * Holds the intent_isbind_email extra. Null or empty means the bind title is shown, and any
     * other value gives the change title.
     */
    private String isBindEmail = "";

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mConfirmBtn = (Button) findViewById(R.id.btn_active);
        mEditPass = (EditText) findViewById(R.id.text_name);
        mEditEmail = (EditText) findViewById(R.id.text_email);
        mPassWordDelete = (ImageView) findViewById(R.id.img_pass_delete);
        mPassWordEye = (ImageView) findViewById(R.id.img_pass_eye);
        mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
        mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initDate() {
        isBindEmail = getIntent().getStringExtra("intent_isbind_email");
        mSendNumPresenter = new SendPhoneNumberPresenter(AccountManager.getAccessToken());
        mSetPhonePresenter = new SetSecturityPhonePresenter();
        if (!TextUtils.isEmpty(isBindEmail)) {
            mTitle.setText("修改邮箱");
        } else {
            mTitle.setText("绑定邮箱");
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
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassStr = mEditPass.getText().toString().trim();
                mEmailStr = mEditEmail.getText().toString().trim();
                // The first failed check shows its toast and stops; no shake animation is used on
                // this screen.
                if (!TextUtils.isEmpty(mPassStr)) {
                    if (!TextUtils.isEmpty(mEmailStr)) {
                        if (Regex.emailRegex(mEmailStr)) {
                            sendEmail();
                        } else {
                            ToastUtils.showToast("邮箱格式不正确");
                        }
                    } else {
                        ToastUtils.showToast("请输入您的新邮箱地址");
                    }
                } else {
                    ToastUtils.showToast("请输入您的账号密码");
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
                // Swaps between masked and plain text and the matching eye icon, then moves the
                // cursor back to the end.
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
        // index 8 for an 8-character password.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Reached from the confirm handler only when mPassStr is non-empty and mEmailStr is non-empty
     * and matches Regex.emailRegex.
     */
    private void sendEmail() {

    }
}
