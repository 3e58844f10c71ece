/*
 * Collects an answer to the question whose id arrives in the intent, checks it, and sends it
 * through AddWriteAnswerPresenter. A tap on the banner button goes through clickSend, which
 * validates the text, shows a progress dialog and disables the button before post() sends it. The
 * callback's onComplete re-enables the button and dismisses the dialog. On success it broadcasts a
 * MessageEventBus event carrying the question id, then closes the screen. A TextWatcher enforces
 * the 500-character limit while the user types.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.AddWriteAnswerPresenter;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.ScrollEditText;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 写回答
 *
 */

public class DiscussWriteAnswerActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "DiscussWriteAnswerActivity";

    private LinearLayout mViewAddImage;
    private ScrollEditText mViewContent;
    private View mBtnRight;

    /**
     * Question being answered; sent with the answer and reused as the payload of the success
     * event.
     */
    private String question_id;
    /**
     * Filled by clickSend with the trimmed text; post() reads it, so clickSend must run first.
     */
    private String content;
    private AddWriteAnswerPresenter mPresenter;
    /**
     * Created lazily on the first valid send and reused after that; it stays null until then.
     */
    private CustomProgressDialog mDialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
    }

    @Override
    public void initView() {
        mViewAddImage = (LinearLayout) findViewById(R.id.mViewAddImage);
        mViewContent = (ScrollEditText) findViewById(R.id.mViewContent);
        mBtnRight = findViewById(R.id.mBtnRight);

    }

    @Override
    public void initDate() {
        question_id = getIntent().getStringExtra("question_id");
        mPresenter = new AddWriteAnswerPresenter();
    }

    private void post() {
        mPresenter.startRequest(question_id, content, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestId, DiscussSendBean bean) {
                if (bean != null) {
                    // Token errors are checked before error_code and handled by
                    // ErrorCodeUtils.failedSkip instead of a toast.
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussWriteAnswerActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast("发布成功");
                            // Other screens listening on the default EventBus learn which question
                            // got a new reply before this one finishes.
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_SEND_REPLY_SUCC", question_id, "写回答发布成功"));
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }
                } else {
                    // In this branch bean is null, so the toast always shows the generic data
                    // error string.
                    ToastUtils.showToast(bean != null ? bean.getMessage() : getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean bean) {
                ErrorCodeUtils.failedSkipFailure(DiscussWriteAnswerActivity.this, bean);
            }

            @Override
            public void onComplete(String requestId) {
                // Runs after success or failure, so the send button disabled in clickSend becomes
                // usable again either way.
                mBtnRight.setClickable(true);
                mDialogProgress.dismiss();
            }
        });
    }

    @Override
    public void initListener() {
        Banner.init(this, "写回答", "发布");
        mViewAddImage.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mViewContent.addTextChangedListener(contentLimitWatcher);
    }

    @Override
    protected void onStop() {
        mViewContent.clearFocus();
        // Clears focus and hides the keyboard before the screen leaves the foreground.
        SoftKeyBoardUtils.hideSoftKeyBoar(this, mViewContent);
        super.onStop();
    }

    private void clickSend() {
        content = mViewContent.getText().toString().trim();
        // Whitespace-only input trims to empty and is refused here.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容必填");
        } else if (content.length() > 500) {
            ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_write_answer));
            mViewContent.requestFocus();
        } else if (!(MyApp.checkNetHint())) {
            if (mDialogProgress == null) {
                mDialogProgress = CustomProgressDialog.createLoadingDialog(this, getResources().getString(R.string.hint_loading_send), false);
            }
            mDialogProgress.show();
            // Blocks a second send while this one is in flight; onComplete re-enables it.
            mBtnRight.setClickable(false);
            post();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that MyApp.isFastClick reports as too quick are ignored. Only the send button's id
        // is acted on.
        if (!MyApp.isFastClick()) {
            switch (v.getId()) {
                case R.id.mBtnRight:
                    clickSend();
                    break;
            }
        }
    }

    TextWatcher contentLimitWatcher = new TextWatcher() {
        int editStart;
        int editEnd;
        // Latest full text seen in onTextChanged; afterTextChanged reads its length.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewContent.getSelectionStart();
            editEnd = mViewContent.getSelectionEnd();
            // For example, typing a 501st character at the end gives a cursor at 501, so the
            // character in the range 500 to 501 is removed and the text returns to 500.
            if (temp.length() > 500) {
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_write_answer));
                // Over the limit: drop the character before the cursor and restore the cursor
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Setting the text again notifies this watcher again, which checks the length once
                // more.
                mViewContent.setText(s);
                mViewContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing an open dialog before destruction keeps its window from outliving the
        // activity.
        if (mDialogProgress != null && mDialogProgress.isShowing()) {
            mDialogProgress.dismiss();
        }
        super.onDestroy();
    }

}
