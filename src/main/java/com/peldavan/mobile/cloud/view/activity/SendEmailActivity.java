/*
 * Confirms that an email was sent to the account named in the "user_account" intent extra, and
 * colours part of that message. It also runs a 60-second countdown on the confirm button. While
 * the countdown runs, confirm shows a toast instead of closing the screen. The back and login
 * buttons open the login screen and close this one. onCreate calls initView before initDate,
 * because initDate starts the timer that initView creates.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

/**
 * 已发送给邮箱
 */
public class SendEmailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBack;
    private TextView mTitle;
    private Button mBtnConfirm,mBtnLogin;
    private TextView mTextContent;
    private String mUserAccount;
    private TimeCount timeCount;
    /**
     * True from the first tick until onFinish, and it decides what the confirm button does.
     */
    private boolean isTimeCounting=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        initView();
        initDate();
        initListener();
        getLayoutId();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no more ticks reach this screen's views after it is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_find_pass));
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTextContent = (TextView) findViewById(R.id.text_content);
        // 60,000 ms in total, ticking every 1,000 ms.
        timeCount= new TimeCount(60*1000, 1000);
    }

    @Override
    public void initDate() {
        mUserAccount = getIntent().getStringExtra("user_account");
        // When the extra is absent, the message text keeps what the layout provides.
        if(mUserAccount!=null){
            String content = String.format(getResources().getString(R.string.text_send_email),mUserAccount);
            SpannableStringBuilder style=new SpannableStringBuilder(content);
            // The colour span uses fixed offsets: it covers characters 12 through length minus 10,
            // which depend on the fixed text of the format string around the account. For a
            // 40-character message it colours indices 12 to 29.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_actionbar)),12,content.length()-10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextContent.setText(style);
        }
        timeCount.start();
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
            case R.id.btn_login:
                ActivityUtils.startLoginActivity(this);
                finish();
                break;
            case R.id.btn_confirm:
                // Confirm closes the screen only after the countdown has finished.
                if(!isTimeCounting){
                    finish();
                }else{
                    ToastUtils.showToast("邮件发送过于频繁，请稍后再试");
                }
                break;
        }
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
            mBtnConfirm.setBackgroundResource(R.drawable.shape_solid_gray_300);
            mBtnConfirm.setText(getString(R.string.text_send_email_again)+"("+millisUntilFinished / 1000+"s"+")");
            isTimeCounting=true;
        }
        @Override
        public void onFinish() {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.white));
            mBtnConfirm.setText(getString(R.string.text_send_email_again));
            mBtnConfirm.setBackgroundResource(R.drawable.shape_solid_blue_300);
            isTimeCounting=false;
        }
    }
}
