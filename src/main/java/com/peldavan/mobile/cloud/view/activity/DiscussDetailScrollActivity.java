/*
 * Shows one discussion question as a header above a paged list of its answers, all inside one
 * NestedScrollView with pull-to-refresh. The header holds the author, a follow button, title,
 * counts, attached files and an embedded web page. onRefresh resets to page 1 and calls post,
 * whose success path fills the answer adapter and then calls bindHeader; reaching the scroll
 * bottom calls loadMore, which raises page and calls post again to append. The flags
 * isloadUrlEnable and isH5UnUpdate decide whether a given refresh reloads the web page, and
 * isMyAnswerDetail with isMyAnswerDetailFlag switches between the user's own answer and all
 * answers. Follow, praise and delete actions use separate presenters, update local beans on
 * success and post EventBus messages, and a reply-posted message makes this screen refresh when
 * the user returns.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.FilesBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AddFocusPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddZanPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DeAskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelFocusPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelZanPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussDetailPresenter;
import com.peldavan.mobile.cloud.presenter.push.SetMessageReadPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.DiscussDetailScrollAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussFilesListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.MyListView;
import com.peldavan.mobile.cloud.view.widget.RefreshLayout;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtcore.utils.CustomTimer;

/**
 * The activity serves both listener interfaces itself: onRefresh for the pull-to-refresh layout,
 * and onClick for the views registered in initListener.
 */
public class DiscussDetailScrollActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private final String TAG = "DiscussDetailActivity";
    /**
     * Status tags for clickDel: OK builds the delete confirmation, while SUCC and ERR build the
     * result dialogs. They are used as switch case labels, so they must stay compile-time constant
     * strings.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView banner_title;
    private EmptyLayout mEmptyLayout;
    private DiscussDetailPresenter mPresenterDetail;
    private DiscussDetailScrollAdapter mAdapter;
    /**
     * Holds only the page most recently returned by post, not the accumulated list; the
     * accumulated rows live in the adapter, and the rest of the activity reads them through
     * mAdapter.getData().
     */
    private List<WriteAnswerListBean> mDataList = new ArrayList<>();
    /**
     * Question bean from the latest successful post. bindHeader and the follow handlers read it,
     * so it stays null until the first success.
     */
    private DiscussDetailBean mDataBean;
    private int page = 1;
    private int limit = 10;
    /**
     * Total answer count reported by the server; loadMore compares the adapter's row count with
     * it. If each page returns 10 rows and the total is 25, pages 2 and 3 are requested after page
     * 1, then 25 is not below 25 and paging stops.
     */
    private int totalCount = 0;
    private TextView mViewComment,mBtnSend;
    ImageView headerAvatar;
    TextView titleView,usernameView;
    TextView focusButton,emptyText;
    TextView commentAllView;
    TextView updateTimeView;
    FrameLayout webContainer;
    ProgressBar progressBar;
    MyListView filesListView;
    NestedScrollView scrollView;
    private LinearLayout mBtnRight, mBtnBack, mBoxComment;
    private X5Browser browser;
    private WebView mWebView;
    private CustomWebViewClientCallBack mClientCallBack;
    private DiscussFilesListAdapter mAdapterFiles;
    private AddFocusPresenter mPresenterFocus;
    private DelFocusPresenter mPresenterFocusDel;
    private DeAskQuestionPresenter mPresenterAskQuestionDel;
    private DelWriteAnswerPresenter mPresenterWriteAnswerDel;
    /**
     * Created in initDate, started by postInit, and stopped by onPageFinish and onDestroy.
     */
    private CustomTimer customTimer;
    private BottomSheetDialog bottomSheetDialog;
    private CustomOKDialog mDialog;
    /**
     * Index into the adapter's data of the answer picked for deletion. The item click listener
     * sets it; clickDel rechecks it against the current list size before postDelWriteAnswer reads
     * it.
     */
    private int mPositionDel;
    /**
     * Question id from the intent extra "questionId". Every question-level request sends it, and
     * post refuses to request while it is null or empty.
     */
    private String mIdQuestion = "";
    private AddZanPresenter mPresenterAddZan;
    private DelZanPresenter mPresenterDelZan;
    /**
     * When false, the next bindHeader leaves the web page alone and hides the progress bar. It is
     * cleared only when switching between the my-answer and all-answers views, and set back to
     * true after each bindHeader.
     */
    private boolean isloadUrlEnable = true;
    //==========是否跳过H5页面的重新加载
    private boolean isH5UnUpdate;
    //==========回到页面时是否刷新数据
    private boolean isLocated;
    /**
     * True when the intent asked to open on the current user's answer; only initDate assigns it.
     */
    private boolean isMyAnswerDetail;
    /**
     * Starts equal to isMyAnswerDetail. While both are true, the list is narrowed to the user's
     * answer. It goes false when the user taps to see all answers and true again on back.
     */
    private boolean isMyAnswerDetailFlag;
    /**
     * Inputs for setMessageRead. initDate replaces course_id with the intent extra, which is null
     * when that extra is absent.
     */
    private String notification_type = "forum", course_id = "";
    private SetMessageReadPresenter mPushReadPresenter;
    /**
     * Timed progress counter advanced by the timer from addTimer. It is capped at 95 and reset to
     * 0 by postInit.
     */
    private int mProgressLoading;
    private RefreshLayout swipeLayout;
    /**
     * Becomes true after the first successful post; until then loadMore makes no request.
     */
    private boolean isLoadMore = false;
    /**
     * True while a load-more request is in flight. It blocks a second load-more and tells
     * onComplete to roll page back when the success path did not clear it.
     */
    private boolean isLoadingMore = false;

    /**
     * Registers with EventBus here and unregisters in onDestroy, so onRefreshViewData is delivered
     * for the instance's whole life. The hardware-acceleration flag is set only on API 11 and
     * above, and a failure there is printed without stopping creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discuss_detail_scrollview);
        EventBus.getDefault().register(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        LogUtil.i(TAG, "--onStop()--");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        EventBus.getDefault().unregister(this);
        // Stopping the timer ends its progress updates to progressBar once the activity is going
        // away.
        if (customTimer != null) customTimer.stopRun();
        // The WebView is detached from its container before destroy is called on it. Both steps
        // happen only if bindHeader ever created it.
        if (mWebView != null) {
            webContainer.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "--finish()--"+getClass().getSimpleName());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLocated is consumed once: a reply posted for this question while the user was on
        // another screen triggers exactly one full refresh on return.
        if (isLocated) {
            onRefresh();
            isLocated = false;
        }
    }

    /**
     * Delivered on the main thread. For a reply-posted message, isLocated is set only when
     * message.update equals this question's id. isH5UnUpdate is set for any such message, so the
     * next bindHeader skips reloading the web page even when no refresh is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus message) {
        switch (message.type) {
            case "TYPE_DISCUSS_SEND_REPLY_SUCC":
                LogUtil.i("onRefreshViewData", "EventBus----onRefreshViewData----写回答发布成功");
                if (!TextUtils.isEmpty(mIdQuestion) && mIdQuestion.equals(message.update))
                    isLocated = true;
                isH5UnUpdate = true;
                break;
        }
    }

    /**
     * Looks up the views and configures the list. It must have run before initDate and
     * initListener, which use mEmptyLayout, mAdapter, swipeLayout and scrollView without null
     * checks.
     */
    @Override
    public void initView() {

        mBtnRight = (LinearLayout) findViewById(R.id.mBtnRight);
        // The right button stays hidden until post learns that the question belongs to the current
        // user.
        mBtnRight.setVisibility(View.INVISIBLE);
        mBtnBack = (LinearLayout) findViewById(R.id.mBtnBack);
        banner_title = (TextView) findViewById(R.id.banner_title);
        banner_title.setText("问题详情");

        mBoxComment = (LinearLayout) findViewById(R.id.mBoxComment);
        // The comment bar stays hidden until the web page reports onPageFinish.
        mBoxComment.setVisibility(View.GONE);
        mViewComment = (TextView) findViewById(R.id.mViewComment);
        mBtnSend = (TextView) findViewById(R.id.mBtnSend);
        headerAvatar = (ImageView) findViewById(R.id.mViewHeadHeaderView);
        titleView = (TextView) findViewById(R.id.mViewTitle);
        usernameView = (TextView) findViewById(R.id.mViewUsernameHeaderView);
        focusButton = (TextView) findViewById(R.id.mBtnFocus);
        commentAllView = (TextView) findViewById(R.id.mViewCommentAll);
        updateTimeView = (TextView) findViewById(R.id.mViewUpdateTime);
        focusButton = (TextView) findViewById(R.id.mBtnFocus);
        webContainer = (FrameLayout) findViewById(R.id.mWebView);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        filesListView = (MyListView) findViewById(R.id.mListViewFiles);//附件
        emptyText = (TextView) findViewById(R.id.mEmptyText);
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar
        );
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // The RecyclerView sits inside the NestedScrollView. initListener turns off its nested
        // scrolling so the outer view scrolls everything and the bottom check there drives paging.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_bg_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new DiscussDetailScrollAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);

        // Content stays invisible until the first onPageFinish makes it visible, so the header and
        // list appear only after the web page has loaded.
        scrollView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists from API 11, hence the version check before switching these two
            // layouts to software layers.
            mEmptyLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            swipeLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Reads the intent extras, shows the loading state, creates the progress timer and starts the
     * first load. customTimer must be created before onRefresh, because postInit calls beginRun on
     * it without a null check.
     */
    @Override
    public void initDate() {
        course_id = getIntent().getStringExtra("course_id");
        mIdQuestion = getIntent().getStringExtra("questionId");
        isMyAnswerDetail = getIntent().getBooleanExtra("isMyAnswerDetail", false);
        // Both flags start equal, so an entry in my-answer mode first loads the narrowed view.
        isMyAnswerDetailFlag = isMyAnswerDetail;

        mEmptyLayout.showLoading();
        customTimer = addTimer(this);
        onRefresh();
        setMessageRead();
    }

    /**
     * Requests the current page and routes the reply: page 1 replaces the adapter contents, later
     * pages append, and each success rebinds the header. It returns at once when
     * MyApp.checkNetHint returns true. With no question id it only shows a toast and clears the
     * loading state.
     */
    private void post() {
        if (MyApp.checkNetHint()) return;
        if (TextUtils.isEmpty(mIdQuestion)) {
            ToastUtils.showToast("问题id=" + mIdQuestion);
            mEmptyLayout.showSuccess();
            return;
        }
        if (mPresenterDetail == null) mPresenterDetail = new DiscussDetailPresenter();

        // The fourth argument is true only when isMyAnswerDetail and isMyAnswerDetailFlag are both
        // true; an entry not in my-answer mode always sends false.
        mPresenterDetail.startRequest(mIdQuestion, page, limit, isMyAnswerDetail ? isMyAnswerDetailFlag : isMyAnswerDetail, new DefaultCallback<HttpResults<WriteAnswerBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResults<WriteAnswerBean> result) {
                if (result == null) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    return;
                }
                // Error code "0" with non-null results is success. A token failure carried in the
                // code field still wins and hands off to failedSkip instead of binding.
                if ("0".equals(result.getError_code())) {
                    if (result.getResults() != null) {
                        if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                            ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                        } else {
                            //成功获取数据
                            totalCount = result.getCount();
                            mAdapter.setTotalCount(totalCount);
                            mDataBean = result.getResults().getValue();
                            mDataList = result.getResults().getList();
                            // Page 1 replaces the adapter contents, which covers refresh, first
                            // load and switching views. Any later page is appended. Only postInit
                            // resets page to 1, and only loadMore increments it. A load-more
                            // that does not succeed puts it back in onComplete.
                            if (page == 1) {
                                mAdapter.setData(mDataList, mDataBean);
                            } else {
                                mAdapter.addData(mDataList);
                            }
                            // bindHeader runs after the adapter has the new rows because it
                            // decides emptyText's visibility from the adapter's item count.
                            bindHeader();
                            mAdapter.setMyAnswerDetail(isMyAnswerDetail);
                            mAdapter.setMyAnswerDetailFlag(isMyAnswerDetailFlag);
                            mAdapter.setIsloadUrlEnable(isloadUrlEnable);
                            isloadUrlEnable = true;
                            // The right button opens the delete-question sheet. It is shown only
                            // when DataUtils.isOwer accepts the question's isself value.
                            mBtnRight.setVisibility(DataUtils.isOwer(mDataBean.getIsself()) ? View.VISIBLE : View.INVISIBLE);
                            // Enables paging after the first success. Clearing the in-flight flag
                            // makes onComplete keep the new page number, so a successful page 2
                            // leaves page at 2.
                            isLoadMore = true;
                            isLoadingMore = false;
                        }
                    } else {
                        //暂无数据
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    }
                } else if ("30001".equals(result.getError_code())) {
                    mEmptyLayout.showEmptyView(result.getMessage(), R.mipmap.empty_indi_none_err);
                } else {
                    //暂无数据
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                    }
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                //暂无数据
                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {
                // The refreshing spinner is cleared for every outcome, including load-more
                // requests.
                if (swipeLayout != null)
                    swipeLayout.setRefreshing(false);
                // Example: a request for page 3 that does not reach the success path leaves
                // isLoadingMore true, so page drops back to 2 and the next bottom scroll asks for
                // page 3 again.
                if (isLoadingMore) {
                    page--;
                    isLoadingMore = false;
                }

            }
        });

    }

    /**
     * Fills the header from mDataBean and decides whether to load the web page; it returns at once
     * while mDataBean is null. Each call sets the click listeners again, and setOnClickListener
     * replaces the old ones rather than adding more.
     */
    private void bindHeader() {
        if (mDataBean == null) return;
        if (mDataBean.getCreate_user() != null) {
            //头像
            ImageLoadUtil.loadImageCircle(DiscussDetailScrollActivity.this, DataUtils.getThumbUrlHead(mDataBean.getCreate_user().getAvatar_url()), headerAvatar);
            //用户名
            usernameView.setText(mDataBean.getCreate_user().getReal_name());
        }
        //关注
        DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), focusButton);
        // emptyText is visible only when the adapter reports exactly one item; any other count
        // hides it.
        emptyText.setVisibility(mAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        //标题
        titleView.setText(mDataBean.getTitle());
        //更新时间
        updateTimeView.setText(mDataBean.getUpdated() + "更新  ");
        //回复与阅读
        if (isMyAnswerDetail && isMyAnswerDetailFlag) {
            // In the narrowed my-answer view the counts line becomes a link. Tapping it switches
            // to all answers and refreshes without reloading the web page.
            commentAllView.setText("查看全部回答");
            commentAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isMyAnswerDetailFlag = false;
                    isloadUrlEnable = false;
                    onRefresh();
                }
            });
        } else {
            // Otherwise the line shows reply and read counts; 3 replies and 120 reads give "回答 3
            // 阅读 120".
            commentAllView.setText("回答 " + mDataBean.getReply_num() + "       阅读 " + mDataBean.getRead_num());
        }
        // With isloadUrlEnable true, the WebView and browser are created on first use and reused
        // afterwards. The URL is loaded unless isH5UnUpdate asks to skip it this once, and
        // isH5UnUpdate is then cleared whether or not the load was skipped.
        if (isloadUrlEnable) {
            String discussDetailUrl = DataUtils.getDiscussDetailUrl(mDataBean.getDetail_url());
            if (mWebView == null) {
                mWebView = new WebView(this);
                webContainer.addView(mWebView);
            }
            if (browser == null)
                browser = new X5Browser(this, mWebView, mClientCallBack);
            if (!isH5UnUpdate) {
                browser.loadUrl(discussDetailUrl);
                progressBar.setVisibility(View.VISIBLE);
            }
            isH5UnUpdate = false;
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Reset here so that only the bindHeader right after a view switch skips the web page.
        isloadUrlEnable = true;
        //focus
        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.isFastClick()) return;
                AnimationUtils.scale(v);
                // Chooses unfollow or follow from the current is_followed value. The handlers
                // update mDataBean on success, so the next tap goes the other way.
                if (DataUtils.isFocus(mDataBean.getIs_followed())) {
                    postFocusDel(v);
                } else {
                    postFocus(v);
                }
            }
        });
        //files
        List<FilesBean> file_list = mDataBean.getFile_list();
        // With a null or empty file list none of this runs, so the list view keeps whatever
        // visibility and data it had before.
        if (file_list != null && file_list.size() > 0) {
            //设置显示
            filesListView.setVisibility(View.VISIBLE);
            // The file adapter is created once; after that it only receives new data and a change
            // notification.
            if (mAdapterFiles == null) {
                mAdapterFiles = new DiscussFilesListAdapter(this, file_list);
                filesListView.setAdapter(mAdapterFiles);
            } else {
                mAdapterFiles.setData(file_list);
                mAdapterFiles.notifyDataSetChanged();

            }
            filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

        }


    }

    /**
     * Wires the clicks, the adapter callbacks, bottom-of-scroll paging and the web page callbacks.
     * mClientCallBack is built here and handed to the adapter, and bindHeader later passes the
     * same object to the header browser.
     */
    @Override
    public void initListener() {

        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        mBtnSend.setOnClickListener(this);
        // The comment box is made non-focusable so a tap arrives as a click, which onClick turns
        // into opening the write-answer screen.
        mViewComment.setFocusable(false);
        mViewComment.setFocusableInTouchMode(false);
        mViewComment.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new DiscussDetailScrollAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int position) {
                LogUtil.i(TAG, "----setOnItemClickListener----");
                // The bounds check skips positions outside the data list. The sheet opens only for
                // answers whose isself marks them as the user's own.
                if (mAdapter.getData() == null || position >= mAdapter.getData().size()) {
                    return;
                }
                if (!DataUtils.isTrueOrFalse(mAdapter.getData().get(position).getIsself())) {
                    return;
                }
                // The chosen position is stored for clickDel and postDelWriteAnswer, and the sheet
                // opens in answer mode (false).
                mPositionDel = position;
                clickBottomSheetDialog(false);

            }
        });
        mAdapter.setSubClickListener(new DiscussDetailScrollAdapter.SubClickListener() {
            @Override
            public void OnSubClickListener(View v, int position) {
                // Praise toggle for one answer. It is skipped on fast repeat taps or when
                // checkNetHint returns true, and any exception, such as from a position outside
                // the list, is only printed.
                try {
                    if (MyApp.isFastClick()) return;
                    if (MyApp.checkNetHint()) return;
                    LogUtil.i(TAG, "setSubClickListener position：" + position);
                    AnimationUtils.scale(v);
                    WriteAnswerListBean bean = mAdapter.getData().get(position);
                    // The current is_praised value picks remove or add, so each successful request
                    // flips which call the next tap makes.
                    if (DataUtils.isTrueOrFalse(bean.getIs_praised())) {
                        postZanDel(bean, position);
                    } else {
                        postZan(bean, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAdapter.setCommentClickListener(new DiscussDetailScrollAdapter.CommentClickListener() {
            @Override
            public void OnCommentClickListener(View v, int position) {
                if (MyApp.isFastClick()) return;
                LogUtil.i(TAG, "setCommentClickListener position：" + position);
                // Opens the comment list for the id of the answer at that position in the
                // adapter's data.
                ActivityUtils.startDisscussCommentListActivity(DiscussDetailScrollActivity.this, mAdapter.getData().get(position).getId());
            }
        });
        // With nested scrolling off, the outer NestedScrollView owns all scrolling, so its scroll
        // listener sees the real bottom of the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.i("NestedScrollView", "scrollX:"+scrollX+" scrollY:"+scrollY+" oldScrollX:"+oldScrollX+" oldScrollY:"+oldScrollY
                +" scrollY-oldScrollY="+(scrollY-oldScrollY));
                if (scrollY == 0) {
                    LogUtil.i("NestedScrollView", "TOP SCROLL");
                }

                // The bottom is reached when scrollY equals the child's height minus the viewport
                // height. A 3000 px child in a 1200 px view hits bottom at scrollY 1800, which
                // calls loadMore. The match must be exact, so a scroll that stops one pixel short
                // does not page.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    LogUtil.i("NestedScrollView", "BOTTOM SCROLL");
                    if (loadMore()) {

                    }
                }

            }
        });
        // Web page callbacks. The adapter receives this same object, and the image blocking below
        // acts on mAdapter.getWebView().
        mClientCallBack = new CustomWebViewClientCallBack() {
            @Override
            public void onBlockSchemas(String url, SchemasData schemas) {
                LogUtil.i(TAG, "----onBlockSchemas----url:" + url + " schemas:" + schemas);
            }

            @Override
            public void onErrorOccur(int errCode, String description, String failUrl) {
                LogUtil.i(TAG, "----onErrorOccur----failUrl:" + failUrl);
                LogUtil.i(TAG, "----onErrorOccur----errCode:" + errCode + " description:" + description);
                // A load error replaces the content with the empty layout's error state.
                mEmptyLayout.showError(MyApp.mContext.getResources().getString(R.string.error_data_html_load));
            }

            @Override
            public void onPageFinish(String url) {
                LogUtil.i(TAG, "----onPageFinish----url:" + url);
                //页面加载完成，恢复网络图片加载
                if (mAdapter.getWebView() != null) {
                    // Network images in the adapter's WebView are blocked when a title arrives and
                    // unblocked here once the page has finished.
                    mAdapter.getWebView().getSettings().setBlockNetworkImage(false);
                }
                // The first finish reveals the content: the empty layout is cleared, the scroll
                // view that initView made invisible becomes visible, and the comment bar appears.
                mEmptyLayout.showSuccess();
                if (scrollView.getVisibility() == View.INVISIBLE)
                    scrollView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mBoxComment.setVisibility(View.VISIBLE);
                // The timer is stopped only when the adapter has a progress bar to fade; otherwise
                // it keeps running.
                if (mAdapter.getProgressBar() != null) {
                    AnimationUtils.alphaNull(mAdapter.getProgressBar(), 0);
                    customTimer.stopRun();
                }

            }

            @Override
            public boolean onHttpSchemas(String url) {

                LogUtil.i(TAG, "----onHttpSchemas----url:" + url);
                return false;
            }

            @Override
            public void onReceiveTitle(String url, String title) {
                LogUtil.i(TAG, "----onReceiveTitle----url:" + url);
                LogUtil.i(TAG, "----onReceiveTitle----title:" + title);
                if (mAdapter.getWebView() != null) {
                    mAdapter.getWebView().getSettings().setBlockNetworkImage(true);
                }
            }
        };
        mAdapter.setClientCallBack(mClientCallBack);
        // The empty layout's button retries with a full refresh.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * Requests the next page when the network check passes, fewer rows are loaded than totalCount,
     * and no load-more is in flight. It returns true only before the first successful post, and in
     * that case it makes no request; every other path returns false. Without network it shows a
     * toast and leaves page unchanged.
     */
    private boolean loadMore() {
        boolean isLoadMoreEnable = false;
        if (!isLoadMore) {
            isLoadMoreEnable = true;
            return isLoadMoreEnable;
        }

        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            // A null data list counts as 0 rows, so with totalCount above 0 the next page is still
            // requested.
            int countItems = mAdapter.getData() != null ? mAdapter.getData().size() : 0;
            LogUtil.i("setLoading1", "countItems:" + countItems + " totalCount:" + totalCount);
            if (countItems < totalCount && !isLoadingMore) {
                // page is raised before post reads it; if the request does not succeed, onComplete
                // lowers it again.
                page++;
                isLoadingMore = true;
                post();
            } else {

                LogUtil.i("setLoading1", "----setOnLoadListener----");
            }
        } else {

            ToastUtils.showToast(MyApp.mContext, getString(R.string.net_error));
        }
        return isLoadMoreEnable;
    }

    @Override
    public void onRefresh() {
        postInit();
    }

    /**
     * Full refresh: restarts the timed progress from 0, sets page to 1 and clears isLoadingMore
     * before post, so the page-1 result replaces the list and onComplete will not roll page back.
     * Without network it stops the spinner and shows the no-network view without calling post.
     */
    private void postInit() {
        //刷新处理
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            mProgressLoading = 0;
            customTimer.beginRun();
            page = 1;
            isLoadingMore = false;
            LogUtil.i("DetailonRefresh", "onRefresh----post()----page:" + page);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    @Override
    public void onBackPressed() {

        onBack();
    }

    /**
     * Shared click handler behind a fast-click guard. The comment box opens the write-answer
     * screen for this question, back goes through onBack, and the right button opens the sheet in
     * question mode.
     */
    @Override
    public void onClick(View v) {
        if(MyApp.isFastClick()) return;
        switch (v.getId()) {
            case R.id.mViewComment:
                //写回答
                ActivityUtils.startWriteAnswerActivity(this, mIdQuestion);
                break;
            case R.id.mBtnBack:
                onBack();
                break;
            case R.id.mBtnRight:
                clickBottomSheetDialog(true);
                break;
        }

    }

    /**
     * In a my-answer entry, back from the all-answers view returns to the narrowed view and
     * refreshes without reloading the web page; in any other state it finishes the activity. After
     * viewing all answers, a my-answer entry therefore needs two backs to leave.
     */
    private void onBack() {
        if (isMyAnswerDetail && !isMyAnswerDetailFlag) {
            isMyAnswerDetailFlag = true;
            isloadUrlEnable = false;
            onRefresh();
        } else {
            finish();
        }
    }

    //==================== 关注
    private void postFocusDel(final View v) {
        // Unfollows the question. On success it sets is_followed to "0", restyles the tapped view
        // and posts a focus-change message. A null result or a non-zero error code changes nothing
        // and shows nothing.
        if (mPresenterFocusDel == null)
            mPresenterFocusDel = new DelFocusPresenter();
        mPresenterFocusDel.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result == null) {
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                } else {
                    if ("0".equals(result.getError_code())) {
                        ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_cancle_focus_succ));
                        mDataBean.setIs_followed("0");
                        DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), (TextView) v);
                        EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "", "关注状态已改变"));
                    }
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {

                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {

            }
        });
    }

    /**
     * Counterpart of postFocusDel that follows the question and sets is_followed to "1". It posts
     * the same message type, so listeners refresh in either direction.
     */
    private void postFocus(final View v) {
        if (mPresenterFocus == null)
            mPresenterFocus = new AddFocusPresenter();
        mPresenterFocus.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result == null) {
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                } else {
                    if ("0".equals(result.getError_code())) {
                        ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_add_focus_succ));
                        mDataBean.setIs_followed("1");
                        DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), (TextView) v);
                        EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "", "关注状态已改变"));
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {

                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {

            }
        });
    }

    //弹出 bottom dialog
    private void clickBottomSheetDialog(final boolean isQuestion) {
        //拿到dialog
        bottomSheetDialog = new BottomSheetDialog(this);
        //拿到view
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_more, null);
        // A new sheet is built on each call and kept in bottomSheetDialog so the button listeners
        // can cancel it. It closes on back or on a tap outside. isQuestion is true from the right
        // button and false from an answer row.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        //获取控件
        TextView mBtnDel = (TextView) view.findViewById(R.id.mBtnDel);
        TextView dbtn1 = (TextView) view.findViewById(R.id.mBtnDelCancle);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        dbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });

        // Delete closes the sheet before opening the confirmation, and passes isQuestion on to
        // decide what gets deleted.
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.cancel();
                clickDel(DIALOG_STATUS_TAG_OK, isQuestion);
            }
        });
    }


    //删除确认及删除结果对话框
    private void clickDel(final String status, final boolean isQuestion) {
        // One dialog builder covers three stages: OK asks for confirmation and starts the delete
        // when confirmed, while SUCC and ERR report the outcome. The status and isQuestion
        // captured here decide what onComplete does when the dialog is confirmed.
        mDialog = new CustomOKDialog(this, R.style.DefaultDialog, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {
            }

            @Override
            public void onComplete() {
                switch (status) {
                    case DIALOG_STATUS_TAG_OK:
                        //ok
                        if (MyApp.checkNetHint()) return;
                        if (isQuestion) {
                            postDelAskQuestion(); // 用于删除问题
                        } else {
                            // The position is checked again because the list may have been
                            // reloaded since the row was tapped. If it is out of range, confirming
                            // does nothing.
                            if (mAdapter.getData() == null || mPositionDel >= mAdapter.getData().size())
                                return;
                            postDelWriteAnswer();
                        }
                        break;
                    case DIALOG_STATUS_TAG_SUCC:
                        // Only a deleted question closes the screen, after posting a delete
                        // message for the question list. A successful answer delete does nothing
                        // further here, because postDelWriteAnswer has already refreshed the list.
                        if (isQuestion) {
                            //通知问题列表删除数据
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_DEL_SUCC", "", "删除提问成功"));
                            finish();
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

        //删除
        switch (status) {
            case DIALOG_STATUS_TAG_OK:
                mDialog.setDialogTitle("确定删除？");
                break;
            case DIALOG_STATUS_TAG_SUCC:
                mDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_succ));
                // Result dialogs cannot be cancelled and hide their cancel button, leaving only
                // confirm.
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_ERR:
                mDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_err));
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
        }

        mDialog.show();
    }

    /**
     * Deletes the whole question by mIdQuestion. A null result or any non-zero error code opens
     * the error dialog, and "0" opens the success dialog, whose confirm finishes the activity. A
     * request failure only shows a toast and passes the error to failedSkipFailure.
     */
    private void postDelAskQuestion() {
        if (mPresenterAskQuestionDel == null)
            mPresenterAskQuestionDel = new DeAskQuestionPresenter();

        mPresenterAskQuestionDel.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                //结果为空或删除失败
                if (result == null || !"0".equals(result.getError_code())) {
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                    return;
                }
                //删除成功
                clickDel(DIALOG_STATUS_TAG_SUCC, true);

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                ToastUtils.showToast(MyApp.mContext, "删除失败！");
                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {
            }
        });
    }

    /**
     * Deletes the answer at mPositionDel, reading its id when the request starts. On success,
     * isH5UnUpdate is set before onRefresh so the list reloads but the web page does not; a delete
     * message then goes out and the success dialog is shown. A non-zero error code shows nothing.
     */
    private void postDelWriteAnswer() {
        if (mPresenterWriteAnswerDel == null)
            mPresenterWriteAnswerDel = new DelWriteAnswerPresenter();
        mPresenterWriteAnswerDel.startRequest(mIdQuestion, mAdapter.getData().get(mPositionDel).getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                //结果为空
                if (result == null) {
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                } else {
                    if ("0".equals(result.getError_code())) {
                        isH5UnUpdate = true;
                        onRefresh();
                        EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_DEL_REPLY_SUCC", "", "删除写回答成功"));
                        //删除成功
                        clickDel(DIALOG_STATUS_TAG_SUCC, false);
                    }
                }


            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                ToastUtils.showToast(MyApp.mContext, "删除失败！");
                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {
            }
        });
    }
    //==================点赞

    private void postZan(final WriteAnswerListBean bean, final int position) {
        // Adds a praise to one answer. On success the bean is marked praised, its count goes up by
        // one (4 becomes 5), it is written back at position, and notifyItemChanged redraws only
        // that row. Any other error code shows the server's message.
        if (mPresenterAddZan == null)
            mPresenterAddZan = new AddZanPresenter();
        mPresenterAddZan.startRequest(bean.getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result == null) {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                } else {
                    if ("0".equals(result.getError_code())) {
                        bean.setIs_praised("1");
                        bean.setPraise_num(bean.getPraise_num() + 1);
                        mAdapter.getData().set(position, bean);
                        mAdapter.notifyItemChanged(position);
                        ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_zan));
                    } else {
                        ToastUtils.showToast(MyApp.mContext, result.getMessage());
                    }
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json_fail));
                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {

            }
        });
    }

    /**
     * Removes the praise. On success is_praised becomes "0" and the count goes down by one (5
     * becomes 4), based on the count the bean already holds rather than a value read back from the
     * server.
     */
    private void postZanDel(final WriteAnswerListBean bean, final int position) {
        if (mPresenterDelZan == null)
            mPresenterDelZan = new DelZanPresenter();
        mPresenterDelZan.startRequest(bean.getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result == null) {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                } else {
                    if ("0".equals(result.getError_code())) {
                        bean.setIs_praised("0");
                        bean.setPraise_num(bean.getPraise_num() - 1);
                        mAdapter.getData().set(position, bean);
                        mAdapter.notifyItemChanged(position);
                        ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_zan_cancle));
                    } else {
                        ToastUtils.showToast(MyApp.mContext, result.getMessage());
                    }
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json_fail));
                ErrorCodeUtils.failedSkipFailure(DiscussDetailScrollActivity.this, errorResultBean);
            }

            @Override
            public void onComplete(String requestCode) {
            }
        });
    }

    /**
     * Sends course_id and notification_type to mark messages as read; initDate calls it once. Only
     * token failures are acted on, and success or other errors show nothing.
     */
    public void setMessageRead() {
        if (mPushReadPresenter == null)
            mPushReadPresenter = new SetMessageReadPresenter();

        mPushReadPresenter.startRequestType(course_id, notification_type, new DefaultPresenterInterface<SetMessageReadBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, SetMessageReadBean result) {
                if (result == null) {
                    return;
                }
                if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    //token过期或失效
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorResultBean) {
                if (ErrorCodeUtils.isTokenFailed(errorResultBean.getCode())) {
                    //token过期或失效
                    ErrorCodeUtils.failedSkip(DiscussDetailScrollActivity.this, errorResultBean.getCode(), errorResultBean.getMessage());
                }
            }

            @Override
            public void onComplete(String requestCode) {
            }
        });
    }

    /**
     * Builds the timer behind the timed loading progress. Each onCompleted raises mProgressLoading
     * by one and shows it as the bar's secondary progress, so from 0 it climbs 1, 2, … 95 and then
     * holds until postInit resets it.
     */
    private CustomTimer addTimer(Activity context) {
        CustomTimer customTimer = new CustomTimer();
        customTimer.setDelayTime(0);
        customTimer.setTimes(10);

        customTimer.setOnTimerListener(new CustomTimer.TimerListener() {
            @Override
            public void onCompleted() {
                // The 95 cap keeps the bar short of full until onPageFinish hides it.
                if (progressBar != null && mProgressLoading < 95) {
                    progressBar.setSecondaryProgress(++mProgressLoading);
                }
            }
        });
        return customTimer;
    }
}
