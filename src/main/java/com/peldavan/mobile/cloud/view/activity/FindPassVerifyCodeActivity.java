/*
 * Collects an account identifier and an image captcha, then asks IsBindPresenter whether the
 * account has a phone or email bound for password recovery. A tab pair switches the identifier
 * between login ID and phone/email through isLoginID. That flag changes the hint and the
 * empty-field toast, and is sent with the request. A captcha image is fetched in initDate and
 * again after failed checks, and the key from each response is stored in mCaptchaKey so the typed
 * code is sent with its matching key. A bound account opens the next recovery screen. An EventBus
 * subscription registered in onCreate and removed in onDestroy closes this screen once a reset
 * succeeds further along the flow.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.presenter.GetImgCodePresenter;
import com.peldavan.mobile.cloud.presenter.IsBindPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.BitmapUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPassVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mViewAccount;
    private EditText mViewCode;
    private ImageView mIdentify;
    private TextView mIdentifyRefresh;
    private Button mBtnConfirm;
    private TextView mViewHint;
    private RelativeLayout mBoxView;

    private String mAccountStr;
    private String mIdentifyStr;

    /**
     * One underline drawable is shared by both tabs; only the selected tab carries it as its
     * bottom compound drawable.
     */
    private Drawable indiDrawable;
    private TextView mBtnTypeID;
    private TextView mBtnTypePhone;

    //图形验证码
    private GetImgCodePresenter mPresenterGetImgCode;
    //是否绑定
    private IsBindPresenter mPresenterIsBind;


    //图形验证码的url
    private String identifyUrl = "https://api.example/mobile/";
    private String sessionid = "";
    /**
     * Besides picking hints and toasts, this value is passed to isBind as its last argument,
     * isBakWebCourse.
     */
    private boolean isLoginID = true;// true 为登录ID，false 为手机/邮件
    /**
     * Stays empty until the first captcha response succeeds; each later success replaces it, so
     * isBind always sends the key of the image last shown.
     */
    private String mCaptchaKey = "";// 验证码标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy, so the subscription
        // lasts exactly as long as this instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_find_pass_email);
    }

    /**
     * Delivered on the main thread so finish() can run directly; any event type other than the
     * reset-success string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event) {
        switch (event.type) {
            case "TYPE_FIND_PASS_RESET_PWD_SUCC":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mIdentify = (ImageView) findViewById(R.id.ic_identify);
        AnimationUtils.alpha(mIdentify);
        mIdentifyRefresh = (TextView) findViewById(R.id.ic_identify_change);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_find_pass));
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mViewAccount = (EditText) findViewById(R.id.text_login_vpc);
        mViewCode = (EditText) findViewById(R.id.text_identify);
        mBtnTypeID = (TextView) findViewById(R.id.mBtnTypeID);
        mBtnTypePhone = (TextView) findViewById(R.id.mBtnTypePhone);
        indiDrawable = getResources().getDrawable(R.drawable.bg_indi_bottom);
        // setCompoundDrawables draws using the drawable's own bounds, so without this setBounds
        // call the indicator would have zero size and not appear.
        indiDrawable.setBounds(0, 0, indiDrawable.getMinimumWidth(), indiDrawable.getMinimumHeight());
        mBoxView = (RelativeLayout) findViewById(R.id.rl_edit_layout);
        mViewHint = (TextView) findViewById(R.id.mViewHint);

    }

    @Override
    public void initDate() {
        // Both presenters are created before postImgCode uses one. Confirm clicks reach isBind
        // only after this point, because initDate must run before it can use mPresenterIsBind.
        mPresenterGetImgCode = new GetImgCodePresenter();
        mPresenterIsBind = new IsBindPresenter();

        // The captcha is requested even when offline; the network check that follows only shows a
        // toast and stops nothing.
        postImgCode();
        if (!SystemUtils.checkAllNet(this)) {
            ToastUtils.showToast(getString(R.string.net_error));
        }
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mIdentifyRefresh.setOnClickListener(this);
        mBtnTypeID.setOnClickListener(this);
        mBtnTypePhone.setOnClickListener(this);
        mViewAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling instead of
                // consuming it.
                return false;
            }
        });

        mViewCode.addTextChangedListener(isEmojiListener(mViewCode));
        mViewAccount.addTextChangedListener(isEmojiListener(mViewAccount));
    }

    /**
     * Each call builds a separate watcher with its own temp and selection state, so the two fields
     * never share text. Any edit hides the error hint first. After the edit, if Regex.isEmoji
     * matches the whole current text, up to two characters before the cursor are removed and the
     * text is set back.
     */
    public TextWatcher isEmojiListener(final EditText editText) {
        TextWatcher watcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
                // temp holds the field's whole text after the change, not only the inserted part,
                // so the emoji test runs on everything typed.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
                hideHintView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                LogUtil.i("EditTextWatcher", "----afterTextChanged editStart：" + editStart + " editEnd:" + editEnd);
                if (Regex.isEmoji(temp.toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_input_is_no_emoji));
                    // Up to two chars are removed before the cursor, enough for one surrogate
                    // pair. For example, editStart 5 and editEnd 5 delete range [3,5); editStart 1
                    // deletes [0,1), since the start is clamped to 0.
                    s.delete(editStart > 2 ? editStart - 2 : 0, editEnd);
                    int tempSelection = editStart;
                    // setText fires this watcher again with the shortened text; if that text no
                    // longer matches, the recursion stops there.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        };
        return watcher;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refreshing uses the same network guard as a retry after a failed check.
            case R.id.ic_identify_change://刷新图形验证码
                clickImgCode();
                break;
            case R.id.mBtnTypeID:// 学号/工号
                // The two tab cases are mirror images: the selected tab gets the theme colour and
                // underline, and the other gets the hint colour and no drawable.
                mBtnTypeID.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                mBtnTypePhone.setTextColor(ContextCompat.getColor(this, R.color.hint_find_pwd_code));
                mBtnTypeID.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypePhone.setCompoundDrawables(null, null, null, null);
                mViewAccount.setHint(getResources().getString(R.string.et_input_number));
                isLoginID = true;
                hideHintView();
                break;
            case R.id.mBtnTypePhone:// 邮箱/手机号
                mBtnTypePhone.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                mBtnTypeID.setTextColor(ContextCompat.getColor(this, R.color.hint_find_pwd_code));
                mBtnTypePhone.setCompoundDrawables(null, null, null, indiDrawable);
                mBtnTypeID.setCompoundDrawables(null, null, null, null);
                mViewAccount.setHint(getResources().getString(R.string.et_input_phone_or_email));
                isLoginID = false;
                hideHintView();
                break;
            case R.id.btn_confirm:
                mAccountStr = mViewAccount.getText().toString();
                mIdentifyStr = mViewCode.getText().toString();

                // trim() makes whitespace-only input count as empty. The account is checked first,
                // so with both fields blank only the account toast shows.
                if (TextUtils.isEmpty(mAccountStr.trim())) {
                    AnimationUtils.goShake(mBoxView);
                    if (isLoginID) {
                        ToastUtils.showToast("请输入学号/工号");
                    } else {
                        ToastUtils.showToast("请输入邮箱/手机号");
                    }
                    // break leaves the switch early, so no request is made while a field is empty.
                    break;
                } else if (TextUtils.isEmpty(mIdentifyStr.trim())) {
                    AnimationUtils.goShake(mBoxView);
                    ToastUtils.showToast("请输入验证码");
                    break;
                }

                // The bind request is sent only when MyApp.checkNetHint() returns false; otherwise
                // the click does nothing more here.
                if (!MyApp.checkNetHint()) {
                    isBind(mAccountStr, mIdentifyStr, mCaptchaKey, isLoginID);
                }
                break;

            case R.id.iv_title_left:
                finish();
                break;
        }
    }


    private void clickImgCode() {
        if (!MyApp.checkNetHint()) {
            // The fade animation is replayed on the image before the new request, as visual
            // feedback that a refresh started.
            AnimationUtils.alpha(mIdentify);
            postImgCode();
        }
    }

    /**
     * 获取图形验证码方法
     */
    private void postImgCode() {
        mPresenterGetImgCode.startRequest(new DefaultPresenterInterface<HttpResult<ImgCodeBean>>() {
                                              @Override
                                              public void onResponseSuccessful(int responseCode, HttpResult<ImgCodeBean> data) {
                                                  // Key and image change only on a success status with
                                                  // a non-null body, so any other response leaves the
                                                  // previous image and key in place.
                                                  if (null != data && ContantUtils.STATUS_CODE_SUCC == data.getReturn_code()) {
                                                      ImgCodeBean imgEntity = data.getData();
                                                      if (null != imgEntity) {
                                                          mCaptchaKey = imgEntity.getCaptcha_key();
                                                          // The image arrives as a string in the JSON and is
                                                          // turned into a Bitmap by BitmapUtil.
                                                          Bitmap bm = BitmapUtil.stringtoBitmap(imgEntity.getImg());
                                                          mIdentify.setImageBitmap(bm);
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onResponseFailure(int responseCode, ErrorBean data) {
                                                  ErrorCodeUtils.failedSkipFailure(FindPassVerifyCodeActivity.this, data);
                                              }

                                              @Override
                                              public void onComplete(String message) {
                                                  //请求结束时候触发

                                              }
                                          }

        );
    }

    /**
     * 获取是否绑定方法
     */
    private void isBind(String number, String captcha, String capKey, boolean isBakWebCourse) {
        // The request carries the raw account text, the typed captcha, the stored captcha key and
        // the login-ID flag, in that order.
        mPresenterIsBind.startRequest(number, captcha, capKey, isBakWebCourse, new DefaultPresenterInterface<HttpResult<IsBindBean>>() {
                    @Override
                    public void onResponseSuccessful(int responseCode, HttpResult<IsBindBean> data) {

                        if (null != data) {
                            IsBindBean dataBean = data.getData();
                            if (ContantUtils.STATUS_CODE_SUCC == data.getReturn_code() && null != dataBean) {

                                // A bound account needs at least one channel. When both phone and
                                // email are empty, the default unbound hint shows and a new
                                // captcha is fetched for the next try.
                                if (TextUtils.isEmpty(dataBean.getPhone()) && TextUtils.isEmpty(dataBean.getEmail())) {
                                    showHintView("");
                                    clickImgCode();
                                } else {
                                    // Either channel may still be empty here; both are forwarded
                                    // with reset_id for the next screen to use.
                                    ActivityUtils.startFindPassActivity(FindPassVerifyCodeActivity.this, dataBean.getPhone(), dataBean.getEmail(), dataBean.getReset_id());
                                }
                            } else {
                                //请求失败
                                ErrorCodeUtils.failedSkip(FindPassVerifyCodeActivity.this, data.getCode(), data.getMessage());
                            }
                        } else {
                            // A null body is treated as unreadable JSON, and the captcha is
                            // refreshed so the next attempt has a fresh image.
                            ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                            clickImgCode();
                        }
                    }

                    @Override
                    public void onResponseFailure(int responseCode, ErrorBean data) {
                        // Failure goes to the shared error handler first; the server message goes
                        // into the inline hint only when an ErrorBean arrived, but the captcha is
                        // refreshed in every case.
                        ErrorCodeUtils.failedSkipFailure(FindPassVerifyCodeActivity.this, data);
                        if (null != data) {
                            showHintView(data.getMessage());
                        }
                        clickImgCode();
                    }

                    @Override
                    public void onComplete(String message) {
                        //请求结束时候触发

                    }
                }
        );
    }


    /**
     * An empty or null message falls back to the default unbound text. A "*" is prefixed unless
     * one already appears anywhere in the text: "Not found" becomes "*Not found", while "a*b" is
     * left as is.
     */
    private void showHintView(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.hint_find_pwd_isbind_unbind);
        }
        if (!msg.contains("*")) {
            msg = "*" + msg;
        }
        mViewHint.setText(msg);
        mViewHint.setVisibility(View.VISIBLE);
        AnimationUtils.goShake(mViewHint);
    }

    private void hideHintView() {
        if (mViewHint.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form does
            // not shift when the hint toggles.
            mViewHint.setVisibility(View.INVISIBLE);
        }
    }
}
