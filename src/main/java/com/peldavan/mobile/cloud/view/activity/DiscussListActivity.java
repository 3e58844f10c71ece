/*
 * Shows a paged list of discussion questions for one course, filtered by four selectors:
 * discussion type, scope, sort order and chapter. initDate reads course identifiers from the
 * launching Intent, builds each selector's option list, sets every selector label to its first
 * option and starts the first load. Filter changes, swipe-to-refresh, the retry button and
 * matching EventBus messages all go through onRefresh and postInit, which resets to page 1, clears
 * the list and calls post. Reaching the end of the list increments page and calls post directly.
 * post reads the selector labels as request parameters, so the visible label text is the filter
 * state shared between the UI and the request.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussListAdapter;
import com.peldavan.mobile.cloud.view.adapter.MyRecyclerViewAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：讨论区问题列表页。
 */
public class DiscussListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final String TAG = "DiscussListActivity";
    private DiscussListAdapter mAdapter;

    /**
     * Option lists for the tag panel, one per selector; the entry at index 0 is the default whose
     * name becomes the label on start.
     */
    private List<TagBean> mDataDisscuss = new ArrayList<>();
    private List<TagBean> mDataArea = new ArrayList<>();
    private List<TagBean> mDataOrder = new ArrayList<>();
    /**
     * Chapter options for mRecyclerViewSearch; the search adapter holds this same list instance,
     * so it is cleared and refilled in place and never replaced.
     */
    private List<TagBean> mDataChapter = new ArrayList<>();
    /**
     * Chapter list from the Intent; it may be null, and it is also passed on unchanged to the
     * ask-question screen.
     */
    private List<CourseChapterBean> mDataChapterList;

    private TagLayout mTagLayout;
    private TextView mViewTitle;
    private TextView mBtnRight;
    private TextView mViewDiscuss;
    private TextView mViewArea;
    private TextView mViewOrder;
    private TextView mViewChapter;
    private ImageView mIndiViewDiscuss;
    private ImageView mIndiViewArea;
    private ImageView mIndiViewChapter;

    private LinearLayout mBtnBack;
    private LinearLayout mBtnDiscuss;
    private LinearLayout mBtnArea;
    private LinearLayout mBtnOrder;
    private LinearLayout mBtnChapter;
    private LinearLayout mTagLayoutBox;
    private LinearLayout mBoxSearchChapter;
    private View mTagLayoutCancleView;
    private ImageView mViewEdit;

    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewSearch;
    private MyRecyclerViewAdapter mAdapterSearchChapter;
    private EmptyLayout mEmptyLayout;
    private LinearLayoutManager layoutManager;

    /**
     * Panel-open flags; initIndiView clears all four before one is set, so at most one is true and
     * a second click on the same header closes its panel.
     */
    private boolean isOpenDisscuss;
    private boolean isOpenArea;
    private boolean isOpenOrder;
    private boolean isOpenChapter;

    private DiscussListPresenter mPresenterDiscussList;

    private String term_id;
	private String plat_id;
	private String class_id;
	private String courseId;
	/**
	 * Stays null until a chapter item is picked, then holds that item's id; it is sent as the
	 * chapter filter.
	 */
	private String mChapterId;
	private String course_type;
	private String parent_id;

    /**
     * Handed to the adapter at construction; post then reassigns it to each response's result
     * list, and postInit clears whichever list it refers to at that moment.
     */
    private List<DiscussListBean> mData = new ArrayList<>();

    /**
     * page is 1-based, limit is the page size, and totalCount is the total reported by the last
     * successful response, used to work out the page count in onLoadMore.
     */
    private int page = 1;
    private int limit = 15;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_list);
        // Registration here is paired with unregister in onDestroy; onRefreshViewData only
        // receives events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "--onPause()--");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "--onStop()--");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LogUtil.i(TAG, "--onStop()--");
        super.onRestart();
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "--finish()--");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        // Unregisters so onRefreshViewData is no longer delivered to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新视图数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBean) {
        // Sending a question, replying, deleting a reply and deleting a question all reload from
        // page 1; any other type is ignored. Delivery is on the main thread, so the views can be
        // touched directly.
        switch (eventBean.type) {
            case "TYPE_DISCUSS_SEND_SUCC":
                onRefresh();
                break;
            case "TYPE_DISCUSS_SEND_REPLY_SUCC"://回复成功
            case "TYPE_DISCUSS_DEL_REPLY_SUCC"://回复删除成功
            case "TYPE_DISCUSS_DEL_SUCC"://问题删除成功
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mViewTitle = (TextView) findViewById(R.id.banner_title);
        mViewTitle.setText("讨论区");
        mBtnRight = (TextView) findViewById(R.id.mBtnRight);
        mBtnBack = (LinearLayout) findViewById(R.id.mBtnBack);
        mViewEdit = (ImageView) findViewById(R.id.mViewEdit);

        mBtnDiscuss = (LinearLayout) findViewById(R.id.ll_discuss);
        mBtnArea = (LinearLayout) findViewById(R.id.ll_area);
        mBtnOrder = (LinearLayout) findViewById(R.id.ll_Order);
        mBtnChapter = (LinearLayout) findViewById(R.id.ll_chapter);

        mViewDiscuss = (TextView) findViewById(R.id.hint_discuss);
        mViewArea = (TextView) findViewById(R.id.hint_area);
        mViewOrder = (TextView) findViewById(R.id.hint_order);
        mViewChapter = (TextView) findViewById(R.id.hint_chapter);


        mIndiViewDiscuss = (ImageView) findViewById(R.id.indi_discuss);
        mIndiViewArea = (ImageView) findViewById(R.id.indi_area);

        mIndiViewChapter = (ImageView) findViewById(R.id.indi_chapter);

        mTagLayoutBox = (LinearLayout) findViewById(R.id.layout_tag_search);
        mTagLayout = (TagLayout) findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);
        mBoxSearchChapter = (LinearLayout) findViewById(R.id.mBoxSearchChapter);


        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);// 手指滑动下拉多少距离后松开刷新

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        // The adapter starts on mData, which is empty until the first response arrives.
        mAdapter = new DiscussListAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);

        mRecyclerViewSearch = (RecyclerView) findViewById(R.id.mRecyclerViewSearch);
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        // Shares mDataChapter, so initDataChapters filling that list and calling
        // notifyDataSetChanged is what populates the chapter picker.
        mAdapterSearchChapter = new MyRecyclerViewAdapter(this, mDataChapter);
        mRecyclerViewSearch.setAdapter(mAdapterSearchChapter);
    }

    @Override
    public void initDate() {
        // Unchecked cast of a Serializable extra; a missing extra gives null, which
        // initDataChapters tolerates.
        mDataChapterList = (List<CourseChapterBean>) getIntent().getSerializableExtra("mDataChapterList");

        term_id = getIntent().getStringExtra("term_id");
		plat_id = getIntent().getStringExtra("plat_id");
		class_id = getIntent().getStringExtra("class_id");//所属class_id
        // Stores the class id in shared preferences under "course_class_id".
        SharePreferencesUtil.putStringValue(this, "course_class_id", class_id);//放入本地

		courseId = getIntent().getStringExtra("courseId");//所属course_id
		course_type = getIntent().getStringExtra("course_type");
		parent_id = getIntent().getStringExtra("parent_id");

        // initDate uses mEmptyLayout and mAdapterSearchChapter, which initView creates, so
        // initView must run before it.
        mPresenterDiscussList = new DiscussListPresenter();

        // The option lists must be filled before initSearchViewStatus copies their first names
        // into the labels, and the labels must be set before onRefresh, because post reads them.
        initDataDiscuss();
        initDataArea();
        initDataOrder();
        initDataChapters();
        initSearchViewStatus();

        mEmptyLayout.showLoading();
        onRefresh();
    }

    /**
     * 网络请求
     */
    private void post() {
        // Scope label to ids: "只看本校" sends plat_id with an empty class id, "只看本班" sends class_id
        // with an empty platform id, and "全部范围" sends both empty.
        String plat_id1 = null;
        String class_id1 = null;

        if ("只看本校".equals(mViewArea.getText().toString())) {
			plat_id1 = plat_id;
        } else {
            plat_id1 = "";
        }
        if ("只看本班".equals(mViewArea.getText().toString())) {
			class_id1 = class_id;
        } else {
            class_id1 = "";
        }

        // A presenter is created only if none exists; otherwise its cancle is called before the
        // new request is started.
        if (mPresenterDiscussList == null) {
            mPresenterDiscussList = new DiscussListPresenter();
        } else {
            mPresenterDiscussList.cancle();
        }

        // Discussion type and sort order are sent as their display labels, not as codes.
        // mChapterId may still be null, and page and limit select the slice.
        mPresenterDiscussList.startRequest(term_id, plat_id1, class_id1, courseId, mChapterId, "", "", mViewDiscuss.getText().toString(), mViewOrder.getText().toString(), "", course_type, parent_id, page, limit, new DefaultCallback<HttpResults<List<DiscussListBean>>>() {
            @Override
            public void onResponseSuccessful(int task_tag, HttpResults<List<DiscussListBean>> mDiscussList) {
                if (mDiscussList != null) {
                    mEmptyLayout.showSuccess();

                    // A token failure code is passed to ErrorCodeUtils.failedSkip, and the list
                    // and totalCount are left untouched.
                    if (ErrorCodeUtils.isTokenFailed(mDiscussList.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussListActivity.this, mDiscussList.getCode(), mDiscussList.getMessage());// Token异常Code
                    } else {
                        totalCount = mDiscussList.getCount();
                        mData = mDiscussList.getResults();
                        // Page 1 replaces the adapter contents; any later page is appended to
                        // them.
                        if (page == 1) {
                            mAdapter.setData(mData);
                        } else {
                            mAdapter.addData(mData);
                        }

                        // The empty view is shown only when the adapter holds nothing after the
                        // merge, so an empty later page keeps the existing rows.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_discuss_list), R.mipmap.icon_status_discuss_empty);
                        }
                    }
                } else {
                    // A null response body is treated as a load failure.
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int task_tag, ErrorBean failed) {
                // If a later page fails, page is stepped back so the next scroll asks for the same
                // page again. For example, page 3 fails, page becomes 2, and the next load-more
                // raises it to 3 again. The rows already shown stay visible. A failure on page 1
                // shows the error view instead.
                if (page > 1) {
                    page--;
                    mEmptyLayout.showSuccess();
                } else {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
                ErrorCodeUtils.failedSkipFailure(DiscussListActivity.this, failed);// 网络异常Failure
            }

            @Override
            public void onComplete(String url) {
                swipeLayout.setRefreshing(false);//无论成功还是失败，都关闭刷新。
            }
        });


    }

    /**
     * 状态初始化
     */
    private void initSearchViewStatus() {
        // Each label starts as its list's first name, and post compares labels with these exact
        // strings, so labels must always equal TagBean names.
        if (mDataDisscuss != null && mDataDisscuss.size() > 0) {
            mViewDiscuss.setText(mDataDisscuss.get(0).getName());
        }
        if (mDataArea != null && mDataArea.size() > 0) {
            mViewArea.setText(mDataArea.get(0).getName());
        }
        if (mDataOrder != null && mDataOrder.size() > 0) {
            mViewOrder.setText(mDataOrder.get(0).getName());
        }
        if (mDataChapter != null && mDataChapter.size() > 0) {
            mViewChapter.setText(mDataChapter.get(0).getName());
        }

    }

    /**
     * 初始化数据-全部讨论
     */
    private void initDataDiscuss() {
        //讨论集合
        mDataDisscuss.clear();
        mDataDisscuss.add(new TagBean("全部讨论", true));
        mDataDisscuss.add(new TagBean("知识讨论", false));
        mDataDisscuss.add(new TagBean("非知识讨论", false));
    }

    /**
     * 初始化数据-全部范围
     */
    private void initDataArea() {
        mDataArea.clear();
        mDataArea.add(new TagBean("全部范围", true));
        mDataArea.add(new TagBean("只看本校", false));
        mDataArea.add(new TagBean("只看本班", false));
    }

    /**
     * 初始化数据-综合排序
     */
    private void initDataOrder() {
        mDataOrder.clear();
        mDataOrder.add(new TagBean("综合排序", true));
        mDataOrder.add(new TagBean("回复数量", false));
        mDataOrder.add(new TagBean("时间排序", false));
    }

    /**
     * 初始化数据-目录
     */
    private void initDataChapters() {
        mDataChapter.clear();
        // A null or empty chapter list leaves only the "全部章节" entry added below.
        for (int i = 0; mDataChapterList != null && i < mDataChapterList.size(); i++) {
            CourseChapterBean courseChapterBean = mDataChapterList.get(i);
            mDataChapter.add(new TagBean(courseChapterBean.getUnit_id(), courseChapterBean.getUnit_name(), false));
        }

        // Inserted at index 0 after the loop so it stays first, then marked selected in the
        // adapter by name.
        mDataChapter.add(0, new TagBean("全部章节", true));
        mAdapterSearchChapter.setSelectItem(mDataChapter.get(0).getName());
        mAdapterSearchChapter.notifyDataSetChanged();

        // Half of the second value returned by SystemUtils.getScreenSize. The picker's height is
        // fixed to it only when there are more than 6 items, i.e. at least 6 chapters plus the
        // leading entry. Otherwise the layout's own height is kept.
        int maxHeight = SystemUtils.getScreenSize(this)[1] / 2;
        LogUtil.i("maxHeight", "maxHeight=" + maxHeight);
        if (mAdapterSearchChapter.getItemCount() > 6) {
            ViewGroup.LayoutParams mParams = mRecyclerViewSearch.getLayoutParams();
            mParams.height = maxHeight;
            mRecyclerViewSearch.setLayoutParams(mParams);
        }
    }

    @Override
    public void initListener() {
        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        mViewEdit.setOnClickListener(this);

        mBtnDiscuss.setOnClickListener(this);
        mBtnArea.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
        mBtnChapter.setOnClickListener(this);

        mBoxSearchChapter.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);


        mAdapterSearchChapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Object obj) {
                try {
                    // The panel is hidden before the label changes; any exception here is printed
                    // and swallowed.
                    hideSearchView();
                    if (obj instanceof TagBean) {
                        mViewChapter.setText(((TagBean) obj).getName());
                        mAdapterSearchChapter.setSelectItem(mViewChapter.getText().toString());
                        mAdapterSearchChapter.notifyDataSetChanged();
                        // Reads the id from mDataChapter by position, so adapter positions must
                        // match list indexes. Position 0 is the "全部章节" entry built without an id.
                        mChapterId = mDataChapter.get(position).getId();

                        mEmptyLayout.showLoading();
                        onRefresh();
                    } else {
                        LogUtil.e(TAG, "类型转换异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
 
            @Override
            public void onItemClick(int position, Object obj) {
                if (mAdapter != null & (mAdapter.getData() == null ? false : true)) {
                    // Opens the detail screen only for a position inside the current data, passing
                    // the course id and the question's id.
                    if (position < mAdapter.getData().size()) {
                        ActivityUtils.startDiscussDetailActivity(DiscussListActivity.this, courseId, mAdapter.getData().get(position).getId(), false);
                    }
                }

            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or settling and resumed when
                // it goes idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int head, int totalItemCount) {
                // page is incremented before the bounds check. The page count rounds up:
                // totalCount 31 with limit 15 gives 31 % 15 = 1, so 3 pages; totalCount 30 gives
                // 2.
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    page++;//当前页
                    int totalPage = 0;//共几页
                    if (totalCount % limit != 0) {
                        totalPage = totalCount / limit + 1;
                    } else {
                        totalPage = totalCount / limit;
                    }
                    // Requests the next page only if the loaded item count does not exceed
                    // totalCount and the new page is within range. With 3 pages, page 3 is
                    // requested and page 4 is not.
                    if (totalItemCount <= totalCount && page <= totalPage) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    // Without a network connection only a toast is shown, and page is left
                    // unchanged.
                    ToastUtils.showToast(MyApp.mContext.getResources().getString(R.string.net_error));
                }


            }
        });

        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty layout's button retries by reloading from page 1 with the loading view
                // shown.
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks for which MyApp.isFastClick returns true are ignored.
        if (!MyApp.isFastClick()) {
            switch (v.getId()) {
                case R.id.mBtnBack:
                    finish();
                    break;

                case R.id.mViewEdit:
                    ActivityUtils.startDisscussAskQuestionActivity(DiscussListActivity.this, false, mDataChapterList, term_id, courseId, class_id);
                    break;

                case R.id.mBoxSearchChapter:
                case R.id.tag_layout_cancle:
                    hideSearchView();
                    break;

                case R.id.mBtnRight:
                    hideSearchView();
                    ActivityUtils.startMyDisscussActivity(DiscussListActivity.this, 0);
                    break;

                // Each filter header toggles its panel. Opening one first resets every flag and
                // indicator through initIndiView, then flips its own indicator up, marks itself
                // open and loads its options into the shared tag layout.
                case R.id.ll_discuss:
                    if (isOpenDisscuss) {
                        hideSearchView();
                    } else {
                        initIndiView(false);
                        mIndiViewDiscuss.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenDisscuss = true;
                        showSearchTagLayout(mViewDiscuss, mDataDisscuss);
                    }

                    break;
                case R.id.ll_area:
                    if (isOpenArea) {
                        hideSearchView();
                    } else {
                        initIndiView(false);
                        mIndiViewArea.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenArea = true;
                        showSearchTagLayout(mViewArea, mDataArea);
                    }

                    break;
                case R.id.ll_Order:
                    if (isOpenOrder) {
                        hideSearchView();
                    } else {
                        initIndiView(false);
                        // The order header has no indicator icon, so only its flag is set.
                        isOpenOrder = true;
                        showSearchTagLayout(mViewOrder, mDataOrder);
                    }
                    break;
                case R.id.ll_chapter:
                    if (isOpenChapter) {
                        hideSearchView();
                    } else {
                        // The chapter header passes true to show the chapter list instead of the
                        // tag panel; its options already live in mRecyclerViewSearch, so
                        // showSearchTagLayout is not called.
                        initIndiView(true);
                        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenChapter = true;
                    }
                    break;

            }
        }
    }

    /**
     * 隐藏筛选
     */
    private void hideSearchView() {
        // initIndiView(false) clears all flags and indicators and briefly makes the tag panel
        // visible; the next two lines then hide both panels, so the net effect is everything
        // closed.
        initIndiView(false);
        mTagLayoutBox.setVisibility(View.GONE);
        mBoxSearchChapter.setVisibility(View.GONE);
    }

    /**
     * 初始化指示器图标
     */
    private void initIndiView(boolean isChapter) {
        // All indicators are turned down and all open flags cleared; isChapter then chooses which
        // of the two panels is shown.
        mIndiViewDiscuss.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewArea.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenDisscuss = false;
        isOpenArea = false;
        isOpenOrder = false;
        isOpenChapter = false;
        if (!isChapter) {
            // AnimationUtils.alpha runs on the cancel backdrop only when the tag panel goes from
            // hidden to shown, not when switching between tag headers.
            if (mTagLayoutBox.getVisibility() == View.GONE) {
                AnimationUtils.alpha(mTagLayoutCancleView);
            }
            mTagLayoutBox.setVisibility(View.VISIBLE);
            mBoxSearchChapter.setVisibility(View.GONE);

        } else {
            mTagLayoutBox.setVisibility(View.GONE);
            mBoxSearchChapter.setVisibility(View.VISIBLE);
        }
    }

    private void showSearchTagLayout(final TextView textView, final List<TagBean> tags) {

        if (tags != null && tags.size() > 0) {
            LogUtil.i(TAG, "List<TagBean>:" + tags.toString());
            // The shared tag layout is refilled with this selector's options, and the tag whose
            // name equals the current label is highlighted.
            mTagLayout.setTags(tags);

            for (TagBean tagBean : tags) {
                if (textView.getText().equals(tagBean.getName())) {
                    mTagLayout.setSelectedTagBackground(tagBean);
                }
            }

            // The listener captures this call's tags and label, so each time a panel opens it is
            // rebound to that header. A click sets the label, marks the bean selected, closes the
            // panel and reloads from page 1.
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {

                @Override
                public void onTagClick(int position, String text) {
                    TagBean bean = tags.get(position);
                    textView.setText(bean.getName());

                    bean.setSelected(true);
                    mTagLayout.setSelectedTagBackground(bean);
                    mTagLayout.updateTagBeanList(tags);

                    hideSearchView();

                    mEmptyLayout.showLoading();
                    onRefresh();
                }
            });

        } else {
            // An empty or null option list only shows a toast, and the tag layout keeps its
            // previous content.
            ToastUtils.showToast("暂无数据");
        }
    }

    /**
     * 刷新
     */
	@Override
	public void onRefresh() {
		postInit();
	}

    private void postInit() {
        // With a network connection, this resets to page 1, empties the list and requests. Without
        // one, it stops the spinner and shows the no-internet view, leaving page as it was.
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            page = 1;
            mData.clear();
            mAdapter.setData(mData);
            post();
        } else {
            swipeLayout.setRefreshing(false);//关闭刷新
            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

}
