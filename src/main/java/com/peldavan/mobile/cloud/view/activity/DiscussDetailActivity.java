/*
 * Shows one discussion question with its answers in a paged RecyclerView, and lets the user follow
 * the question, praise answers, and delete their own question or answers. Loading starts in
 * initDate, which reads the question id from the Intent and calls onRefresh; postInit resets to
 * page 1 and starts a timer that fills the adapter's progress bar, then post fetches one page and
 * either replaces or appends the adapter data. The adapter's web view reports back through
 * mClientCallBack, and a finished page shows the content and comment box and stops the timer. Two
 * flags, isMyAnswerDetail and isMyAnswerDetailFlag, set the request's boolean argument and the
 * adapter's mode, and onBack can step back between them before finishing. Follow, delete and reply
 * changes travel over EventBus, and a reply event for this question queues a reload for the next
 * onResume.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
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
import com.peldavan.mobile.cloud.view.adapter.DiscussDetailAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.RefreshLayout;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtcore.utils.CustomTimer;

/**
 * DiscussDetailActivity
 */
public class DiscussDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private final String TAG = "DiscussDetailActivity";
    private RecyclerView mRecyclerView;
    private DiscussDetailAdapter mAdapter;
    private LinearLayout mBtnRight,mBtnBack,mBoxComment;
    private TextView banner_title,mViewComment,mBtnSend;
    private RefreshLayout swipeLayout;
    private LinearLayoutManager mLayoutManager;
    private EmptyLayout mEmptyLayout;
    /**
     * Dialog states passed to clickDel. Because these are final fields set from string literals,
     * they are compile-time constants, which is what lets them serve as case labels in the switch
     * statements in clickDel.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";
    private CustomOKDialog mDialog;
    /**
     * Question header from the latest page. post replaces it on every successful response, and the
     * follow handlers and the delete-menu visibility read it, so they rely on at least one page
     * having loaded.
     */
    private DiscussDetailBean mDataBean;
    /**
     * Holds only the rows of the most recent response, not every loaded page; the adapter's own
     * list, from getData, is the one the click handlers index into.
     */
    private List<WriteAnswerListBean> mDataList = new ArrayList<>();
    /**
     * page is the 1-based page number sent with each request and limit is the page size.
     * totalCount is the server's total, which onLoadMore compares with the adapter's row count.
     * mProgressLoading is the timer's progress value, and mPositionDel is the answer index picked
     * for deletion.
     */
    private int page = 1,limit = 10,totalCount = 0 ,mProgressLoading,mPositionDel;
    /**
     * Overwritten in initDate by the "questionId" extra, which can be null when the extra is
     * missing; post checks it with TextUtils.isEmpty before sending any request.
     */
    private String mIdQuestion = "";
    private AddZanPresenter mPresenterAddZan;
    private DelZanPresenter mPresenterDelZan;
    private DiscussDetailPresenter mPresenterDetail;
    private DeAskQuestionPresenter mPresenterAskQuestionDel;
    private DelWriteAnswerPresenter mPresenterWriteAnswerDel;
    private DelFocusPresenter mPresenterFocusDel;
    private AddFocusPresenter mPresenterFocus;
    /**
     * Passed to the adapter on the next successful response and then set back to true, so a false
     * value set by onBack or the comment-all click affects exactly one load.
     */
    private boolean isloadUrlEnable = true;
    /**
     * isLocated is set by a reply-posted event for this question and consumed once in onResume.
     */
    private boolean isLocated,isH5UnUpdate;
    /**
     * isMyAnswerDetail is fixed from the Intent; isMyAnswerDetailFlag starts equal to it, is
     * cleared by the comment-all click and is set again by onBack.
     */
    private boolean isMyAnswerDetail,isMyAnswerDetailFlag;
    /**
     * Stays false until the first page has been parsed, so onLoadMore asks for nothing while the
     * first load is still running.
     */
    private boolean isLoadMore = false;
    private CustomWebViewClientCallBack mClientCallBack;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Created once in initDate. postInit starts it, and the page-finish and page-error callbacks
     * and onDestroy stop it.
     */
    private CustomTimer customTimer;
    /**
     * Sent with course_id when marking notifications read in setMessageRead.
     */
    private String notification_type = "forum";
    private String course_id = "";
    private SetMessageReadPresenter mPushReadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil. i(TAG,"--onCreate()--");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
        // Registration is required for onRefreshViewData to receive events; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        try {
            // Turns on hardware acceleration for the window from API 11; any exception is printed
            // and onCreate goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onStop() {
        LogUtil. i(TAG,"--onStop()--");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG,"--onDestroy()--");
        // The timer may still be ticking if the web page never reported finish or error, so it is
        // stopped here before the activity goes away.
        if(customTimer!=null)
            customTimer.stopRun();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogUtil.i(TAG,"--finish()--"+getClass().getSimpleName());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the adapter's web view back on a hardware layer each time the screen resumes.
        // mAdapter is used without a null check, so initView must have run before the first
        // onResume.
        if(mAdapter.getWebView()!=null)
            mAdapter.getWebView().setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Set by onRefreshViewData when an answer to this question was posted elsewhere; the
        // reload happens once and the flag is cleared so later resumes do not reload again.
        if(isLocated){
            onRefresh();
            isLocated = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event) {
        switch (event.type) {
            case "TYPE_DISCUSS_SEND_REPLY_SUCC"://写回答发布成功
                LogUtil.i("onRefreshViewData", "EventBus----onRefreshViewData----写回答发布成功");
                // Only an event whose update field equals this screen's question id schedules a
                // reload; events for other questions are ignored.
                if(!TextUtils.isEmpty(mIdQuestion) && mIdQuestion.equals(event.update))
                    isLocated = true;
                isH5UnUpdate = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        mBtnRight = ((LinearLayout)findViewById(R.id.mBtnRight));
        // The right-hand button opens the delete-question sheet, so it stays hidden until post
        // finds from isself that the user owns the question.
        mBtnRight.setVisibility(View.INVISIBLE);
        mBtnBack = ((LinearLayout)findViewById(R.id.mBtnBack));
        banner_title = ((TextView)findViewById(R.id.banner_title));
        banner_title.setText("问题详情");
        mBoxComment = ((LinearLayout)findViewById(R.id.mBoxComment));
        // The comment box stays hidden until onPageFinish shows it, so the user cannot start an
        // answer before the content has rendered.
        mBoxComment.setVisibility(View.GONE);
        mViewComment = ((TextView)findViewById(R.id.mViewComment));
        mBtnSend = ((TextView)findViewById(R.id.mBtnSend));

        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        // Sets how far the user must pull before a refresh starts; the refresh then comes back
        // through onRefresh.
        swipeLayout.setDistanceToTriggerSync(160);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.default_bg_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //适配器
        mAdapter = new DiscussDetailAdapter(this);
        // The adapter is created here and every later step works through it, so initListener and
        // onResume must run after initView.
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout)findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
        // EmptyLayout and the refresh layout are drawn on software layers from API 11, while
        // onResume puts the web view on a hardware layer.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB) {
            mEmptyLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            swipeLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void initDate() {
        // Used only by setMessageRead; a missing extra yields null.
        course_id = getIntent().getStringExtra("course_id");
        mIdQuestion = getIntent().getStringExtra("questionId");
        isMyAnswerDetail = getIntent().getBooleanExtra("isMyAnswerDetail",false);
        // The working flag starts equal to the Intent value, so the first request uses the mode
        // the screen was opened with.
        isMyAnswerDetailFlag = isMyAnswerDetail;
        // Shows the loading state until the web view finishes or fails, or post shows an empty
        // view.
        mEmptyLayout.showLoading();
        // The timer must exist before onRefresh, because postInit calls customTimer.beginRun
        // without a null check.
        customTimer = addTimer(this);
        onRefresh();
        // Marking messages read is a separate request that runs alongside the detail load and does
        // not depend on it.
        setMessageRead();
    }

    /**
     * answer 问题和回答列表
     */
    private void post() {
        // Leaves without a request when MyApp.checkNetHint reports true, in which case the refresh
        // spinner is not stopped by onComplete.
        if(MyApp.checkNetHint())return;
        // With no question id it shows a toast with that empty id and switches EmptyLayout to its
        // success view, and nothing is requested.
        if(TextUtils.isEmpty(mIdQuestion)){
            ToastUtils.showToast("问题id="+mIdQuestion);
            mEmptyLayout.showSuccess();
        }else{
            if(mPresenterDetail == null)
                mPresenterDetail = new DiscussDetailPresenter();
            // The fourth argument is true only when both flags are true. Opened with
            // isMyAnswerDetail true and the flag still true, it sends true; after the comment-all
            // click clears the flag it sends false; opened with isMyAnswerDetail false it sends
            // false whatever the flag holds.
            mPresenterDetail.startRequest(mIdQuestion, page, limit,(isMyAnswerDetail?isMyAnswerDetailFlag:isMyAnswerDetail),
                    new DefaultCallback<HttpResults<WriteAnswerBean>>() {
                        @Override
                        public void onResponseSuccessful(int requestCode, HttpResults<WriteAnswerBean> bean) {
                            if (bean != null) {
                                // Error code "0" with non-null results is the only path that fills
                                // the adapter; every other outcome ends in an empty view.
                                if("0".equals(bean.getError_code())){
                                    if (bean.getResults() != null) {
                                        // Even with error code "0", a token-failed code sends the
                                        // user through ErrorCodeUtils.failedSkip and leaves the
                                        // data untouched.
                                        if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                            ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                                        else {
                                            // The total count is copied into the adapter and also
                                            // kept here for the next onLoadMore comparison.
                                            totalCount = bean.getCount();
                                            mAdapter.setTotalCount(totalCount);
                                            mDataBean = bean.getResults().getValue();
                                            mDataList = bean.getResults().getList();
                                            // Page 1 replaces the adapter rows and header; later
                                            // pages only append rows, so the header keeps its
                                            // first-page contents in the adapter.
                                            if (page == 1)
                                                mAdapter.setData(mDataList,mDataBean);
                                            else
                                                mAdapter.addData(mDataList);
                                            mAdapter.setMyAnswerDetail(isMyAnswerDetail);
                                            mAdapter.setMyAnswerDetailFlag(isMyAnswerDetailFlag);
                                            // Hands the one-shot web loading setting to the
                                            // adapter and then rearms it to true for later loads.
                                            mAdapter.setIsloadUrlEnable(isloadUrlEnable);
                                            isloadUrlEnable = true;
                                            // The delete-question button is shown only when
                                            // DataUtils.isOwer accepts the question's isself
                                            // value.
                                            mBtnRight.setVisibility(DataUtils.isOwer(mDataBean.getIsself())?View.VISIBLE:View.INVISIBLE);
                                            //Loading结束
                                            isLoadMore = true;
                                        }
                                    }else
                                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed)
                                                ,R.mipmap.empty_indi_none_err);
                                }else {
                                    // Error code "30001" shows the server's own message; any other
                                    // non-zero code shows the generic failure text and then checks
                                    // for a failed token.
                                    if("30001".equals(bean.getError_code())) {
                                        mEmptyLayout.showEmptyView(bean.getMessage()
                                                , R.mipmap.empty_indi_none_err);
                                    }else{
                                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed)
                                                , R.mipmap.empty_indi_none_err);
                                        if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                            ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                                    }
                                }
                            }else
                                mEmptyLayout.showEmptyView( MyApp.mContext.getResources().getString(R.string.hint_data_failed)
                                        , R.mipmap.empty_indi_none_err);
                        }

                        @Override
                        public void onResponseFailure(int requestCode,ErrorBean bean) {
                            // A transport failure shows the generic failure view and hands the
                            // error bean to ErrorCodeUtils.failedSkipFailure.
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed)
                                    ,R.mipmap.empty_indi_none_err);
                            ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this,bean);
                        }
                        @Override
                        public void onComplete(String status) {
                            // Runs after both success and failure, so the pull-to-refresh spinner
                            // always stops once a request that was sent has ended.
                            if(swipeLayout!=null)
                                swipeLayout.setRefreshing(false);
                        }
                    }
            );
        }
    }

    @Override
    public void initListener() {
        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // The comment field cannot take focus, so a tap opens the write-answer screen through
        // onClick instead of bringing up a keyboard here.
        mViewComment.setFocusable(false);
        mViewComment.setFocusableInTouchMode(false);
        mViewComment.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new DiscussDetailAdapter.OnItemClickListener(){
            @Override
            public void OnItemClickListener(View view, int position) {
                LogUtil.i(TAG,"----setOnItemClickListener----");
                // The position is bounds-checked against the adapter list, and only answers whose
                // isself value passes DataUtils.isTrueOrFalse open the delete sheet.
                if(mAdapter.getData()!=null && position<mAdapter.getData().size()){
                    if(DataUtils.isTrueOrFalse(mAdapter.getData().get(position).getIsself())){
                        // The chosen index is stored now and read later by clickDel and
                        // postDelWriteAnswer once the user has confirmed.
                        mPositionDel = position;
                        clickBottomSheetDialog(false);
                    }
                }
            }
        });
        // Clearing the flag switches the next request's boolean argument to false, and
        // isloadUrlEnable false is handed to the adapter for that one reload.
        mAdapter.setCommentAllClickListener(new DiscussDetailAdapter.CommentAllClickListener(){
            @Override
            public void OnCommentAllClickListener(View view) {
                isMyAnswerDetailFlag = false;
                isloadUrlEnable=false;
                onRefresh();
            }
        });
        mAdapter.setFocusClickListener(new DiscussDetailAdapter.FocusClickListener() {
            @Override
            public void OnFocusClickListener(View view) {
                if (MyApp.isFastClick()) return;
                AnimationUtils.scale(view);
                // The follow state comes from mDataBean, so this click relies on a page having
                // loaded; followed calls the remove-follow request, otherwise the add-follow
                // request.
                if(DataUtils.isFocus(mDataBean.getIs_followed()))
                    postFocusDel(view);
                else
                    postFocus(view);
            }
        });
        //点赞
        mAdapter.setSubClickListener(new DiscussDetailAdapter.SubClickListener() {
            @Override
            public void OnSubClickListener(View view, int position) {
                try {
                    if (MyApp.isFastClick()) return;
                    if (MyApp.checkNetHint()) return;
                    LogUtil.i(TAG, "setSubClickListener position：" + position);
                    AnimationUtils.scale(view);
                    // Any exception from a stale position or missing data is caught and printed,
                    // so a failed praise click never reaches the app.
                    WriteAnswerListBean bean = mAdapter.getData().get(position);
                    // An answer already praised gets the remove-praise request, any other gets the
                    // add-praise request; the bean and its position are passed along so the
                    // callbacks can update the row.
                    if (DataUtils.isTrueOrFalse(bean.getIs_praised()))
                        postZanDel(bean, position);
                    else
                        postZan(bean, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setCommentClickListener(new DiscussDetailAdapter.CommentClickListener(){
            @Override
            public void OnCommentClickListener(View view, int position) {
                // Opens the comment list for the answer at this position, keyed by the answer's
                // id.
                if (MyApp.isFastClick()) return;
                LogUtil.i(TAG, "setCommentClickListener position：" + position);
                ActivityUtils.startDisscussCommentListActivity(DiscussDetailActivity.this,mAdapter.getData().get(position).getId());
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list is dragged or settling and resumed at
                // rest; the progress bar is hidden on any scroll-state change.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING) || (newState == RecyclerView.SCROLL_STATE_SETTLING))
                    ImageLoadUtil.pause(MyApp.mContext);
                else
                    ImageLoadUtil.resume(MyApp.mContext);
                if(mAdapter.getProgressBar()!=null)
                    mAdapter.getProgressBar().setVisibility(View.GONE);
            }
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Paging starts only after the first page has loaded. With totalCount 25 and limit
                // 10, 10 adapter rows lead to page 2, 20 rows lead to page 3, and at 25 rows
                // nothing more is requested.
                if(isLoadMore) {
                    if(SystemUtils.checkAllNet(MyApp.mContext)){
                        int countItems = mAdapter.getData() != null ? mAdapter.getData().size() : 0;
                        LogUtil.i("setLoading1", "countItems:" + countItems + " totalCount:" + totalCount);
                        if (countItems < totalCount) {
                            page++;
                            post();
                        } else
                            LogUtil.i("setLoading1", "----setOnLoadListener----");
                    } else {
                        // Without a network connection only a toast is shown and page is left as
                        // it was.
                        ToastUtils.showToast(MyApp.mContext,getString(R.string.net_error));
                    }
                }
            }
        });
        //webView
        mClientCallBack = new CustomWebViewClientCallBack() {
            @Override
            public boolean onHttpSchemas(String schema) {
                LogUtil.i(TAG, "----onHttpSchemas----url:" + schema);
                // Returning false leaves http URLs to the web view's own handling.
                return false;
            }

            @Override
            public void onBlockSchemas(String url, SchemasData schemas) {
                LogUtil.i(TAG, "----onBlockSchemas----url:" + url + " schemas:" + schemas);
            }

            @Override
            public void onPageFinish(String url) {
                LogUtil.i(TAG, "----onPageFinish----url:" + url);
                //加载完成，则显示图片
                if (mAdapter.getWebView() != null)
                    mAdapter.getWebView().getSettings().setBlockNetworkImage(false);
                mEmptyLayout.showSuccess();
                // The comment box becomes visible only once the page has finished rendering.
                mBoxComment.setVisibility(View.VISIBLE);
                //加载图片进度的消失
                if (mAdapter.getProgressBar() != null) {
                    AnimationUtils.alphaNull(mAdapter.getProgressBar(), 0);
                }
                // Stops the progress ticks started in postInit.
                customTimer.stopRun();
            }

            @Override
            public void onErrorOccur(int errCode, String description, String url) {
                LogUtil.i(TAG, "----onErrorOccur----failUrl:" + url);
                LogUtil.i(TAG, "----onErrorOccur----errCode:" + errCode + " description:" + description);
                // A page load error replaces the content with the error view and stops the
                // progress timer, just as a finished page does.
                mEmptyLayout.showError(MyApp.mContext.getResources().getString(R.string.error_data_html_load));
                customTimer.stopRun();
            }

            @Override
            public void onReceiveTitle(String url, String title) {
                LogUtil.i(TAG, "----onReceiveTitle----url:" + url);
                LogUtil.i(TAG, "----onReceiveTitle----title:" + title);
                //页面加载完成前先屏蔽网络图片
                if (mAdapter.getWebView() != null)
                    mAdapter.getWebView().getSettings().setBlockNetworkImage(true);
            }
        };
        // The callback must be attached before the adapter builds its web view, or those page
        // events would not reach this activity.
        mAdapter.setClientCallBack(mClientCallBack);
        // The retry button on the empty or error view starts a full reload from page 1.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Both pull-to-refresh and every internal reload come through here.
        postInit();
    }

    private void postInit() {
        if(SystemUtils.checkAllNet(MyApp.mContext)) {
            // Progress restarts at 0 and the timer begins ticking before the request, so the bar
            // fills while the page loads.
            mProgressLoading = 0;
            customTimer.beginRun();
            page = 1;//page为第一页
            LogUtil.i("DetailonRefresh", "onRefresh----post()----page:" + page);
            post();
        } else {
            // Without a network connection the spinner is stopped and the no-internet view is
            // shown; page keeps its old value.
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_nointenet)
                    ,R.mipmap.empty_indi_none_err);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same two-step logic as the on-screen back button.
        onBack();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any view id is checked.
        if (MyApp.isFastClick()) return;
        switch (v.getId()) {
            case R.id.mViewComment:
                // Opens the write-answer screen for this question; its success event later
                // triggers the reload in onResume.
                ActivityUtils.startWriteAnswerActivity(this,mIdQuestion);
                break;
            case R.id.mBtnBack:
                onBack();
                break;
            case R.id.mBtnRight:
                clickBottomSheetDialog(true);
                break;
            default:
                break;
        }
    }

    private void onBack(){
        // Opened with isMyAnswerDetail true after the comment-all click, the first back press
        // restores the flag to true and reloads without finishing, and the next press finishes.
        // Every other case finishes at once.
        if(isMyAnswerDetail && !isMyAnswerDetailFlag){
            isMyAnswerDetailFlag = true;
            isloadUrlEnable = false;
            onRefresh();
        }else
            finish();
    }

    /**
     * 删除关注
     */
    private void postFocusDel(final View view) {
        // Each presenter is created on first use and reused for later requests.
        if(mPresenterFocusDel == null)
            mPresenterFocusDel = new DelFocusPresenter();
        mPresenterFocusDel.startRequest(mIdQuestion,
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                        if (bean != null) {
                            if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                            else if("0".equals(bean.getError_code())){
                                ToastUtils.showToast(MyApp.mContext,getResources().getString(R.string.hint_cancle_focus_succ));
                                // On success the local follow flag is flipped and the button
                                // redrawn with DataUtils.setFocusView, with no reload.
                                mDataBean.setIs_followed("0");
                                DataUtils.setFocusView(MyApp.mContext,mDataBean.getIs_followed(),mDataBean.getIsself(),(TextView)view);
                                // Other screens learn about the follow change through this event;
                                // this screen does not handle that type.
                                EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE","","关注状态已改变"));
                            }
                        }
                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean bean) {
                        ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
                    }
                    @Override
                    public void onComplete(String status) {
                    }
                });
    }

    /**
     * 添加关注
     */
    private void postFocus(final View view) {
        if(mPresenterFocus == null)
            mPresenterFocus = new AddFocusPresenter();
        // The same flow as postFocusDel, but setting the follow flag to "1" and showing the
        // add-follow message.
        mPresenterFocus.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                        ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                    else if("0".equals(bean.getError_code())){
                        ToastUtils.showToast(MyApp.mContext,getResources().getString(R.string.hint_add_focus_succ));
                        mDataBean.setIs_followed("1");
                        DataUtils.setFocusView(MyApp.mContext,mDataBean.getIs_followed(),mDataBean.getIsself(),(TextView)view);
                        EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE","","关注状态已改变"));
                    }
                }
            }
            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
            }
            @Override
            public void onComplete(String status) {}
        });
    }

    /**
     * 底部警告框
     */
    private void clickBottomSheetDialog(final boolean isAskQuestion){
        // A new sheet is built on each call and replaces the field, so the sheet's own listeners
        // always cancel the sheet they belong to.
        bottomSheetDialog  = new BottomSheetDialog(this);
        View infoDialogView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_more,null);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView mBtnDel = (TextView)infoDialogView.findViewById(R.id.mBtnDel);
        TextView mBtnDelCancel = (TextView)infoDialogView.findViewById(R.id.mBtnDelCancle);
        bottomSheetDialog.setContentView(infoDialogView);
        bottomSheetDialog.show();
        mBtnDelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                // The sheet is closed first, then the confirm dialog opens in the OK state;
                // isAskQuestion tells it whether the question or the stored answer will be
                // deleted.
                clickDel(DIALOG_STATUS_TAG_OK,isAskQuestion);
            }
        });
    }

    /**
     * 删除弹窗，分为恭喜、警告、错误
     */
    private void clickDel(final String status,final boolean isAskQuestion){
        // The same dialog builder serves three steps: confirm (OK), success (SUCC) and error
        // (ERR); only onComplete acts, and its behaviour depends on the status captured here.
        mDialog = new CustomOKDialog(this,R.style.DefaultDialog,new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {

            }

            @Override
            public void onComplete() {
                switch (status) {
                    case DIALOG_STATUS_TAG_OK:
                        // After confirmation, a hint from MyApp.checkNetHint cancels the delete
                        // without sending anything.
                        if(MyApp.checkNetHint())return;
                        if(isAskQuestion) {
                            postDelAskQuestion();
                        }else if(mAdapter.getData()!=null && mPositionDel<mAdapter.getData().size()){
                            postDelWriteAnswer();
                        }
                        break;
                    case DIALOG_STATUS_TAG_SUCC:
                        // Only a deleted question broadcasts the delete event and closes the
                        // screen; a deleted answer's success dialog just closes.
                        if(isAskQuestion) {
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_DEL_SUCC", "", "删除提问成功"));
                            finish();
                        }
                        break;
                    case DIALOG_STATUS_TAG_ERR:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The title is chosen by status; the SUCC and ERR dialogs cannot be cancelled and hide
        // their cancel button, so the user can only acknowledge them.
        switch (status) {
            case DIALOG_STATUS_TAG_OK:
                mDialog.setDialogTitle("确定删除？");
                break;
            case DIALOG_STATUS_TAG_SUCC:
                mDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_succ));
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
     * 删除问题
     */
    private void postDelAskQuestion() {
        // Deletes the question identified by mIdQuestion.
        if(mPresenterAskQuestionDel == null)
            mPresenterAskQuestionDel = new DeAskQuestionPresenter();
        mPresenterAskQuestionDel.startRequest(mIdQuestion,
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                        // Error code "0" opens the success dialog, and its confirmation closes the
                        // screen; any other result, including a null bean, opens the error dialog.
                        if (bean != null && "0".equals(bean.getError_code()))
                            clickDel(DIALOG_STATUS_TAG_SUCC,true);
                        else
                            clickDel(DIALOG_STATUS_TAG_ERR,true);
                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean bean) {
                        ToastUtils.showToast(MyApp.mContext,"删除失败！");
                        ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
                    }

                    @Override
                    public void onComplete(String status) {
                    }
                });
    }

    /**
     * 删除问题的回答
     */
    private void postDelWriteAnswer() {
        if(mPresenterWriteAnswerDel == null)
            mPresenterWriteAnswerDel = new DelWriteAnswerPresenter();
        // The answer id is read from the adapter list at mPositionDel when the request is sent,
        // after clickDel has checked the index.
        mPresenterWriteAnswerDel.startRequest(mIdQuestion,mAdapter.getData().get(mPositionDel).getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                        if (bean != null) {
                            if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                            else if("0".equals(bean.getError_code())){
                                // On success the list reloads from page 1 so the deleted answer
                                // disappears, the delete event goes out, and then the success
                                // dialog is shown.
                                isH5UnUpdate = true;
                                onRefresh();
                                EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_DEL_REPLY_SUCC", "", "删除写回答成功"));
                                clickDel(DIALOG_STATUS_TAG_SUCC,false);
                            }
                        }else
                            clickDel(DIALOG_STATUS_TAG_ERR,true);
                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean bean) {
                        ToastUtils.showToast(MyApp.mContext,"删除失败！");
                        ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
                    }
                    @Override
                    public void onComplete(String status) {
                    }
                });
    }

    /**
     * 点赞
     */
    private void postZan(final WriteAnswerListBean answer,final int position) {
        // Adds a praise to the given answer by its id.
        if(mPresenterAddZan == null)
            mPresenterAddZan = new AddZanPresenter();
        mPresenterAddZan.startRequest(answer.getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                        if (bean != null) {
                            if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                            else if("0".equals(bean.getError_code())){
                                // The bean is changed in place: flag set to "1" and count raised
                                // by one, so 4 praises become 5 without a reload.
                                answer.setIs_praised("1");
                                answer.setPraise_num(answer.getPraise_num()+1);
                                mAdapter.getData().set(position,answer);
                                // The adapter row is the list index plus one, so answer 0 is
                                // refreshed at row 1.
                                mAdapter.notifyItemChanged(position+1);
                                ToastUtils.showToast(MyApp.mContext,getResources().getString(R.string.hint_click_zan));
                            }else
                                ToastUtils.showToast(MyApp.mContext,bean.getMessage());
                        } else
                            ToastUtils.showToast(MyApp.mContext
                                    ,getResources().getString(R.string.error_data_json));
                    }

                    @Override
                    public void onResponseFailure(int requestCode,ErrorBean bean) {
                        ToastUtils.showToast(MyApp.mContext
                                ,getResources().getString(R.string.error_data_json_fail));
                        ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
                    }

                    @Override
                    public void onComplete(String status) {
                    }
                });
    }

    /**
     * 点赞删除
     */
    private void postZanDel(final WriteAnswerListBean answer,final int position) {
        if(mPresenterDelZan == null)
            mPresenterDelZan = new DelZanPresenter();
        mPresenterDelZan.startRequest(answer.getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                        if (bean != null) {
                            if(ErrorCodeUtils.isTokenFailed(bean.getCode()))
                                ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
                            else if("0".equals(bean.getError_code())){
                                answer.setIs_praised("0");
                                // Mirrors postZan: the flag goes to "0" and the count drops by
                                // one, so 5 praises become 4, then row position + 1 is refreshed.
                                answer.setPraise_num(answer.getPraise_num()-1);
                                mAdapter.getData().set(position,answer);
                                mAdapter.notifyItemChanged(position + 1);
                                ToastUtils.showToast(MyApp.mContext,getResources().getString(R.string.hint_click_zan_cancle));
                            }else
                                ToastUtils.showToast(MyApp.mContext,bean.getMessage());
                        } else
                            ToastUtils.showToast(MyApp.mContext
                                    ,getResources().getString(R.string.error_data_json));
                    }

                    @Override
                    public void onResponseFailure(int requestCode,ErrorBean bean) {
                        ToastUtils.showToast(MyApp.mContext
                                ,getResources().getString(R.string.error_data_json_fail));
                        ErrorCodeUtils.failedSkipFailure(DiscussDetailActivity.this, bean);
                    }
                    @Override
                    public void onComplete(String status) {
                    }
                });
    }

    /**
     * 设置消息为已读
     */
    public void setMessageRead(){
        // Marks notifications read for course_id under the notification_type value "forum"; only a
        // failed token leads to any visible action.
        if(mPushReadPresenter == null)
            mPushReadPresenter = new SetMessageReadPresenter();
        // The result of this request is never shown to the user; apart from the token check it
        // does not affect this screen.
        mPushReadPresenter.startRequestType(course_id, notification_type, new DefaultPresenterInterface<SetMessageReadBean>() {
            @Override
            public void onResponseSuccessful(int requestCode,SetMessageReadBean result) {
                if (result != null && ErrorCodeUtils.isTokenFailed(result.getCode()))
                    ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, result.getCode(), result.getMessage());
            }
            @Override
            public void onResponseFailure(int requestCode,ErrorBean bean)  {
                if ( ErrorCodeUtils.isTokenFailed(bean.getCode()))
                    ErrorCodeUtils.failedSkip(DiscussDetailActivity.this, bean.getCode(), bean.getMessage());
            }
            @Override
            public void onComplete(String status) {
            }
        });
    }

    /**
     * 添加常用工具——timer
     */
    private CustomTimer addTimer(Activity activity) {
        // Starts with no delay. Each tick raises the secondary progress of the adapter's progress
        // bar while the page loads, and postInit resets the count each time loading starts.
        CustomTimer timer = new CustomTimer();
        timer.setDelayTime(0);
        // Passed to CustomTimer as its times setting.
        timer.setTimes(10L);
        timer.setOnTimerListener(new CustomTimer.TimerListener() {
            @Override
            public void onCompleted() {
                // The value only rises while below 95: at 94 it is raised to 95 and shown, and
                // further ticks leave the bar at 95 until onPageFinish fades it out.
                if(mAdapter.getProgressBar()!=null && mProgressLoading<95)
                    mAdapter.getProgressBar().setSecondaryProgress(++mProgressLoading);
            }
        });
        return timer;
    }
}
