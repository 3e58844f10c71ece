/*
 * Shows which phone number and email are bound to the signed-in account, and opens the password
 * and binding screens when their rows are tapped. initView looks up the rows and labels,
 * initListener sends their clicks to onClick, and initDate asks CheckIsBindPresenter for the
 * current bindings. The response fills each row's label and value and stores the bound phone and
 * email in fields, which onClick later passes to the binding screen. When a binding screen returns
 * with result data, onActivityResult repeats the request so the rows show the change.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.presenter.CheckIsBindPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.IViewOperate;

public class SettingAccountActivity extends BaseActivity implements View.OnClickListener, IViewOperate {


    private ImageView mBack;
    private TextView mTitle;

    private RelativeLayout mPassInfo;
    private RelativeLayout mPhoneInfo;
    private RelativeLayout mEmailInfo;

    private TextView mBindPhoneText;
    private TextView mEmailText;

    private ImageView mSetting;

    private CheckIsBindPresenter mPresenterIsBind;

    /**
     * Bound phone and email from the last successful check. They stay empty until a response
     * carries a non-empty value, so a tap before then passes an empty string to the binding
     * screen. A later response with an empty value does not reset them.
     */
    private String bind_phone = "";
    private String bind_email = "";

    private TextView mBindPhoneNum;
    private TextView mEmailNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
    }

    /**
     * Assigns every view field used by initListener and postIsBind, so it must run before either
     * of them.
     */
    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);

        mBindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        mBindPhoneNum = (TextView) findViewById(R.id.tv_phone);

        mEmailText = (TextView) findViewById(R.id.tv_email_text);
        mEmailNum = (TextView) findViewById(R.id.tv_email);

        mSetting = (ImageView) findViewById(R.id.tv_actionbar_right);
        mSetting.setVisibility(View.GONE);

        mTitle.setText(R.string.setting_account);

        mPassInfo = (RelativeLayout) findViewById(R.id.layout_change_pass);
        mPhoneInfo = (RelativeLayout) findViewById(R.id.layout_change_phone);
        mEmailInfo = (RelativeLayout) findViewById(R.id.layout_change_email);



    }

    @Override
    public void initDate() {
        postIsBind();
    }

    /**
     * The presenter is built only once, and the access token is read only at that moment. Later
     * refreshes reuse the same presenter and do not read the token again.
     */
    private void postIsBind() {
        if(mPresenterIsBind == null){

            mPresenterIsBind = new CheckIsBindPresenter(AccountManager.getAccessToken());
        }

        mPresenterIsBind.startRequest(new DefaultCallback<HttpResult<CheckIsBindBean>>(){

            @Override
            public void onResponseSuccessful(int requestId, HttpResult<CheckIsBindBean> result) {

                // A null result shows the data-parse error toast. A result whose return code is
                // not STATUS_CODE_SUCC goes to ErrorCodeUtils.failedSkip with its code and
                // message.
                if(result != null){
                    if(result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC){
                        CheckIsBindBean checkIsBindBean  = result.getData();

                        // Each row has two modes. With a non-empty value, the label switches to
                        // the change text, the value is shown and it is saved for onClick. With a
                        // null or empty value, the label switches to the bind text and the value
                        // cell shows a prompt to bind.
                        if(!TextUtils.isEmpty(checkIsBindBean.getPhone())){
                            mBindPhoneText.setText("修改手机号");
                            mBindPhoneNum.setText(checkIsBindBean.getPhone());
                            bind_phone = checkIsBindBean.getPhone();
                        }else{
                            mBindPhoneText.setText("手机号绑定");
                            mBindPhoneNum.setText("去绑定");
                        }

                        if(!TextUtils.isEmpty(checkIsBindBean.getEmail())){
                            mEmailText.setText("修改邮箱");
                            mEmailNum.setText(checkIsBindBean.getEmail());
                            bind_email = checkIsBindBean.getEmail();
                        }else{
                            mEmailText.setText("邮箱绑定");
                            mEmailNum.setText("去绑定");
                        }
                    }else{
                        ErrorCodeUtils.failedSkip(SettingAccountActivity.this, result.getCode(), result.getMessage());
                    }
                }else{
                    ToastUtils.showToast(MyApp.mContext,getResources().getString(R.string.error_data_json));
                }



            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // Request-level failures go to ErrorCodeUtils.failedSkipFailure with this activity
                // as the context.
                ErrorCodeUtils.failedSkipFailure(SettingAccountActivity.this,errorBean);
            }

            @Override
            public void onComplete(String s) {

            }
        });

    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mPassInfo.setOnClickListener(this);
        mPhoneInfo.setOnClickListener(this);
        mEmailInfo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Returns early when MyApp.isFastClick() is true, before any navigation or finish.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_change_pass:
                ActivityUtils.startChangePassActivity(this);
                break;
            case R.id.layout_change_phone:
                // The phone and email rows open the same binding screen. The boolean picks email
                // (true) or phone (false), and the currently bound value is passed along, or an
                // empty string if none has been loaded.
                ActivityUtils.startChangeBindActivity(this,bind_phone,false);
                break;
            case R.id.layout_change_email:
                ActivityUtils.startChangeBindActivity(this,bind_email,true);
                break;
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_RESULTFOR_CHANGE_BIND reloads, and only when the returned Intent is
        // non-null. resultCode is not checked, so any return that carries data refreshes both
        // rows.
        switch (requestCode){
            case ActivityUtils.REQUEST_CODE_RESULTFOR_CHANGE_BIND:
                if(data != null){
                    postIsBind();
                }
                break;

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
