/*
 * Shows the password-recovery choices for an account, taking the secure mobile, secure email and
 * org number from the launching intent. The phone or email row is hidden when its value is empty.
 * The phone button hands off to the phone flow at once. The email button first asks
 * FindPassEmailPresenter to send for the org number, and opens the email-sent screen only on
 * success. initView must run before initDate, because initDate writes to the views and rows that
 * initView looks up.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.FindPassEmailPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

public class FindPassSelectActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitle;
    private Button mPhoneBtn;
    private TextView mPhoneText;
    private Button mEmailBtn;
    private TextView mEmailText;
    /**
     * Starts empty, but initDate overwrites it with getStringExtra, which yields null for a
     * missing extra; that null is then passed on unchanged to the next screen.
     */
    private String mobile = "";
    private String email = "";
    private String org_number = "";
    private LinearLayout layout_phone;
    private LinearLayout layout_email;

    //取邮箱验证码
    private FindPassEmailPresenter mFindEmailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_find_pass));
        mPhoneBtn = (Button) findViewById(R.id.tv_phone);
        mPhoneText = (TextView) findViewById(R.id.tv_bind_phone_number);
        mEmailBtn = (Button) findViewById(R.id.tv_email);
        mEmailText = (TextView) findViewById(R.id.tv_bind_email_number);

        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        layout_email = (LinearLayout) findViewById(R.id.layout_email);

        // Kept for the life of the screen; sendEmailFindPass reuses this one instance for every
        // email-button press.
        mFindEmailPresenter = new FindPassEmailPresenter();
    }

    @Override
    public void initDate() {
        org_number = getIntent().getStringExtra("acctive_org_number");
        mobile = getIntent().getStringExtra("acctive_secure_mobile");
        email = getIntent().getStringExtra("acctive_secure_email");
        // TextUtils.isEmpty is true for both null and "", so a missing extra and a blank one both
        // hide the row rather than showing an empty number.
        if (TextUtils.isEmpty(mobile)) {
            layout_phone.setVisibility(View.GONE);
        } else {
            mPhoneText.setText(mobile);
        }
        if(TextUtils.isEmpty(email)) {
            layout_email.setVisibility(View.GONE);
        } else {
            mEmailText.setText(email);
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

        // The phone route needs no request here; the mobile and org number are forwarded and the
        // next screen takes over.
        mPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startFindPassPhoneActivity(FindPassSelectActivity.this, mobile, org_number);
            }
        });

        mEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailFindPass();
            }
        });
    }

    /**
     * The send request is keyed only by org_number. The email string is not sent; it is used only
     * to show the address on the next screen, and that screen opens only after a successful
     * response.
     */
    private void sendEmailFindPass() {
        mFindEmailPresenter.startRequest(org_number, new DefaultPresenterInterface<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int responseCode, NoBodyEntity data) {
                ActivityUtils.startSendEmailActivity(FindPassSelectActivity.this, email);
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean data) {
                // On failure the user stays on this screen with the server's message as a toast,
                // so the email button can be pressed again.
                ToastUtils.showToast(data.getMessage());
            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
