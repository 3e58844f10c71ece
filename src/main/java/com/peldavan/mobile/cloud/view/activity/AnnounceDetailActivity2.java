/*
 * Shows one announcement with its comments in a pull-to-refresh RecyclerView, and lets the user
 * like or unlike it, post a comment and delete their own comments. initDate reads the ids from the
 * Intent, then post() loads one page of comments through AnnounceDetailPresenter, appends it to
 * listBean and hands the list and the announcement (valueBean) to AnnounceDetailAdapter. Scrolling
 * to the end loads the next page, and pulling down clears the list and reloads page 1. Each of the
 * like, unlike, comment, delete and mark-read requests goes through its own presenter, created on
 * first use, and its callbacks update the shared listBean, valueBean and adapter. initListener and
 * initDate use the views and adapter created in initView, so they must run after it.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnouncedDetailListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanCanclePresenter;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AddWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AnnounceDetailPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.push.SetMessageReadPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AnnounceDetailAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.WrapContentLinearLayoutManager;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告详情
 */
public class AnnounceDetailActivity2 extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,AnnounceDetailAdapter.OnItemClickListener {
    private RecyclerView mRecycleCourse;
    /**
     * Set on the RecyclerView and also passed to the endless scroll listener in initListener, so
     * both work from the same manager instance.
     */
    WrapContentLinearLayoutManager layoutManager;
    private AnnounceDetailAdapter mAdapter;
    private RelativeLayout mEmptyLayout;
    private TextView mRefreshText, mEmptyText;
    private TextView mTitle;
    private CustomSwipeRefreshLayout swipeLayout;
    /**
     * These three tags pick which dialog clickDel builds and what its confirm button does: OK asks
     * for confirmation and then deletes, SUCC reports success and reloads the list, ERR reports
     * failure and does nothing more.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";
    private TextView mBtnSend,mBtnSendCancle;
    private LinearLayout mBoxComment;
    private EditText mViewComment;
    private TextView tv_zan, tv_comment;
    private ImageView mViewHead;
    private TextView mViewUsername,mViewTime,mViewTitle;
    private DelWriteAnswerPresenter mPresenterWriteAnswerDel;
    /**
     * Comments gathered across pages. post() appends each page, and onRefresh clears the list
     * before reloading. When a load leaves it empty, one placeholder entry is added and
     * isEmptyList is set. Adapter positions index into this list when a comment is deleted.
     */
    private List<AnnouncedDetailListBean> listBean = new ArrayList<>();
    private AddWriteAnswerPresenter mAnswerPresenter;
    private SetMessageReadPresenter mPushReadPresenter;
    /**
     * The announcement from the latest response. The like and unlike callbacks change its praised
     * flag and count in place and then call notifyDataSetChanged, relying on the adapter holding
     * this same object from setDate.
     */
    private AnnounceDetailBean.ResultsBean.ValueBean valueBean;
    private AnnounceDetailBean.ResultsBean resultListBean;
    private AnnounceDetailPresenter mListPresenter;
    private AnnounceZanPresenter mZanPresenter;
    private AnnounceZanCanclePresenter mZanCanclePresenter;
    /**
     * page is 1-based and sent with limit as the page size. totalCount is the count from the last
     * response, used to work out how many pages exist.
     */
    private int page = 1;
    private int limit = 10;
    private int totalCount = 0;
    /**
     * Stays false until the first response that carries results, so scroll-triggered paging does
     * nothing before the first page has arrived.
     */
    private boolean isLoadMore = false;
    private String question_id = "";
    private String class_id = "";
    /**
     * Index into listBean chosen in OnItemClickListener and read later by postDel, once the user
     * has confirmed in the two dialogs.
     */
    private int mPositionDel;
    private CharSequence temp;
    /**
     * Tells the adapter whether listBean holds only the placeholder entry rather than real
     * comments. onRefresh resets it to false before each reload.
     */
    private boolean isEmptyList = false;
    private String course_id = "";
    /**
     * Sent with course_id in setMessageRead to choose which kind of notification is marked read.
     */
    private String notification_type = "proclamation";//通知类型
    private String detailUrl = "https://test-platform.example/dataparser";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_announce_detail);
    }

    @Override
    public void initView() {
        super.initView();
        mBoxComment = (LinearLayout) findViewById(R.id.mBoxComment);
        mBtnSend = (TextView) findViewById(R.id.mBtnSend);
        mViewComment = (EditText) findViewById(R.id.mViewComment);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText("公告");
        mRefreshText = (TextView) findViewById(R.id.text_empty_status_refresh);
        mEmptyText = (TextView) findViewById(R.id.text_none);
        mRecycleCourse = (RecyclerView) findViewById(R.id.recycleview_course);
        // Vertical, not reversed, so comments run top to bottom in list order.
        layoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        mRecycleCourse.setLayoutManager(layoutManager);
        mAdapter = new AnnounceDetailAdapter(this);
        mRecycleCourse.setAdapter(mAdapter);

        //设置刷新控件
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar);
        // Pull distance, in pixels, that the user must drag before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(160);

    }


    /**
     * Hides the list and shows the empty layout with the loading text and no refresh hint.
     * onRefresh calls it right after clearing listBean, so the emptied list is not on screen while
     * the new request runs.
     */
    public void setRefreshStatus() {
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText(getResources().getString(R.string.loading_date));
        mRefreshText.setVisibility(View.GONE);
    }

    @Override
    public void initDate() {
        // Missing extras come back as null. post() tests question_id with TextUtils.isEmpty, which
        // treats null and "" alike, and stops with a toast.
        course_id = getIntent().getStringExtra("course_id");
        question_id = getIntent().getStringExtra("announce_question_id");
        class_id = getIntent().getStringExtra("class_id");
        post();
        setMessageRead();
    }

    /**
     * Requests page `page` of `limit` comments for question_id in class_id. On success it appends
     * the results, replaces valueBean, stores totalCount and pushes everything to the adapter. The
     * same method serves the first load, pull-to-refresh (after page is reset to 1) and paging
     * (after page is incremented).
     */
    private void post() {
        if (mListPresenter == null) {
            mListPresenter = new AnnounceDetailPresenter();
        }
        // When checkNoNetworkTips returns true no request is sent, and the refresh spinner is not
        // stopped here.
        if (!Utils.checkNoNetworkTips(this)) {
            if (TextUtils.isEmpty(question_id)) {
                SystemUtils.Toast(this, "question_id为空");
                return;
            }
            mListPresenter.startRequest(question_id, class_id, page, limit, false, new DefaultCallback<AnnounceDetailBean>() {
                @Override
                public void onResponseSuccessful(int requestId, AnnounceDetailBean bean) {
                    if (bean != null) {
                        // A token failure goes to failedSkip and skips all list handling. The
                        // spinner is still stopped by onComplete.
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                        } else {
                            swipeLayout.setRefreshing(false);
                            if (bean.getResults() != null) {
                                resultListBean = bean.getResults();
                                // Appends rather than replaces, so pages pile up in load order.
                                // The refresh path clears the list first, which is what keeps page
                                // 1 from being added twice.
                                listBean.addAll(resultListBean.getList());
                                valueBean = resultListBean.getValue();

                                swipeLayout.setVisibility(View.VISIBLE);
                                mEmptyLayout.setVisibility(View.GONE);

                                // For example, a count of 25 with limit 10 later gives 3 pages in
                                // onLoadMore.
                                totalCount = bean.getCount();
                                // The placeholder is only added when nothing at all has been
                                // loaded, so a later empty page does not add one under real
                                // comments.
                                if (listBean == null || (listBean != null && listBean.size() == 0)) {
                                    isEmptyList = true;
                                    AnnouncedDetailListBean info = new AnnouncedDetailListBean();
                                    info.setContent("还没有人评论噢～");
                                    listBean.add(info);
                                }
                                // The same listBean object is passed every time, so the adapter
                                // always sees the whole accumulated list, not just the newest
                                // page.
                                mAdapter.setDate(listBean,valueBean,isEmptyList);
                                mAdapter.setTotalCount(totalCount);
                                // Turns on paging from the scroll listener from now on.
                                isLoadMore = true;
                            } else { //结果为空
                                // A response with no results only shows the empty view when
                                // nothing was loaded before. Comments from earlier pages stay on
                                // screen.
                                if (listBean == null || (listBean != null && listBean.size() == 0)) {
                                    showListEmptyView();
                                }
                            }
                        }
                    } else {//返回数据为空
                        if (listBean == null || (listBean != null && listBean.size() == 0)) {
                            showListEmptyView();
                        }
                    }
                }

                @Override
                public void onResponseFailure(int requestId, ErrorBean error) {
                    // A failed token is handed to failedSkip. Other errors show the message, and
                    // the list is shown again if nothing is loaded so the user can pull to retry.
                    if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                    } else {
                        Toast.makeText(AnnounceDetailActivity2.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        if (listBean.size() == 0) {
                            swipeLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mAdapter.setDate(listBean, valueBean, isEmptyList);
                        }
                    }
                }

                @Override
                public void onComplete(String url) {
                    // Called after success or failure, so the spinner stops in both cases.
                    swipeLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Replaces the list with the empty layout and a "no announcement" text, with no refresh hint.
     */
    private void showListEmptyView() {
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText("暂时没有公告");
        mRefreshText.setVisibility(View.GONE);
    }

    /**
     * Copies like state, like count, title, update time and reply count from a DiscussDetailBean
     * into the header views. The avatar and name are filled only when a creator is present.
     */
    private void setViewData(DiscussDetailBean bean) {
        DataUtils.setZanView(this, bean.getIs_praised(), tv_zan);
        tv_zan.setText(bean.getPraise_num() + "");
        mViewTitle.setText(bean.getTitle());
        mViewTime.setText(bean.getUpdated() + "更新  ");
        tv_comment.setText(bean.getReply_num());

        DiscussDetailBean.Create_userEntity user = bean.getCreate_user();
        if (user != null) {
            ImageLoadUtil.loadImageCircle(this, user.getAvatar_url(), mViewHead);
            mViewUsername.setText(user.getReal_name());
        }

    }


    @Override
    public void initListener() {
        super.initListener();
        // The title bar's left icon closes the screen.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(this);
        mBoxComment.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        //评论内容
        mViewComment.addTextChangedListener(new MyEditTextChangeListener());

        // Pages only after the first load has set isLoadMore. The activity's page field is used
        // explicitly because the callback's own page parameter shadows it. Example: totalCount 25,
        // limit 10 gives 25 % 10 = 5, so totalPage = 2 + 1 = 3. page goes from 1 to 2, and with 10
        // items shown (10 <= 26 and 2 <= 3) post() runs. With totalCount 20 the remainder is 0 and
        // totalPage is 2.
        mRecycleCourse.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (isLoadMore) {
                    if (SystemUtils.checkAllNet(AnnounceDetailActivity2.this)) {
                        AnnounceDetailActivity2.this.page++;
                        int totalPage;
                        if (totalCount % limit != 0) {
                            totalPage = totalCount / limit + 1;
                        } else {
                            totalPage = totalCount / limit;
                        }
                        if (totalItemsCount <= (totalCount + 1) && AnnounceDetailActivity2.this.page <= totalPage) {
                            post();
                        }

                    } else {
                        // When offline, only a toast is shown and page is left as it was.
                        DefaultToast.makeText(AnnounceDetailActivity2.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the unlike request. Nothing is sent when question_id or class_id is empty. On success
     * it sets the praised flag to "0", lowers the count by one and redraws the adapter. The
     * parameter shadows the field, and the caller passes the field itself.
     */
    private void postZanDel(final AnnounceDetailBean.ResultsBean.ValueBean valueBean) {
        if (mZanCanclePresenter == null) {
            mZanCanclePresenter = new AnnounceZanCanclePresenter();
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        if (!TextUtils.isEmpty(question_id) && !TextUtils.isEmpty(class_id)) {
            mZanCanclePresenter.startRequest(question_id, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
                @Override
                public void onResponseSuccessful(int requestId, DiscussSendBean bean) {
                    if (bean != null) {
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                        } else {
                            valueBean.setIs_praised("0");
                            valueBean.setPraise_num(valueBean.getPraise_num() - 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A success callback with no body changes nothing and shows the data-error
                        // text.
                        ToastUtils.showToast(AnnounceDetailActivity2.this, getResources().getString(R.string.error_data_json));
                    }
                }


                @Override
                public void onResponseFailure(int requestId, ErrorBean error) {
                    if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                    } else {
                        Toast.makeText(AnnounceDetailActivity2.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(String url) {

                }
            });
        }
    }

    /**
     * Sends the like request, with the same id checks as postZanDel. On success it sets the
     * praised flag to "1", raises the count by one and redraws the adapter.
     */
    private void postZan(final AnnounceDetailBean.ResultsBean.ValueBean valueBean) {
        if (mZanPresenter == null) {
            mZanPresenter = new AnnounceZanPresenter();
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        if (!TextUtils.isEmpty(question_id) && !TextUtils.isEmpty(class_id)) {
            mZanPresenter.startRequest(question_id, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
                @Override
                public void onResponseSuccessful(int requestId, DiscussSendBean bean) {
                    if (bean != null) {
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                        } else {
                            valueBean.setIs_praised("1");
                            valueBean.setPraise_num(valueBean.getPraise_num() + 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(AnnounceDetailActivity2.this, getResources().getString(R.string.error_data_json));
                    }
                }

                @Override
                public void onResponseFailure(int requestId, ErrorBean error) {
                    if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                    } else {
                        Toast.makeText(AnnounceDetailActivity2.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(String url) {


                }
            });
        }
    }

    /**
     * Starts over from page 1. It clears listBean and resets isEmptyList so the placeholder
     * decision is made again, shows the loading state and calls post(). It is also called after a
     * comment is sent and after the delete-success dialog. Offline, it only stops the spinner and
     * shows a toast.
     */
    @Override
    public void onRefresh() {

        if (SystemUtils.checkAllNet(AnnounceDetailActivity2.this)) {
            page = 1;
            isEmptyList = false;
            if (listBean != null) {
                listBean.clear();
            }
            setRefreshStatus();
            post();
        } else {
            swipeLayout.setRefreshing(false);
            DefaultToast.makeText(AnnounceDetailActivity2.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Routes clicks on the comment box and on the send button, the two views registered in
        // initListener.
        switch (v.getId()) {
            case R.id.mBoxComment:
                closeComment();
                break;
            case R.id.mBtnSend:
                postSendComment();
                break;
        }
    }

    /**
     * Only entries whose isself value DataUtils.isTrueOrFalse accepts open the delete sheet. The
     * position is stored for postDel.
     */
    @Override
    public void OnItemClickListener(View view, int adapterPosition) {
        //是否可以删除
        if (DataUtils.isTrueOrFalse(listBean.get(adapterPosition).getIsself())) {
            mPositionDel = adapterPosition;
            clickBottomSheetDialog(false);
        }
    }

    /**
     * 点赞
     **/
    @Override
    public void OnItemZanClickListener(View view) {
        // Offline, it returns before any animation or request.
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        try {
            // isFastClick filters rapid repeat taps. The current praised flag then decides between
            // unlike (already praised) and like. Any exception in this path is caught and its
            // stack trace printed.
            if (!MyApp.isFastClick()) {
                if (valueBean != null) {
                    AnimationUtils.scale(view);
                    String status = valueBean.getIs_praised();
                    if (DataUtils.isTrueOrFalse(status)) { //删除点赞
                        postZanDel(valueBean);
                    } else {//点赞
                        postZan(valueBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳入输入框
    @Override
    public void OnItemCommentClickListener(View view) {
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        // The keyboard is shown only if the comment field takes focus (see showSoftKeyboard).
        showSoftKeyboard(mViewComment, this);
    }

    /**
     * 发表评论
     */
    private void postSendComment() {

        // Sends the trimmed text of the comment field. Text made only of whitespace trims to empty
        // and is rejected with a toast before the network check.
        if (mAnswerPresenter == null) {
            mAnswerPresenter = new AddWriteAnswerPresenter();
        }
        String content = mViewComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SystemUtils.Toast(this, "内容为空");
            return;
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        // The keyboard is closed before the request is sent, whatever the result turns out to be.
        closeSoftKeybord(mViewComment, AnnounceDetailActivity2.this);
        mAnswerPresenter.startRequest(question_id, content, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestId, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                    } else {
                        // These two error codes show the server's message and keep the typed text.
                        // Any other non-token response counts as success: the field is cleared and
                        // onRefresh reloads page 1 so the new comment appears.
                        if ("30005".equals(bean.getError_code()) || "30004".equals(bean.getError_code())) {
                            ToastUtils.showToast(AnnounceDetailActivity2.this, bean.getMessage());
                        } else {
                            ToastUtils.showToast(AnnounceDetailActivity2.this, "发布成功");
                            mViewComment.setText("");
                            onRefresh();
                        }
                    }
                } else {
                    ToastUtils.showToast(AnnounceDetailActivity2.this, bean != null ? bean.getMessage() : getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean error) {
                if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                    ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                } else {
                    ToastUtils.showToast(AnnounceDetailActivity2.this, "发布失败");
                }
            }

            @Override
            public void onComplete(String url) {
            }


        });
    }

    private void closeComment() {
    }

    /**
     * Opens a bottom sheet with delete and cancel buttons. Delete closes the sheet and opens the
     * confirmation dialog (OK stage), which starts the chain that ends in postDel.
     */
    private void clickBottomSheetDialog(final boolean isSelf) {
        final BottomSheetDialog dialogTwo = new BottomSheetDialog(this);
        View viewTwo = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_more, null);
        dialogTwo.setCancelable(true);
        dialogTwo.setCanceledOnTouchOutside(true);
        TextView mBtnDel = (TextView) viewTwo.findViewById(R.id.mBtnDel);
        TextView mBtnDelCancle = (TextView) viewTwo.findViewById(R.id.mBtnDelCancle);
        dialogTwo.setContentView(viewTwo);
        dialogTwo.show();
        //取消
        mBtnDelCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTwo.cancel();
            }
        });
        //点击删除
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTwo.cancel();
                clickDel(DIALOG_STATUS_TAG_OK, isSelf);
            }
        });

    }

    /**
     * Builds one CustomOKDialog per stage. The type sets the title, and for SUCC and ERR makes the
     * dialog non-cancelable with no cancel button. The type also picks what onComplete does.
     * Chain: OK confirm calls postDel, postDel opens SUCC (whose confirm calls onRefresh) or ERR
     * on a null body.
     */
    private void clickDel(final String type, final boolean flag) {
        CustomOKDialog logoutDialog = new CustomOKDialog(this, R.style.DefaultDialog,
                new CustomOKDialog.InfoCallback() {

                    @Override
                    public void show() {

                    }


                    @Override
                    public void onComplete() {
                        // Switching on a String needs the case labels to be constant expressions.
                        // The private final fields with literal initializers qualify.
                        switch (type) {
                            case DIALOG_STATUS_TAG_OK:
                                postDel();
                                break;
                            case DIALOG_STATUS_TAG_SUCC:
                                onRefresh();
                                break;
                            case DIALOG_STATUS_TAG_ERR:
                                break;
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        switch (type) {
            case DIALOG_STATUS_TAG_OK:
                logoutDialog.setDialogTitle("确定删除？");
                break;
            case DIALOG_STATUS_TAG_SUCC:
                logoutDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_succ));
                logoutDialog.setCancelable(false);
                logoutDialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_ERR:
                logoutDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_err));
                logoutDialog.setCancelable(false);
                logoutDialog.setHideCancel(true);
                break;
        }
        logoutDialog.show();


    }

    /**
     * Deletes the comment at mPositionDel, using that entry's question id and its own id. On
     * success the SUCC dialog follows. A null body opens the ERR dialog. Other failures show only
     * a toast and the list is left unchanged.
     */
    private void postDel() {
        if (mPresenterWriteAnswerDel == null) {
            mPresenterWriteAnswerDel = new DelWriteAnswerPresenter();
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        mPresenterWriteAnswerDel.startRequest(listBean.get(mPositionDel).getQuestion_id(), listBean.get(mPositionDel).getId(), new DefaultCallback<DiscussSendBean>() {

            @Override
            public void onResponseSuccessful(int requestId, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                    } else {
                        clickDel(DIALOG_STATUS_TAG_SUCC, false);
                    }
                } else {  //接口返回成功，但是数据为null
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean error) {
                if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                    ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                } else {
                    Toast.makeText(AnnounceDetailActivity2.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete(String url) {


            }
        });
    }


    /**
     * 关闭软键盘
     *
     * @param mEditText
     * @param mContext
     */
    public void closeSoftKeybord(EditText mEditText, Context mContext) {
        // Hides the keyboard through the field's window token, with no flags.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     *
     * @param v
     * @param mContext
     */
    public void showSoftKeyboard(final View v, Context mContext) {
        // requestFocus returns false when the view cannot take focus, and then the keyboard is not
        // asked for. SHOW_IMPLICIT lets the system decline to show it.
        if (v.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Shows the send button only while the comment field has text, and hides it again when the
     * field is emptied, including by setText("") after a successful send.
     */
    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            temp = s;
            if (!TextUtils.isEmpty(mViewComment.getText())) {
                mBtnSend.setVisibility(View.VISIBLE);
            } else {
                mBtnSend.setVisibility(View.GONE);
            }
            // This check runs on every change, so once the text has 200 or more characters each
            // further keystroke shows the toast again. The length itself is not limited here.
            if (s.length() >= 200) {
                SystemUtils.Toast(AnnounceDetailActivity2.this, "超过200个字");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Marks notifications of notification_type for course_id as read. Only token failures are
     * acted on, and every other result is ignored. Unlike the other requests, it is sent without a
     * network check.
     */
    public void setMessageRead() {
        if (mPushReadPresenter == null) {
            mPushReadPresenter = new SetMessageReadPresenter();
        }
        mPushReadPresenter.startRequestType(course_id, notification_type, new DefaultPresenterInterface<SetMessageReadBean>() {
            @Override
            public void onResponseSuccessful(int requestId, SetMessageReadBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, bean.getCode(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean error) {
                if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                    ErrorCodeUtils.failedSkip(AnnounceDetailActivity2.this, error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onComplete(String text) {

            }

        });
    }
}
