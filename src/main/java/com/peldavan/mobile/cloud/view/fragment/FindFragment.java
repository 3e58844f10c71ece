/*
 * Drives a course-discovery screen: a paged, pull-to-refresh course list filtered by category,
 * term and status, which are picked from a tag panel opened by three header buttons. Every full
 * load goes through postInit, which resets to page 0. When the term or category list is still
 * empty, postInit fetches terms and categories first, and the term response then starts the course
 * request in post; otherwise postInit, and each filter change through it, calls post directly.
 * Each presenter is cancelled before it starts again, and isRefreshEnable blocks pull-to-refresh
 * while a request runs. typeId, currentTermId and the status label text carry the current filters
 * into every course request.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dl7.tag.TagLayout;
import com.dl7.tag.TagView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.HomeTerms;
import com.peldavan.mobile.cloud.model.bean.HomeTermsBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseSourceBean;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.presenter.HomeTermsPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.FindCourseListPresenter;
import com.peldavan.mobile.cloud.presenter.course.FindCourseSourcePresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.FindCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the course list; it is its own refresh listener and the click listener for the
 * search button, the three filter buttons and the panel's cancel area.
 */
public class FindFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{

    private final String               TAG               = "FindFragment";
    /**
     * Holds the instance most recently made by newInstance; onDestroy clears it so the destroyed
     * fragment is no longer reachable from this static field.
     */
    private static FindFragment        mFragment;

    /**
     * Header labels for the current category, term and status; the status label's text is itself
     * the status value sent with course requests.
     */
    private TextView                   mViewTitle, mViewType, mViewTerms, mViewStatus;
    /**
     * Arrow icons beside each filter; initIndiView turns all of them down and onClick turns the
     * opened one up.
     */
    private ImageView                  mIndiViewType, mIndiViewTerms, mIndiViewStatus;
    private LinearLayout               mBtnSearch, mBtnType, mBtnTerms, mBtnStatus;
    /** 搜索布局 */
    private ScrollView                 mTagLayoutBox;
    /**
     * Shows the tag names of whichever filter list is open; its click listener is replaced each
     * time a filter opens.
     */
    private TagLayout                  mTagLayout;
    /**
     * Tapping this area closes the panel; it fades in through AnimationUtils.alpha when the panel
     * goes from hidden to shown.
     */
    private View                       mTagLayoutCancleView;
    /**
     * Track which filter panel is open so a second tap on the same button closes it; initIndiView
     * resets all three, so at most one is true at a time.
     */
    private boolean                    isOpenType        = false;
    private boolean                    isOpenTerms       = false;
    private boolean                    isOpenStatus      = false;

    private CustomSwipeRefreshLayout   swipeLayout;
    private RecyclerView               mRecyclerView;
    private FindCourseAdapter          mAdapter;
    /**
     * page is the zero-based index of the next course page, limit the page size and totalCount the
     * server's total from the last response; onLoadMore uses the last two to work out the page
     * count.
     */
    private int                        page              = 0, limit = 15, totalCount = 0;
    private LinearLayoutManager        layoutManager;

    /** 课程分类数据 */
    private List<TagBean>              mDataType         = new ArrayList<>();
    /** 学期列表数据 */
    private List<TagBean>              mDataTerms        = new ArrayList<>();
    /** 课程状态数据：全部状态、即将开课、开课中、已结课 */
    private List<TagBean>              mDataStatus       = new ArrayList<>();
    /**
     * Raw term results from the last term response; mDataTerms is rebuilt from this list.
     */
    private List<HomeTerms>            mDataTerm         = new ArrayList<>();
    /**
     * Backing list for the adapter; post replaces it with each response's page, and postInit
     * clears it before a fresh load.
     */
    private List<FindCourseBean>       mData             = new ArrayList<>();
    private EmptyLayout                mEmptyLayout;

    /**
     * Each presenter is cancelled before it starts a new request, so an older response of the same
     * kind cannot overwrite newer data.
     */
    private FindCourseListPresenter    mPresenterCourse;
    private HomeTermsPresenter         mPresenterTerms;
    private FindCourseSourcePresenter  mPresenterSource;

    /**
     * Filter ids sent with each course request; they start null and are set from the list defaults
     * by initSearchViewStatus or from a tapped tag. keyword starts empty and is passed through
     * unchanged.
     */
    private String                     typeId, currentTermId, keyword = "";

    /**
     * False while a request runs; onRefresh drops a pull while it is false, unless the term list
     * is still empty.
     */
    private boolean                    isRefreshEnable   = false;

    /**
     * Creates a fresh fragment on each call and remembers it in mFragment.
     */
    public static FindFragment newInstance()
    {
        mFragment = new FindFragment();
        return mFragment;
    }

    @Override
    public void onDestroy()
    {
        mFragment = null;
        super.onDestroy();
    }

    /**
     * Looks up every view and configures the refresh layout, the list and the empty layout;
     * initDate and initListener dereference these fields, so they rely on this having run.
     */
    @Override
    public void initView()
    {
        mViewTitle = (TextView)findViewById(R.id.banner_title);
        mViewTitle.setText("发现课程");
        mBtnSearch = (LinearLayout)findViewById(R.id.mBtnSearch);
        mBtnType = (LinearLayout)findViewById(R.id.ll_type);
        mBtnTerms = (LinearLayout)findViewById(R.id.ll_terms);
        mBtnStatus = (LinearLayout)findViewById(R.id.ll_status);
        mViewType = (TextView)findViewById(R.id.hint_type);
        mViewTerms = (TextView)findViewById(R.id.hint_terms);
        mViewStatus = (TextView)findViewById(R.id.hint_status);
        mIndiViewType = (ImageView)findViewById(R.id.indi_type);
        mIndiViewTerms = (ImageView)findViewById(R.id.indi_terms);
        mIndiViewStatus = (ImageView)findViewById(R.id.indi_status);
        mTagLayoutBox = (ScrollView)findViewById(R.id.layout_tag_search);
        mTagLayout = (TagLayout)findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);

        // 下拉刷新，默认条目每页15条
        swipeLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        // Pull distance, in pixels, needed before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(160);

        // 课程列表
        mRecyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
        // Kept in a field because the endless scroll listener in initListener is built on it.
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 增加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(mActivity,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(decoration);
        // The adapter starts on mData, which is empty here; items arrive later through setData and
        // addData.
        mAdapter = new FindCourseAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout)findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
        
    }

    /**
     * Creates the presenters, fills the fixed status list, applies defaults to the header labels
     * and starts the first load; on first run the term and category lists are empty, so postInit
     * fetches them before any course request.
     */
    @Override
    public void initDate()
    {
        mPresenterSource = new FindCourseSourcePresenter();
        mPresenterTerms = new HomeTermsPresenter();
        mPresenterCourse = new FindCourseListPresenter();

        // Status must be filled before initSearchViewStatus so the status label gets its first
        // entry.
        initDataStatus();
        initSearchViewStatus();
        postInit();
    }

    /**
     * 获取课程分类
     */
    private void postSource()
    {
        // Fetches course categories. A category request still in flight is cancelled so only the
        // latest response rebuilds mDataType.
        if (mPresenterSource != null) {
            mPresenterSource.cancle();
        } else {
            mPresenterSource = new FindCourseSourcePresenter();
        }

        isRefreshEnable = false;

        mPresenterSource.startRequest(new DefaultPresenterInterface<HttpResult<List<CourseSourceBean>>>() {

            @Override
            public void onResponseSuccessful(int id, HttpResult<List<CourseSourceBean>> t)
            {
                LogUtil.i(TAG, "--onResponseSuccessful--" + t);
                if (t != null){
                    // A token failure code goes to ErrorCodeUtils.failedSkip, and mDataType is
                    // left as it was.
                    if (ErrorCodeUtils.isTokenFailed(t.getCode())) {
                        ErrorCodeUtils.failedSkip(mActivity, t.getCode(), t.getMessage());
                    } else {
                        List<CourseSourceBean> data = t.getData();
                        if (mDataType != null)
                            mDataType.clear();
                        // Each server category becomes an unselected tag that keeps its id, name
                        // and order.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; data != null && i < data.size(); i++) {
                                CourseSourceBean bean = data.get(i);
                                mDataType.add(new TagBean("" + bean.getId(), bean.getName(), bean
                                        .getOrder(), false));
                            }
                        }
                        // The "all categories" tag with id "0" goes to index 0, selected, even
                        // when the server sent none, so after any successful response mDataType is
                        // non-empty and postInit stops refetching categories; initSearchViewStatus
                        // then sets typeId to "0".
                        mDataType.add(0, new TagBean("0", "全部分类", 0, true));
                        mViewType.setText("全部分类");
                        initSearchViewStatus();
                    }
                } else {
                    // A null result is treated as a failed load.
                    mEmptyLayout.showEmptyView(
                            MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean errorBean)
            {
                // Re-enables pull-to-refresh so the user can retry after the failure.
                isRefreshEnable = true;
                mEmptyLayout.showEmptyView(
                        MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                        R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
            }

            @Override
            public void onComplete(String msg)
            {
                LogUtil.i(TAG, "--onComplete--" + msg);
                // Stops the refresh spinner whatever the outcome.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取所有学期
     */
    private void postTerms()
    {
        // Fetches all terms; on success it rebuilds mDataTerms and chains into post, so it is the
        // step that starts the first course request.
        if (mPresenterTerms != null) {
            mPresenterTerms.cancle();
        } else {
            mPresenterTerms = new HomeTermsPresenter();
        }

        // Also cancels the category and course requests; postInit therefore calls postTerms before
        // postSource, since the reverse order would cancel the category request just started.
        if (mPresenterSource != null) {
            mPresenterSource.cancle();
        }

        if (mPresenterCourse != null) {
            mPresenterCourse.cancle();
        }

        isRefreshEnable = false;

        mPresenterTerms.startRequest(new DefaultCallback<HomeTermsBean>() {

            @Override
            public void onResponseSuccessful(int id, HomeTermsBean t)
            {
                LogUtil.i(TAG, "--onResponseSuccessful--" + t);
                if (t != null){
                    if (ErrorCodeUtils.isTokenFailed(t.getCode())) {
                        ErrorCodeUtils.failedSkip(mActivity, t.getCode(), t.getMessage());
                    } else {
                        mDataTerm = t.getResults();
                        if (mDataTerms != null)
                            mDataTerms.clear();
                        if (mDataTerm != null && mDataTerm.size() > 0) {
                            for (int i = 0; mDataTerm != null && i < mDataTerm.size(); i++)
                                mDataTerms.add(new TagBean("" + mDataTerm.get(i).getId(), mDataTerm
                                        .get(i).getName(), false));
                        }
                        // "All terms" with id "-100" goes first, yet initSearchViewStatus reads
                        // index 1, so the default is the first server term: results A (id 7) and B
                        // (id 8) give [all, A, B] and currentTermId "7". With no server terms the
                        // list has size 1 and currentTermId keeps its old value.
                        mDataTerms.add(0, new TagBean("-100", "全部学期", true));

                        initSearchViewStatus();
                        // The course request starts only once the term filter has been set.
                        post();
                    }
                }else{
                    mEmptyLayout.showEmptyView(
                            getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean errorBean)
            {
                LogUtil.i(TAG, "onResponseFailure()");
                // Re-enables pull-to-refresh so the user can retry.
                isRefreshEnable = true;
                mEmptyLayout.showEmptyView(
                        MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                        R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
            }

            @Override
            public void onComplete(String msg)
            {
                LogUtil.i(TAG, "--onComplete--" + msg);
            }
        });
    }

    /**
     * Requests one page of courses with the current filters; page 0 replaces the list and any
     * later page is appended.
     */
    private void post()
    {
        LogUtil.i(TAG, "----post() typeId:" + typeId + " currentTermId:" + currentTermId);
        if (mPresenterCourse != null) {
            mPresenterCourse.cancle();
        } else {
            mPresenterCourse = new FindCourseListPresenter();
        }

        isRefreshEnable = false;
        // Status is passed as the label's display text rather than an id; keyword, page and limit
        // follow.
        mPresenterCourse.startRequest(typeId, currentTermId, mViewStatus.getText().toString(),
                keyword, page, limit, new DefaultPresenterInterface<HttpResult<List<FindCourseBean>>>() {

                    @Override
                    public void onResponseSuccessful(int id, HttpResult<List<FindCourseBean>> t)
                    {
                        LogUtil.i(TAG, "onResponseSuccessful()");
                        if (t != null){
                            // The loading or error view is cleared as soon as any response object
                            // arrives, before the token check.
                            mEmptyLayout.showSuccess();
                            if (ErrorCodeUtils.isTokenFailed(t.getCode())) {
                                ErrorCodeUtils.failedSkip(mActivity, t.getCode(), t.getMessage());
                            } else {
                                // totalCount is refreshed with every page so the page count in
                                // onLoadMore follows the server.
                                totalCount = t.getTotal_num();
                                mData = t.getData();
                                if (page == 0) {
                                    mAdapter.setData(mData);
                                } else {
                                    mAdapter.addData(mData);
                                }
                                // Checked after adding, so an empty later page does not show the
                                // empty message while earlier items remain.
                                if (mAdapter.getItemCount() == 0)
                                    mEmptyLayout.showEmptyView("暂无课程数据");
                            }
                        }else{
                            mEmptyLayout.showEmptyView(
                                    MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                    R.mipmap.empty_indi_none_err);
                        }
                    }

                    @Override
                    public void onResponseFailure(int id, ErrorBean errorBean)
                    {
                        LogUtil.i(TAG, "onResponseFailure()");
                        mEmptyLayout.showEmptyView(
                                MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                R.mipmap.empty_indi_none_err);
                        ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
                    }

                    @Override
                    public void onComplete(String msg)
                    {
                        // Runs after success or failure: stops the spinner and re-enables
                        // pull-to-refresh.
                        swipeLayout.setRefreshing(false);
                        isRefreshEnable = true;
                    }
                });
    }

    /**
     * 清空筛选数据并重新加载
     */
    public void refreshView()
    {
        // Emptying both filter lists makes postInit fetch terms and categories again before
        // reloading courses.
        mDataTerms.clear();
        mDataType.clear();
        postInit();
    }
    
    private void initData()
    {
        for (int i = 0; i < 20; i++) {
            FindCourseBean bean = new FindCourseBean();
            bean.setName("生活英语视听说");
            bean.setThumbnail("https://publish-pic-cpu.baidu.com/ae433d01-b66b-4430-922f-341dad9e1ff7.jpeg@q_90,w_450");
            bean.setTime_status("0");
            bean.setEnrollment_status("0");
            bean.setStudent_num(2345);
            mData.add(bean);
        }

        // 更新数据
        mAdapter.setData(mData);
    }

    /**
     * Applies default filters: the first category, the second term entry (the first after "all
     * terms") and the first status; each is skipped while its list is too short, so calling this
     * before the lists load changes only what is there.
     */
    private void initSearchViewStatus()
    {
        if (mDataType != null && mDataType.size() > 0) {
            mViewType.setText(mDataType.get(0).getName());
            typeId = mDataType.get(0).getId();
        }
        // Needs more than one entry because index 1 is read.
        if (mDataTerms != null && mDataTerms.size() > 1) {
            mViewTerms.setText(mDataTerms.get(1).getName());
            currentTermId = mDataTerms.get(1).getId();
        }
        if (mDataStatus != null && mDataStatus.size() > 0)
            mViewStatus.setText(mDataStatus.get(0).getName());
    }

    private void initDataType()
    {
        mDataType.clear();
        mDataType.add(new TagBean("全部分类", true));
        mDataType.add(new TagBean("人文艺术", false));
        mDataType.add(new TagBean("数理", true));
        mDataType.add(new TagBean("历史文化", false));
        mDataType.add(new TagBean("哲学", true));
        mDataType.add(new TagBean("外语", false));
    }

    private void initDataTerms()
    {
        mDataTerms.clear();
        mDataTerms.add(new TagBean("2018春季学期", true));
        mDataTerms.add(new TagBean("2018秋季学期", false));
        mDataTerms.add(new TagBean("2017春季", false));
        mDataTerms.add(new TagBean("2017秋季学期", false));
    }

    /**
     * Fixed status labels; since post sends the label text, these strings are the status values
     * the server receives.
     */
    private void initDataStatus()
    {
        mDataStatus.clear();
        mDataStatus.add(new TagBean("全部状态", true));
        mDataStatus.add(new TagBean("即将开课", false));
        mDataStatus.add(new TagBean("开课中", false));
        mDataStatus.add(new TagBean("已结课", false));
    }

    @Override
    public void onRefresh()
    {
        // A pull during a running request is dropped and its spinner stopped; when mDataTerms is
        // empty the pull goes through so the initial lists can be fetched again.
        if (!isRefreshEnable && mDataTerms != null && mDataTerms.size() > 0) {
            swipeLayout.setRefreshing(false);
            return;
        }
        postInit();
    }

    /**
     * Every full reload goes through here; without network it only stops the spinner and shows the
     * no-internet message, leaving page and data unchanged.
     */
    private void postInit()
    {
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            // Resetting to page 0 and clearing the adapter makes post replace the list rather than
            // append to it.
            page = 0;
            mData.clear();
            mAdapter.setData(mData);
            // An empty filter list means the initial fetch has not yet succeeded; the term
            // response then triggers post.
            if (mDataTerms == null || mDataTerms.size() == 0 || mDataType == null
                    || mDataType.size() == 0) {
                // 获取课程分类 和 所有学期，完成后提交课程列表
                postTerms();
                postSource();
            } else
                post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet),
                    R.mipmap.empty_indi_none_err);
        }
    }

    /**
     * Wires button clicks, item taps, endless scrolling and the empty layout's retry button onto
     * the views set up in initView.
     */
    @Override
    public void initListener()
    {
        mBtnType.setOnClickListener(this);
        mBtnTerms.setOnClickListener(this);
        mBtnStatus.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Object item)
            {
                // Opens the course only when MyApp.checkNetHint() returns false and both the
                // adapter's list and the tapped item are non-null.
                if (!MyApp.checkNetHint() && mAdapter.getData() != null
                        && mAdapter.getData().get(position) != null) {
                    LogUtil.i("setOnItemClickListener", "setOnItemClickListener：" + position);
                    ActivityUtils.startCourseAboutActivity(mActivity, mAdapter.getData()
                            .get(position).getCourse_id());
                }
            }
        });

        // 滚动监听，判断是否加载更多
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState)
            {
                super.onScrollStateChanged(view, scrollState);
                // Image loading pauses while the list is dragged or flinging and resumes once it
                // is idle.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING
                        || scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                    ImageLoadUtil.pause(MyApp.mContext);
                else
                    ImageLoadUtil.resume(MyApp.mContext);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    // Advances the fragment's page field; the listener's own page parameter is not
                    // used.
                    FindFragment.this.page++;
                    // Page count rounded up: totalCount 31 with limit 15 leaves remainder 1, so
                    // num is 2 + 1 = 3 and pages 0, 1 and 2 can be requested; totalCount 30 gives
                    // exactly 2.
                    int num = totalCount % limit == 0 ? totalCount / limit : totalCount / limit + 1;
                    // Requests only while the advanced page is below num and the shown count does
                    // not exceed totalCount; the footer shows during the load.
                    if (totalItemsCount <= totalCount && FindFragment.this.page < num) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    // Without network only a toast is shown.
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });

        // UI 状态监听
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Retry: the same branching as postInit but without the network check or page
                // reset, so after a failed later page it asks for that same page again.
                mEmptyLayout.showLoading();
                if (mDataTerms == null || mDataTerms.size() <= 0 || mDataType == null
                        || mDataType.size() <= 0) {
                    // 先获取学期和课程分类
                    postTerms();
                    postSource();
                } else
                    post();
            }
        });

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_find;
    }

    /**
     * Each filter button toggles its panel: if open it closes; otherwise initIndiView closes the
     * others and shows the panel, that arrow turns up and the button's tags are shown.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mBtnSearch:
                // The panel is closed before leaving for the search screen.
                hideSearchView();
                ActivityUtils.startSearchCourseActivity(mActivity);
                break;
            case R.id.ll_type:
                if (isOpenType) {
                    hideSearchView();
                } else {
                    // Must come before the arrow change, since it turns every arrow down.
                    initIndiView();
                    mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenType = true;
                    showSearchTagLayout(mViewType, mDataType);
                }
                break;
            case R.id.ll_terms:
                if (isOpenTerms) {
                    hideSearchView();
                } else {
                    initIndiView();
                    mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenTerms = true;
                    showSearchTagLayout(mViewTerms, mDataTerms);
                }
                break;
            case R.id.ll_status:
                if (isOpenStatus) {
                    hideSearchView();
                } else {
                    initIndiView();
                    mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenStatus = true;
                    showSearchTagLayout(mViewStatus, mDataStatus);
                }
                break;
            case R.id.tag_layout_cancle:
                hideSearchView();
                break;
            default:
                break;
        }
    }

    /**
     * 更新搜索布局
     */
    public void updateSearchView(){
        // Closes the panel only if it is showing; mTagLayoutBox is null-checked because views may
        // not exist yet.
        if (mTagLayoutBox!=null && mTagLayoutBox.getVisibility() == View.VISIBLE)
            hideSearchView();
    }
    
    /**
     * initIndiView clears the open flags and arrows but also makes the box visible, so the box is
     * hidden right after it.
     */
    private void hideSearchView()
    {
        initIndiView();
        mTagLayoutBox.setVisibility(View.GONE);
    }

    private void initIndiView()
    {
        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenType = false;
        isOpenTerms = false;
        isOpenStatus = false;
        // The cancel area fades in only when the panel goes from hidden to shown, not when
        // switching between filters.
        if (mTagLayoutBox.getVisibility() == View.GONE)
            AnimationUtils.alpha(mTagLayoutCancleView);
        mTagLayoutBox.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标签布局，展示数据
     */
    private void showSearchTagLayout(final TextView view, final List<TagBean> tags)
    {
        // Shows the names of the given list in the tag panel; a null or empty list gives a toast
        // instead.
        if (tags != null && tags.size() > 0) {
            List<String> tagNames = new ArrayList<String>();
            for (int i = 0; i < tags.size(); i++) {
                tagNames.add(tags.get(i).getName());
            }
            mTagLayout.setTags(tagNames);
            
            for(TagBean bean : tags){
                if (view.getId() == R.id.hint_terms) {
                    if (currentTermId == bean.getId()) {
                    }
                }else if(view.getId() == R.id.hint_type){
                    if (typeId == bean.getId()) {
                    }
                }else{
                    if (view.getText().equals(bean.getName())) {
                    }
                }
            }
            
            // The listener captures view and tags, so a tap is mapped back by position into the
            // list that was shown.
            mTagLayout.setTagClickListener(new TagView.OnTagClickListener() {

                @Override
                public void onTagClick(int position, String text, int type)
                {
                    // Position indexes tags directly, which holds because tagNames was built from
                    // tags in the same order.
                    TagBean tagBean = tags.get(position);
                    view.setText(tagBean.getName());
                    tagBean.setSelected(true);
                    // Term and category store the tag id; status needs nothing here because post
                    // reads the status label's text just set.
                    if (view.getId() == R.id.hint_terms) {
                        currentTermId = tagBean.getId();
                    }else if(view.getId() == R.id.hint_type){
                        typeId = tagBean.getId();
                    }
                    hideSearchView();
                    
                    // Clearing the list and showing loading gives immediate feedback; with both
                    // filter lists filled, postInit goes straight to post at page 0.
                    if (mData != null) mData.clear();
                    mAdapter.setData(mData);
                    mEmptyLayout.showLoading();
                    // Reloads through postInit, which cancels a course request still in flight.
                    postInit();
                }
            });

        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible an open panel is hidden; the null check covers calls
        // made before initView.
        if (!isVisibleToUser && mTagLayoutBox != null && mTagLayoutBox.getVisibility() == View.VISIBLE) 
        { 
            mTagLayoutBox.setVisibility(View.GONE);
        }
    }

}
