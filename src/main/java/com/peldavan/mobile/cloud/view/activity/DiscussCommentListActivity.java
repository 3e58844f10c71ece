/*
 * Shows a paged list of replies under one discussion comment, and lets the user post a new comment
 * or reply and delete their own entries. The parent id comes from the launching intent, and
 * onRefresh loads page 1 through post(). The load-more listener asks for further pages until the
 * adapter holds totalCount items. Sending goes through AddCommentPresenter, with mIdToReply
 * choosing between a plain comment and a reply. Deleting runs as a chain: a bottom sheet, a
 * confirm dialog, postDel, then a result dialog whose confirm button removes the row.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentBean;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.AddCommentPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelCommentPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussCommentListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.DiscussCommentListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.RefreshLayout;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own pull-to-refresh listener and its own click handler for the comment box,
 * the send button and the cancel-reply button.
 */
public class DiscussCommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String TAG = "DiscussCommentListActivity";
    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    private RefreshLayout swipeLayout;
    private LinearLayout mBoxComment, mBoxReply;
    private TextView mBtnSend, mBtnSendCancle, mViewToUserName;
    private EditText mViewComment;

    /**
     * These tags pick the dialog title and its confirm action in clickDel: "ok" asks before
     * deleting, and "succ" and "err" report the server result.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";
    /**
     * This starts as the list given to the adapter, but each successful load reassigns it to the
     * page just fetched. So it holds only the most recent page, not the whole list on screen.
     */
    private List<CommentListBean> mData = new ArrayList<CommentListBean>();
    private DiscussCommentListAdapter mAdapter;
    private DiscussCommentListPresenter mPresenterCommentList;
    private AddCommentPresenter mPresenterAddComment;
    private DelCommentPresenter mPresenterDelComment;
    /**
     * mIdReply is the parent comment id from the intent and is sent with every request. mIdToReply
     * is the comment being answered, and it is reset to "" when writing a plain comment.
     */
    private String mIdReply, mIdToReply;
    /**
     * Set together when the user taps one of their own rows. They are read later by the delete
     * confirm and result dialogs.
     */
    private CommentListBean mBeanDel;
    /**
     * page is 1-based and moves by one per load-more. totalCount is the server's total, used to
     * decide whether another page exists.
     */
    private int page = 1, limit = 10, totalCount = 0,mPositionDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_comment_list);
    }


    @Override
    public void initView() {
        Banner.init(this, "评论");

        mBoxComment = (LinearLayout) findViewById(R.id.mBoxComment);
        mBtnSend = (TextView) findViewById(R.id.mBtnSend);
        mBtnSendCancle = (TextView) findViewById(R.id.mBtnSendCancle);
        mViewComment = (EditText) findViewById(R.id.mViewComment);
        mBoxReply = (LinearLayout) findViewById(R.id.mBoxReply);
        mViewToUserName = (TextView) findViewById(R.id.mViewToUserName);

        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        // The pull must travel 160 before a refresh starts.
        swipeLayout.setDistanceToTriggerSync(160);

        initListView();
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        // The empty layout wraps the list, so showSuccess and showEmptyView switch between the
        // rows and a status message.
        mEmptyLayout.bindView(mListView);
    }

    /**
     * @method initListView 初始化列表并绑定适配器
     */
    private void initListView() {

        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new DiscussCommentListAdapter(this, mData);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void initDate() {
        mIdReply = getIntent().getStringExtra("commentId");
        // Loads the first page as soon as the parent id is known. post() refuses to request when
        // the intent carried no "commentId".
        onRefresh();
    }

    @Override
    public void initListener() {
        mBoxComment.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnSendCancle.setOnClickListener(this);
        mViewComment.addTextChangedListener(commentWatcher);

        mAdapter.setSubClickListener(new DiscussCommentListAdapter.SubClickListener() {
            @Override
            public void OnSubClickListener(View view, int position) {
                // The position indexes the adapter's own list, which may hold several pages, not
                // just mData.
                CommentListBean bean = mAdapter.getData().get(position);
                if (bean != null) {
                    // Opens the input in reply mode and fills the reply header and hint. Recording
                    // the tapped comment's id makes the next send a reply instead of a plain
                    // comment.
                    openComment(true);

                    if (bean.getCreate_user() != null) {
                        mViewToUserName.setText("正在回复 " + bean.getCreate_user().getReal_name() + "...");
                    }
                    mViewComment.setHint("写回复");
                    mIdToReply = bean.getId();
                }

            }
        });

        mAdapter.setOnItemClickListener(new DiscussCommentListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {

                LogUtil.i(TAG, "----setOnItemClickListener----");
                // Only rows the server marks as the user's own open the delete sheet. Other rows
                // ignore the tap.
                if (DataUtils.isTrueOrFalse(mAdapter.getData().get(position).getIsself())) {
                    mPositionDel = position;
                    mBeanDel = mAdapter.getData().get(position);
                    clickBottomSheetDialog(false);
                }

            }
        });

        swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                if (SystemUtils.checkAllNet(DiscussCommentListActivity.this)) {

                    int countItems = mAdapter.getData() != null ? mAdapter.getData().size() : 0;

                    LogUtil.i("setLoading", "countItems:" + countItems + " totalCount:" + totalCount);
                    // Example: with 20 rows loaded and totalCount 25, page goes from 2 to 3. With
                    // 25 rows loaded, the loading footer is removed and nothing is requested.
                    if (countItems < totalCount) {
                        page++;
                        post();
                    } else {
                        LogUtil.i("setLoading", "----setOnLoadListener----");
                        swipeLayout.removeLoading();
                    }

                } else {

                    // Without a network, the footer is cleared so the list is not left in its
                    // loading state.
                    swipeLayout.setLoading(false);
                    ToastUtils.showToast(getResources().getString(R.string.hint_nointenet));

                }

            }
        });

    }


    /**
     * @require 请求数据 获取评论列表
     */
    private void post() {

        // Guards against a launch without a parent id. No request is made, and the refresh
        // indicator is not cleared by onComplete.
        if (TextUtils.isEmpty(mIdReply)) {
            ToastUtils.showToast(this, "id不能为null");
            return;
        }


        if (mPresenterCommentList == null) {
            mPresenterCommentList = new DiscussCommentListPresenter();
        } else {
            // Cancels any request still in flight before reusing the presenter, so a slow earlier
            // page cannot arrive after a newer one.
            mPresenterCommentList.cancle();
        }

        mPresenterCommentList.startRequest(mIdReply, page, limit, new DefaultCallback<HttpResults<CommentBean>>() {

            @Override
            public void onResponseSuccessful(int requestCode, HttpResults<CommentBean> bean) {
                if (bean == null) {
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                    return;
                }

                // A token error code is handed to ErrorCodeUtils and stops all further handling of
                // this response.
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, bean.getCode(), bean.getMessage());
                    return;
                }

                // The string error_code "0" marks success. Any other value shows the load-failed
                // empty view, even on later pages.
                if ("0".equals(bean.getError_code())) {

                    mEmptyLayout.showSuccess();

                    if (bean.getResults() != null) {

                        // The server count is also given to the refresh layout so its footer knows
                        // when the list is complete.
                        totalCount = bean.getCount();
                        swipeLayout.setTotalCount(totalCount);
                        mData = bean.getResults().getList();

                        // Page 1 replaces the adapter contents, which is how a refresh drops old
                        // rows. Later pages append.
                        if (page == 1) {
                            mAdapter.setData(mData);
                        } else {
                            mAdapter.addData(mData);
                        }

                        // An empty result is treated as success with no comments, and shows a
                        // distinct empty message.
                        if (mAdapter.getCount() == 0) {

                            mEmptyLayout.showEmptyView(getResources().getString(R.string.text_empty_hint_nocomment), R.mipmap.icon_status_discuss_empty);
                        }

                    } else {

                        mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed),
                                R.mipmap.empty_indi_none_err);

                    }

                } else {

                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                // Rolls back the increment made by load-more, so the next scroll asks for the same
                // page again. Example: a failed request for page 3 leaves page at 2, and the next
                // load retries 3. A failed first page shows the error view instead.
                if (page > 1) {
                    page--;
                } else {
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }

                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, errorBean);
            }

            @Override
            public void onComplete(String result) {

                // Both indicators are cleared after success or failure, whichever one started the
                // request.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Taps arriving too quickly after the previous one are dropped, which also stops a double
        // send or double cancel.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.mBoxComment:
                // Tapping the comment box area dismisses input and clears the draft and any reply
                // target.
                closeComment();
                break;
            case R.id.mBtnSend:
                postSendComment();
                break;
            case R.id.mBtnSendCancle:
                cancleReply();
                break;
        }

    }

    private void postSendComment() {

        // Stops when MyApp reports no network. It does not check a return value beyond that
        // boolean.
        if (MyApp.checkNetHint()) return;


        if (mPresenterAddComment == null) {
            mPresenterAddComment = new AddCommentPresenter();
        }
        // Trimmed text is both checked and sent, so leading and trailing spaces never reach the
        // server. A text of only spaces counts as empty.
        String viewText = mViewComment.getText().toString().trim();
        if (TextUtils.isEmpty(viewText)) {
            AnimationUtils.goShake(mViewComment);
            ToastUtils.showToast(this, "内容未填写");
            mViewComment.requestFocus();
            return;
        } else if (viewText.length() > 100) {
            ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_comment_list_reply));
            mViewComment.requestFocus();
            return;
        }

        // Send stays disabled until onComplete, so one request is in flight at a time from this
        // button.
        mBtnSend.setClickable(false);

        mPresenterAddComment.startRequest(mIdReply, mIdToReply, viewText, new DefaultCallback<DiscussSendBean>() {

            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {

                if (bean != null) {

                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, bean.getCode(), bean.getMessage());
                        return;
                    }

                    if ("0".equals(bean.getError_code())) {
                        //成功
                        ToastUtils.showToast(TextUtils.isEmpty(mIdToReply) ? getResources().getString(R.string.hint_comment_send_succ) : getResources().getString(R.string.hint_reply_send_succ));
                        closeComment();
                        // Reloads from page 1 so the new entry appears in server order, instead of
                        // being inserted locally.
                        DiscussCommentListActivity.this.onRefresh();
                    } else {
                        //失败
                        ToastUtils.showToast(bean.getMessage());
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                ToastUtils.showToast(getResources().getString(R.string.error_data_json_fail));
                //错误提示与token判断
                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, errorBean);
            }

            @Override
            public void onComplete(String result) {
                mBtnSend.setClickable(true);
            }
        });

    }


    /**
     * Focus and keyboard are set up every time the box opens. isReply only controls whether the
     * "replying to" strip is shown.
     */
    private void openComment(boolean isReply) {
        mBoxComment.setVisibility(View.VISIBLE);
        mViewComment.requestFocus();
        mViewComment.setFocusableInTouchMode(true);
        mViewComment.setFocusable(true);
        mViewComment.setCursorVisible(true);
        SoftKeyBoardUtils.showSoftKeyboard(mViewComment, this);
        if (isReply) {
            mBoxReply.setVisibility(View.VISIBLE);
        } else {
            mBoxReply.setVisibility(View.GONE);
        }
    }

    /**
     * Resets everything openComment and the reply listener set. The send button is hidden
     * explicitly because clearing the text may not change its visibility in the intended order.
     */
    private void closeComment() {
        SoftKeyBoardUtils.hideSoftKeyBoar(this, mViewComment);
        mViewComment.setText("");
        mIdToReply = "";
        mViewComment.clearFocus();
        mBoxReply.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mViewComment.setHint("写评论");
    }

    /**
     * Drops only the reply target and keeps the typed text, so the draft becomes a plain comment.
     */
    private void cancleReply() {
        mIdToReply = "";
        mBoxReply.setVisibility(View.GONE);
        mViewComment.setHint("写评论");
    }

    /**
     * @require SwipeRefreshLayout刷新
     */
    @Override
    public void onRefresh() {

        if (SystemUtils.checkAllNet(this)) {

            // A pull-to-refresh always restarts at page 1. post() then replaces the adapter data
            // instead of appending.
            page = 1;
            post();

        } else {

            // The spinner is stopped here because post() and its onComplete never run offline.
            swipeLayout.setRefreshing(false);

            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet),
                    R.mipmap.empty_indi_none_err);

        }

    }


    TextWatcher commentWatcher = new TextWatcher() {

        // Holds the text from onTextChanged so afterTextChanged can measure its length.
        private CharSequence temp;

        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
            // The send button is visible only while the box holds text. This is checked on the
            // view's raw text, so spaces count here even though send trims them.
            if (!TextUtils.isEmpty(mViewComment.getText())) {
                mBtnSend.setVisibility(View.VISIBLE);
            } else {
                mBtnSend.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);

        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = mViewComment.getSelectionStart();
            editEnd = mViewComment.getSelectionEnd();

            // When one character is typed past the limit, it removes the character just before the
            // caret. Example: with 101 characters and the caret at 101, it deletes 100..101,
            // leaves 100 characters and puts the caret back at 100.
            if (temp.length() > 100) {

                ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_comment_list_reply));
                s.delete(editStart - 1, editEnd);
                int selector = editStart - 1;
                // Writing the trimmed text back fires this watcher again. By then the length is
                // within the limit, so no further trimming happens.
                mViewComment.setText(s);
                mViewComment.setSelection(selector);
            }
        }
    };

    /**
     * Bottom sheet with delete and cancel actions for the row stored in mBeanDel. Delete closes
     * the sheet first, then asks for confirmation.
     */
    private void clickBottomSheetDialog(final boolean isReply) {
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_more, null);
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        TextView delButton = (TextView) view.findViewById(R.id.mBtnDel);
        TextView cancelButton = (TextView) view.findViewById(R.id.mBtnDelCancle);
        sheet.setContentView(view);
        sheet.show();


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.cancel();
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.cancel();
                clickDel(DIALOG_STATUS_TAG_OK, isReply);
            }
        });

    }

    private void clickDel(final String tag, final boolean isReply) {

        // One dialog class serves all three steps. The tag captured here decides what its confirm
        // button does.
        final CustomOKDialog dialog = new CustomOKDialog(DiscussCommentListActivity.this, R.style.DefaultDialog, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {

            }

            @Override
            public void onComplete() {

                switch (tag) {
                    case DIALOG_STATUS_TAG_OK: //确定删除？
                        // Checks that the remembered position still falls inside the current list
                        // before deleting. The id sent comes from mBeanDel, not from this
                        // position.
                        if (mAdapter.getData() != null && mPositionDel < mAdapter.getData().size()) {
                            postDel();
                        }
                        break;
                    case DIALOG_STATUS_TAG_SUCC:
                        // The row is removed by object equality only after the user confirms the
                        // success dialog. If a refresh has since replaced the beans, nothing is
                        // removed.
                        if (mAdapter.getData() != null && mAdapter.getData().remove(mBeanDel)) {
                            mAdapter.notifyDataSetChanged();

                            if (mAdapter.getCount() == 0) {

                                mEmptyLayout.showEmptyView(getResources().getString(R.string.text_empty_hint_nocomment), R.mipmap.icon_status_discuss_empty);
                            }


                        }
                        break;
                    case DIALOG_STATUS_TAG_ERR:

                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });


        switch (tag) {
            case DIALOG_STATUS_TAG_OK://确定删除？

                dialog.setDialogTitle("确定删除？");

                break;
            case DIALOG_STATUS_TAG_SUCC:
                dialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_succ));

                // Result dialogs cannot be dismissed by back or outside taps and hide their cancel
                // button, so the confirm handler above always runs.
                dialog.setCancelable(false);
                dialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_ERR:
                dialog.setDialogTitle(DiscussCommentListActivity.this.getResources().getString(R.string.dialog_del_result_hint_err));

                dialog.setCancelable(false);
                dialog.setHideCancel(true);
                break;
        }
        dialog.show();

    }


    private void postDel() {

        // Offline, the delete is abandoned with only MyApp's hint. The user would have to start
        // again from the bottom sheet.
        if (MyApp.checkNetHint()) return;


        if (mPresenterDelComment == null) {
            mPresenterDelComment = new DelCommentPresenter();
        }
        // The id is read from the comment tapped, even if the list was refreshed since.
        mPresenterDelComment.startRequest(mBeanDel.getId(), new DefaultCallback<DiscussSendBean>() {

            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {

                if (bean != null) {

                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, bean.getCode(), bean.getMessage());
                        return;
                    }


                    if ("0".equals(bean.getError_code())) {
                        //成功
                        clickDel(DIALOG_STATUS_TAG_SUCC, true);

                    } else {
                        //失败
                        clickDel(DIALOG_STATUS_TAG_ERR, true);
                    }
                } else {

                    // A null response body is reported the same way as a server-side refusal.
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                // Transport failures show a toast instead of the error dialog, then go to the
                // shared failure handling for token errors.
                ToastUtils.showToast("删除失败！");
                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, errorBean);
            }

            @Override
            public void onComplete(String result) {

            }
        });


    }

}
