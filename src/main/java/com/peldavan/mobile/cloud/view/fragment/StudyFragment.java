/*
 * Runs a tab screen that lists the user's selected courses, filtered by term and by status, with
 * pull-to-refresh, endless paging and a dialog for dropping a course. initDate creates the
 * presenters, resets the status tags and calls postInit. postInit resets paging and calls
 * postTerms while no term tags exist, or post otherwise. postTerms builds the term tags, puts an
 * "all terms" entry first, picks a default term and then calls post. isRefreshEnable is cleared
 * while a terms or course request runs and set again when it ends. onRefresh and the retry button
 * rely on it. One tag panel is shared by the term and status buttons, and a tag tap writes the
 * choice into the label that post reads.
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
import com.peldavan.mobile.cloud.model.base.BaseBean;
import com.peldavan.mobile.cloud.model.bean.HomeTerms;
import com.peldavan.mobile.cloud.model.bean.HomeTermsBean;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.presenter.HomeTermsPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CancleCourseSelectPresenter;
import com.peldavan.mobile.cloud.presenter.course.MyCourseListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.StudyCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自修首页（Tab）
 */
public class StudyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private final String TAG = "StudyFragment";

    /**
     * Set by newInstance to the most recently created instance and cleared again in onDestroy.
     */
    private static StudyFragment mFragment;
    private TextView mViewTitle;

    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private StudyCourseAdapter mAdapter;
    /**
     * Handed to the adapter at construction, then replaced in post by each response's result list.
     * After paging it therefore holds only the last page loaded, not every row the adapter shows.
     */
    private List<MyCourseBean.DataEntity.ResultsEntity> mData = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number sent by post. postInit resets it to 1 and onLoadMore raises it.
     */
    private int page = 1;
    /**
     * Page size sent with each course request, also used by onLoadMore to work out the page count.
     */
    private int limit = 15;
    /**
     * Total course count reported by the server in the last successful response.
     */
    private int totalCount = 0;


    private LinearLayout mBtnTerms;
    private LinearLayout mBtnStatus;
    private TextView mViewTerms;
    private TextView mViewStatus;
    private ImageView mIndiViewTerms;
    private ImageView mIndiViewStatus;
    /**
     * Tracks which filter's tag panel is open. initIndiView clears both flags before onClick sets
     * one, so at most one is true.
     */
    private boolean isOpenTerms;
    private boolean isOpenStatus;
    /**
     * Term id sent with each course request. It comes from the tag at index 1 in
     * initSearchViewStatus or from a tapped term tag, and is "-100" when the "全部学期" tag is chosen.
     */
    private String currentTermId;
    private ScrollView mTagLayoutBox;
    private TagLayout mTagLayout;
    private View mTagLayoutCancleView;

    /**
     * Term tags shown in the panel, with the synthetic "全部学期" entry at index 0. While this list is
     * empty, postInit loads terms before courses.
     */
    private List<TagBean> mDataTerms = new ArrayList<>();
    /**
     * Four fixed status tags filled by initDataStatus.
     */
    private List<TagBean> mDataStatus = new ArrayList<>();
    /**
     * Raw term list from the last terms response, converted into mDataTerms by postTerms.
     */
    private List<HomeTerms> mDataTerm = new ArrayList<>();
    /**
     * Passed as the keyword argument of each course request.
     */
    private String keyword = "";

    /**
     * Creates a new fragment and records it in the static mFragment field.
     */
    public static StudyFragment newInstance() {
        mFragment = new StudyFragment();
        return mFragment;
    }

    /**
     * post and postTerms cancel this presenter's request in flight before starting another, so
     * only the newest course request reports back.
     */
    private MyCourseListPresenter mPresenterCourse;
    private HomeTermsPresenter mPresenterTerms;
    /**
     * Created lazily on the first drop request and reused afterwards.
     */
    private CancleCourseSelectPresenter mPresenterCancleCourse;

    @Override
    public void onDestroy() {
        // Drops the static reference so it no longer points at a destroyed fragment.
        mFragment = null;
        super.onDestroy();
    }

    @Override
    public void initView() {

        // initDate, initListener and the request callbacks use these view fields without null
        // checks, so they depend on initView having run first.
        mViewTitle = (TextView) findViewById(R.id.banner_title);
        mViewTitle.setText("学习");
        mBtnTerms = (LinearLayout) findViewById(R.id.ll_terms);
        mBtnStatus = (LinearLayout) findViewById(R.id.ll_status);
        mViewTerms = (TextView) findViewById(R.id.hint_terms);
        mViewStatus = (TextView) findViewById(R.id.hint_status);
        mIndiViewTerms = (ImageView) findViewById(R.id.indi_terms);
        mIndiViewStatus = (ImageView) findViewById(R.id.indi_status);
        mTagLayoutBox = (ScrollView) findViewById(R.id.layout_tag_search);
        mTagLayout = (TagLayout) findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);

        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        // Sets how far the list must be pulled before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with the mData list; post later passes each page through setData or
        // addData.
        mAdapter = new StudyCourseAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    /**
     * Reruns the full initialisation: new presenters, reset status tags, loading state and a
     * reload from page 1.
     */
    public void updateView() {
        initDate();
    }

    /**
     * Clearing the term tags makes postInit fetch terms again before the course list.
     */
    public void refreshView(){
        mDataTerms.clear();
        postInit();
    }

    @Override
    public void initDate() {
        // initDataStatus must run before initSearchViewStatus so the status label receives "全部状态".
        // On a first call mDataTerms is still empty, so the term label is left alone until
        // postTerms fills it.
        mPresenterTerms = new HomeTermsPresenter();
        mPresenterCourse = new MyCourseListPresenter();
        mEmptyLayout.showLoading();
        initDataStatus();
        initSearchViewStatus();
        postInit();
    }

    /**
     * Fetches one page of courses for the current term, status label, keyword and page.
     */
    private void post(){
        if (mPresenterCourse != null) {
            mPresenterCourse.cancle();
        } else {
            mPresenterCourse = new MyCourseListPresenter();
        }
        // Stays false until onComplete, so onRefresh ignores pulls while this page loads.
        isRefreshEnable = false;
        // The status filter is sent as the visible label text, for example "开课中", not as an id.
        mPresenterCourse.startRequest(currentTermId, mViewStatus.getText().toString(),
                keyword, page, limit, new DefaultPresenterInterface<MyCourseBean>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, MyCourseBean bean) {
                        LogUtil.i(TAG, "onResponseSuccessful()");
                        if (bean != null) {
                            // On a token failure, failedSkip takes over and the list is left
                            // untouched.
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(mActivity, bean.getCode(), bean.getMessage());
                            } else {
                                if (bean.getData() != null) {
                                    mEmptyLayout.showSuccess();

                                    mData = bean.getData().getResults();
                                    // Page 1 replaces the adapter rows and later pages append. For
                                    // example, with limit 15, page 2 adds rows 16 to 30.
                                    if (page == 1) {
                                        mAdapter.setData(mData);
                                    } else {
                                        mAdapter.addData(mData);
                                    }
                                    totalCount = bean.getData().getCount();
                                    // The empty message is based on the adapter's merged rows, so
                                    // an empty later page does not hide rows that are already
                                    // shown.
                                    if (mAdapter.getItemCount() == 0) {
                                        mEmptyLayout.showEmptyView("暂无选课数据");
                                    }
                                } else {
                                    // Views are updated only while the fragment is attached to its
                                    // activity.
                                    if (isAdded()) {
                                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                                R.mipmap.empty_indi_none_err);
                                    }
                                }
                            }
                        } else {
                            if (isAdded()) {
                                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                        R.mipmap.empty_indi_none_err);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, ErrorBean bean) {
                        LogUtil.i(TAG, "onResponseFailure()");
                        if (isAdded()) {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                    R.mipmap.empty_indi_none_err);
                        }
                        // The error state is shown first, and then failedSkipFailure handles the
                        // error bean.
                        ErrorCodeUtils.failedSkipFailure(mActivity, bean);
                    }

                    @Override
                    public void onComplete(String message) {
                        // Neither the success nor the failure branch resets the spinner or the
                        // refresh flag, so this callback is where both are restored.
                        swipeLayout.setRefreshing(false);
                        isRefreshEnable = true;
                    }
                });
    }

    /**
     * Index 1 is used because index 0 is the "全部学期" entry, so the default is the first real term.
     * Example: terms A and B give the tags [全部学期, A, B], so the label becomes A and currentTermId
     * becomes A's id. With no terms, the size is 1 and both the label and the id stay unchanged.
     */
    private void initSearchViewStatus(){
        if(mDataTerms != null && mDataTerms.size() > 1){
            mViewTerms.setText(mDataTerms.get(1).getName());
            currentTermId = mDataTerms.get(1).getId();
        }

        // Sets the status label to the first status tag, "全部状态".
        if(mDataStatus != null && mDataStatus.size() > 0){
            mViewStatus.setText(mDataStatus.get(0).getName());
        }
    }

    private void initDataStatus(){
        mDataStatus.clear();
        // Fixed status list with the first entry marked selected; its names are sent verbatim as
        // the status filter.
        mDataStatus.add(new TagBean("全部状态", true));
        mDataStatus.add(new TagBean("即将开课", false));
        mDataStatus.add(new TagBean("开课中", false));
        mDataStatus.add(new TagBean("已结课", false));
    }

    /**
     * Loads the term list and then, on success, the first course page.
     */
    private void postTerms(){
        if (mPresenterTerms != null) {
            mPresenterTerms.cancle();
        } else {
            mPresenterTerms = new HomeTermsPresenter();
        }
        // A course page already in flight is cancelled, because the term it was requested for may
        // change.
        if (mPresenterCourse != null) {
            mPresenterCourse.cancle();
        }
        isRefreshEnable = false;
        mPresenterTerms.startRequest(new DefaultCallback<HomeTermsBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, HomeTermsBean bean) {
                LogUtil.i(TAG, "--onResponseSuccessful--" + bean);
                if (bean != null) {
                    // onComplete below only logs, so every branch that does not go on to post
                    // resets the spinner and the refresh flag itself.
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        swipeLayout.setRefreshing(false);
                        isRefreshEnable = true;
                        ErrorCodeUtils.failedSkip(mActivity, bean.getCode(), bean.getMessage());
                    } else {
                        // Each term is turned into a tag whose id is the term id as a string.
                        mDataTerm = bean.getResults();

                        if(mDataTerms != null){
                            mDataTerms.clear();
                        }
                        if (mDataTerm != null && mDataTerm.size() > 0) {
                            for (int index = 0; mDataTerm != null && index < mDataTerm.size(); index++) {
                                mDataTerms.add(new TagBean(mDataTerm.get(index).getId() + "",
                                        mDataTerm.get(index).getName(), false));
                            }
                        }

                        // Inserted after the loop so that the real terms start at index 1. Its id
                        // "-100" is what gets sent when all terms are selected.
                        mDataTerms.add(0, new TagBean("-100", "全部学期", true));

                        initSearchViewStatus();
                        // isRefreshEnable stays false here and is restored by post's onComplete.
                        post();
                    }
                } else {
                    // A null body gets the same failure handling as a transport failure, apart
                    // from the failedSkipFailure call.
                    swipeLayout.setRefreshing(false);
                    isRefreshEnable = true;
                    if (isAdded()) {
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                R.mipmap.empty_indi_none_err);
                    }
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean bean) {
                LogUtil.i(TAG, "--onResponseFailure--");
                isRefreshEnable = true;
                swipeLayout.setRefreshing(false);
                if (isAdded()) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
                ErrorCodeUtils.failedSkipFailure(mActivity, bean);
            }

            @Override
            public void onComplete(String message) {
                // Only logs; each branch above resets the refresh state where needed.
                LogUtil.i(TAG, "--onComplete--" + message);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull is ignored while a request runs, but only once term tags exist. With no terms
        // loaded, the pull still goes through, so loading the terms can be retried.
        if (!isRefreshEnable && mDataTerms != null && mDataTerms.size() > 0) {
            swipeLayout.setRefreshing(false);
            return;
        }
        postInit();
    }

    private void postInit(){
        // Without a network the page number and the rows are left as they were, and the
        // no-internet state is shown instead.
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            page = 1;
            // Empties the visible list before page 1 is requested, so old rows are never mixed
            // with rows from the new filter.
            mData.clear();
            mAdapter.setData(mData);
            if(mDataTerms == null || mDataTerms.size() == 0){
                postTerms();
            }else {
                post();
            }
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet),
                    R.mipmap.empty_indi_none_err);
        }
    }

    @Override
    public void initListener() {
        // 搜索列表初始化
        mBtnTerms.setOnClickListener(this);
        mBtnStatus.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);
        // Adapter事件初始化
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // The click is handled only when checkNetHint returns false and the position is
                // within the adapter's rows. Status "pre" opens the course about screen, and any
                // other status opens the courseware screen with the class id.
                if(!MyApp.checkNetHint() && mAdapter.getData() != null && position < mAdapter.getData().size() && mAdapter.getData().get(position) != null) {
                    MyCourseBean.DataEntity.ResultsEntity bean = mAdapter.getData().get(position);
                    if ("pre".equals(bean.getStatus())) {
                        ActivityUtils.startCourseAboutActivity(mActivity, bean.getCourse_id());
                    } else {
                        ActivityUtils.startCoursewareActivity(mActivity, bean.getCourse_id(), bean.getCourse_name(), bean.getThumbnail(), mAdapter.getData().get(position).getClass_id());
                    }
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void OnItemLongClickListener(int position, Object item) {
                if (!MyApp.checkNetHint() && mAdapter.getData() != null && position < mAdapter.getData().size()) {
                    final int clickPosition = position;
                    MyCourseBean.DataEntity.ResultsEntity bean = mAdapter.getData().get(clickPosition);
                    // Dropping is offered only for enrollment type "0" rows that are not already
                    // dropped. Other rows still open the dialog, but with an information-only
                    // message.
                    boolean canCancle = "0".equals(bean.getEnrollment_type()) && !bean.isDrop();
                    cancleCourseSelect(clickPosition, canCancle);
                }
            }
        });
        // RecyclerView滑动事件
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list is dragged or settling and resumes once it
                // is idle.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING){
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    // Uses the fragment's own page counter rather than the listener's page
                    // argument. The counter is raised before the check, so calls past the last
                    // page keep raising it until postInit resets it to 1.
                    StudyFragment.this.page++;
                    // Ceiling of totalCount / limit. Example: totalCount 31 and limit 15 give 31 %
                    // 15 = 1, so 31 / 15 + 1 = 3 pages; totalCount 30 gives 2 pages.
                    int pageCount = totalCount % limit != 0 ? totalCount / limit + 1 : totalCount / limit;
                    // Stops paging when the list already holds more items than the server reported
                    // or the next page is past the last one.
                    if (totalItemsCount > totalCount || StudyFragment.this.page > pageCount) {
                        return;
                    }
                    mEmptyLayout.showFooterView();
                    post();
                } else {
                    // Without a network, the page counter is not raised and the error state is
                    // shown.
                    ToastUtils.showToast(getString(R.string.net_error));
                    mEmptyLayout.showError();
                }
            }
        });
        // 无内容或者错误状态点击事件
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button shows the loading state and then goes through onRefresh,
                // including its in-flight check.
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies the views looked up in initView.
        return R.layout.fragment_study;
    }

    /**
     * False while a terms or course request runs and true once it finishes. It starts false, which
     * onRefresh tolerates as long as no term tags exist.
     */
    private boolean isRefreshEnable = false;

    @Override
    public void onClick(View v) {
        // Tapping the open filter closes the panel. Tapping the other filter while a panel is open
        // resets both arrows through initIndiView and refills the panel with the other filter's
        // tags instead of closing it.
        switch (v.getId()){
            case R.id.ll_terms:
                if(isOpenTerms){
                    hideSearchView();
                }else {
                    initIndiView();
                    mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenTerms = true;
                    showSearchTagLayout(mViewTerms, mDataTerms);
                }
                break;
            case R.id.ll_status:
                if(isOpenStatus){
                    hideSearchView();
                }else {
                    initIndiView();
                    mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenStatus = true;
                    showSearchTagLayout(mViewStatus, mDataStatus);
                }
                break;
            // The cancel view closes the panel.
            case R.id.tag_layout_cancle:
                hideSearchView();
                break;
            default:
                break;
        }
    }

    /**
     * 检测搜索框是否打开，如果已打开则关闭
     */
    public void updateSearchView(){
        // Null check because this may be called before initView has looked up the views.
        if(mTagLayoutBox != null) {
            if (mTagLayoutBox.getVisibility() == View.VISIBLE) {
                hideSearchView();
            }
        }
    }

    /**
     * initIndiView resets the arrows and flags but also makes the panel visible, so the panel is
     * hidden straight after that call.
     */
    private void hideSearchView(){
        initIndiView();
        mTagLayoutBox.setVisibility(View.GONE);
    }

    private void initIndiView(){
        mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenTerms = false;
        isOpenStatus = false;
        // The fade on the cancel view plays only when the panel goes from hidden to shown.
        if(mTagLayoutBox.getVisibility() == View.GONE){
            AnimationUtils.alpha(mTagLayoutCancleView);
        }
        mTagLayoutBox.setVisibility(View.VISIBLE);
    }

    private void showSearchTagLayout(final TextView anchorView, final List<TagBean> tags){
        if(tags != null && tags.size() > 0){
            LogUtil.i(TAG, "List<TagBean>:" + tags.toString());
            // Names are collected in tag order, so the position passed to onTagClick is also the
            // tag's index in tags.
            List<String> mStrs = new ArrayList<>();
            for (int index = 0; index < tags.size(); index++){
                mStrs.add(tags.get(index).getName());
            }
            mTagLayout.setTags(mStrs);
            for(TagBean tagBean : tags){
                if(anchorView.getId() == R.id.hint_terms) {
                    if(tagBean.getId().equals(currentTermId)) {
                    }
                }else if(anchorView.getText().equals(tagBean.getName())){
                }
            }

            mTagLayout.setTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text, int extra) {
                    // A tap writes the tag name into the label. Only the terms label also updates
                    // currentTermId, for example to "-100" for "全部学期". The panel then closes and
                    // the list reloads from page 1 with the new filter.
                    if(tags != null && position < tags.size()) {
                        TagBean bean = tags.get(position);
                        anchorView.setText(bean.getName());
                        bean.setSelected(true);
                        if (anchorView.getId() == R.id.hint_terms) {
                            currentTermId = bean.getId();
                        }
                        hideSearchView();
                        mEmptyLayout.showLoading();
                        postInit();
                    }
                }
            });

        }else {
            // Shown when the chosen filter has no tags, for example when terms have not loaded
            // yet.
            ToastUtils.showToast("暂无数据");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the panel when the tab is no longer visible. Unlike hideSearchView, this leaves
        // the arrow icons and the open flags as they are.
        if (!isVisibleToUser && mTagLayoutBox != null && mTagLayoutBox.getVisibility() == View.VISIBLE) {
            mTagLayoutBox.setVisibility(View.GONE);
        }
    }

    //******************************* 删除课程操作 *******************************//

    private void cancleCourseSelect(final int position, final boolean canCancle) {
        // 询问是否确认退课
        CustomOKDialog dialog = new CustomOKDialog(mActivity, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                // A drop request is sent only when the row could be dropped; otherwise confirming
                // only closes the dialog.
                if (canCancle) {
                    postBackCourse(position);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        // A droppable row gets the drop message, a "退课" button and a cancel button. Any other row
        // gets the undrop message and a single "确定" button.
        dialog.setDialogContent(canCancle ? getString(R.string.text_cancle_course_select) : getString(R.string.text_cancle_course_select_undrop));
        dialog.setDialogConfirm(canCancle ? "退课" : "确定");
        dialog.setHideCancel(canCancle ? false : true);
        dialog.show();

    }

    /**
     * Sends a drop request for the course at the given adapter position. Unlike post, it does not
     * cancel an earlier request that may still be running.
     */
    private void postBackCourse(final int position) {

        if (mPresenterCancleCourse == null) {
            mPresenterCancleCourse = new CancleCourseSelectPresenter();
        }

        // The course id is read when the request starts; the row itself is removed later only if
        // the position is still within range.
        mPresenterCancleCourse.startRequest(mAdapter.getData().get(position).getCourse_id(), new DefaultCallback<BaseBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, BaseBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(mActivity, bean.getCode(), bean.getMessage());
                    } else {
                        // Code 0 means the drop succeeded; any other code shows the server's
                        // message as a toast.
                        if (bean.getCode() == 0) { // 退课成功

                            // The row is removed from the adapter's list (mData holds only the
                            // last page loaded), bounds-checked because the list may have changed
                            // while the request was pending.
                            List<MyCourseBean.DataEntity.ResultsEntity> rows = mAdapter.getData();
                            if (rows != null && position < rows.size()) {
                                rows.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }

                            ToastUtils.showToast(MyApp.mContext,"退课成功");

                        } else {
                            ToastUtils.showToast(MyApp.mContext, bean.getMessage());
                        }
                    }
                } else {
                    // A null body produces a generic drop-failure toast.
                    ToastUtils.showToast(MyApp.mContext, MyApp.mContext.getResources().getString(R.string.fail_cancle_course_select));
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean bean) {
                // Transport failures go to failedSkipFailure; the list is left unchanged.
                ErrorCodeUtils.failedSkipFailure(mActivity, bean);
            }

            @Override
            public void onComplete(String message) {

            }
        });

    }
}
