/*
 * Runs a course search screen. It reads a keyword from the launching intent, puts it in a search
 * box, and lists results in a RecyclerView with pull-to-refresh, endless scrolling and a
 * loading/empty layout. onRefresh resets paging and the shared mData list, then calls post() and
 * initData(), which appends twenty fixed FindCourseBean entries and shows the list. The keyboard's
 * search key reruns onRefresh when the text is non-empty; empty input clears the list instead.
 * Tapping an item opens the courseware screen for that bean.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.FindCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.DelEditText;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final String TAG = "SearchCourseActivity";
    private TextView btnCancle;
    private DelEditText mViewSearch;
    private TextView mViewCount;
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private FindCourseAdapter mAdapter;
    private String keyword;
    private List<FindCourseBean> mData = new ArrayList<>();
    private int page = 0;
    private int limit = 15;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra may be absent, so keyword can be null here; initView only prefills the box
        // when it is non-empty.
        keyword = getIntent().getStringExtra("keyword");
        setContentView(R.layout.activity_search_course);
    }

    @Override
    public int getLayoutId() {
        // The layout is set directly by setContentView in onCreate, so this returns 0 rather than
        // a layout id.
        return 0;
    }

    @Override
    public void initView() {
        btnCancle = (TextView) findViewById(R.id.btnCancle);
        mViewSearch = (DelEditText) findViewById(R.id.mViewSearch);
        mViewCount = (TextView) findViewById(R.id.mViewCount);

        // Prefilling puts the cursor after the last character and drops focus so the box is not
        // active on entry.
        if (!TextUtils.isEmpty(keyword)) {
            mViewSearch.setText(keyword);
            mViewSearch.setSelection(keyword.length());
            mViewSearch.clearFocus();
        }

        //下拉刷新
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        // The user must pull 160 pixels before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(160);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        layoutManager = new LinearLayoutManager(SearchCourseActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(divider);

        // The adapter gets the same mData instance the activity clears and fills, so each
        // setData(mData) call passes the current shared list.
        mAdapter = new FindCourseAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // The loading view shows first; onRefresh or initData later replaces it via showSuccess.
        mEmptyLayout.showLoading();
        onRefresh();

        // Offline, onRefresh only shows a toast, so initData is called here to fill the list
        // anyway; online, onRefresh has already called it.
        if (!SystemUtils.checkAllNet(SearchCourseActivity.this)) {
            initData();
        }
    }

    /**
     * Appends to mData without clearing it, so a caller that wants a fresh list must clear it
     * first, as onRefresh does.
     */
    private void initData() {
        for (int i = 0; i < 20; i++) {
            FindCourseBean bean = new FindCourseBean();
            bean.setName("生活英语视听说");
            bean.setThumbnail("https://publish-pic-cpu.baidu.com/ae433d01-b66b-4430-922f-341dad9e1ff7.jpeg@q_90,w_450");
            bean.setTime_status("0");
            bean.setEnrollment_status("0");
            bean.setStudent_num(2345);
            mData.add(bean);
        }

        mAdapter.setData(mData);
        mEmptyLayout.showSuccess();
    }

    private void post() {
    }

    @Override
    public void initListener() {
        // initListener uses btnCancle, mViewSearch, mAdapter, mRecyclerView, layoutManager and
        // mEmptyLayout, so initView must have run first.
        btnCancle.setOnClickListener(this);
        mViewSearch.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // Skips the tap when the adapter list is null or the tapped entry is null.
                if (mAdapter.getData() != null && mAdapter.getData().get(position) != null) {
                    ActivityUtils.startCoursewareActivity(SearchCourseActivity.this,
                            mAdapter.getData().get(position).getCourse_id(),
                            mAdapter.getData().get(position).getName(),
                            mAdapter.getData().get(position).getThumbnail(),
                            mAdapter.getData().get(position).getClass_id());
                }
            }
        });

        mViewSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so input made only of spaces counts as empty.
                keyword = mViewSearch.getText().toString().trim();

                boolean handled = false;
                if (TextUtils.isEmpty(keyword)) {
                    // 抖动搜索输入框并提示
                    AnimationUtils.goShake(mViewSearch);
                    SoftKeyBoardUtils.hideSoftKeyBoar(SearchCourseActivity.this);

                    // Empty input resets the list and totalCount to 0, so the count line reads
                    // "共搜索到0条结果". The listener returns false, leaving the event unconsumed.
                    mData.clear();
                    mAdapter.setData(mData);
                    totalCount = 0;
                    mViewCount.setText("共搜索到" + totalCount + "条结果");
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.empty_search_none_hint), R.mipmap.empty_indi_none_search);
                } else {
                    // Non-empty text only starts a search for IME_ACTION_SEARCH; other actions
                    // return false and fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击虚拟键盘上搜索按钮时进行
                        onRefresh(); // 刷新搜索结果列表
                        SystemUtils.hideSoftInput(SearchCourseActivity.this); // 隐藏虚拟键盘
                        handled = true;
                    }
                }

                return handled;
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while a fling is settling and resumes on any other scroll
                // state.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(SearchCourseActivity.this)) {
                    // This increments the activity's page field, not the page parameter, which has
                    // the same name and hides it. It goes up even when the check below stops the
                    // request.
                    SearchCourseActivity.this.page++;

                    int count_page;
                    // This is a ceiling division. For example, totalCount 31 and limit 15 give 31
                    // % 15 = 1, so count_page = 2 + 1 = 3, while totalCount 30 gives 2. When
                    // totalCount is 0, count_page is 0 and no further page is requested.
                    if (totalCount % limit != 0) {
                        count_page = (totalCount / limit) + 1;
                    } else {
                        count_page = totalCount / limit;
                    }
                    // With count_page 3, the first two scroll-ends raise page to 1 and then 2, and
                    // each shows the footer and calls post(). The third raises page to 3 and
                    // requests nothing.
                    if (totalItemsCount <= totalCount && SearchCourseActivity.this.page < count_page) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    // When offline, only a toast appears and page stays unchanged.
                    DefaultToast.makeText(SearchCourseActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout's button shows the loading view again, then calls post().
                mEmptyLayout.showLoading();
                post();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mViewSearch:
                // Makes the box focusable again when it is tapped.
                mViewSearch.setFocusable(true);
                mViewSearch.setFocusableInTouchMode(true);
                break;
            case R.id.btnCancle:
                clickback();
                break;

            default:
                break;
        }
    }

    /**
     * Description: 返回键事件
     */
    private void clickback() {
        // The keyboard is hidden before finish() so it does not stay on screen after the activity
        // closes.
        SoftKeyBoardUtils.hideSoftKeyBoar(this, mViewSearch);
        finish();
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(SearchCourseActivity.this)) {
            // Paging restarts at 0 and the shared list is emptied before new entries are loaded.
            // The spinner is stopped in both branches so it never stays running.
            page = 0;
            mData.clear();
            mAdapter.setData(mData);
            post();
            initData();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setRefreshing(false);
            DefaultToast.makeText(SearchCourseActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
