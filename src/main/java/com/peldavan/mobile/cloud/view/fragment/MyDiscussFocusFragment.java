/*
 * Shows the questions the user follows, one page at a time. onRefresh resets to page 1, empties
 * the adapter and calls post. post asks the presenter for the current page and replaces or extends
 * the adapter rows. A scroll to the end raises page and calls post again. The fields page, limit
 * and totalCount are shared by all of these and decide when more pages exist. EventBus events for
 * follow changes, deletions and replies start a new refresh, and the empty layout shows the
 * success, empty, error and footer states.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.MyFocusListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussMyFocusAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的讨论 - 我的关注：我关注的问题列表，分页加载，点击进入问题详情。
 */
public class MyDiscussFocusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private final String TAG = "MyDiscussFocusFragment";
    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private DiscussMyFocusAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private MyFocusListPresenter mPresenterMyFocus;

    /**
     * Passed to the adapter at creation and then reassigned to each response's page, so it does
     * not always hold every row on screen.
     */
    private List<DiscussMyAskListBean> mData = new ArrayList<>();

    /**
     * page counts from 1 and limit is the page size. totalCount is the server's total number of
     * rows and is updated on each successful response.
     */
    private int page = 1;
    private int limit = 10;
    private int totalCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so onRefresh can touch the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBus){
        // A follow or unfollow changes this list directly; deletes and replies change its rows.
        switch (eventBus.type){
            case "TYPE_DISCUSS_FOCUS_STATUS_UPDATE":
            case "TYPE_DISCUSS_DEL_SUCC":
            case "TYPE_DISCUSS_DEL_REPLY_SUCC":
            case "TYPE_DISCUSS_SEND_REPLY_SUCC":
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with the shared mData list, which is empty until the first response
        // arrives.
        mAdapter = new DiscussMyFocusAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // initDate runs after initView, so the swipe layout, adapter and empty layout already
        // exist when the first load starts.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_discuss;
    }

    private void post(){
        // The presenter is created on the first request. On later requests the one still running
        // is cancelled first, so an older page cannot land after a newer one.
        if (mPresenterMyFocus == null) {
            mPresenterMyFocus = new MyFocusListPresenter();
        } else {
            mPresenterMyFocus.cancle();
        }
        mPresenterMyFocus.startRequest(page, limit, new DefaultCallback<HttpResults<List<DiscussMyAskListBean>>>() {
            @Override
            public void onResponseSuccessful(int requestId, HttpResults<List<DiscussMyAskListBean>> result) {
                if (result != null){
                    // Token failures go to ErrorCodeUtils.failedSkip before any data is looked at,
                    // and the list is left as it is.
                    if(ErrorCodeUtils.isTokenFailed(result.getCode())){
                        ErrorCodeUtils.failedSkip(mActivity, result.getCode(), result.getMessage());
                    }else{
                        // Only the error_code string "0" counts as success. Any other value,
                        // including a null one, shows the failure view.
                        if ("0".equals(result.getError_code())){
                            mEmptyLayout.showSuccess();
                            if (result.getResults() != null){
                                totalCount = result.getCount();
                                mData = result.getResults();
                                // Page 1 replaces the rows, later pages are appended.
                                if (page == 1){
                                    mAdapter.setData(mData);
                                }else {
                                    mAdapter.addData(mData);
                                }
                                // An empty view appears only when no rows remain after the merge
                                // and the fragment is still attached. Example: page 1 returning an
                                // empty list shows the follow-list empty hint.
                                if (mAdapter.getItemCount() == 0 && isAdded()){
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_discuss_list_myfocus),
                                            R.mipmap.icon_status_discuss_empty);
                                }
                            }else{
                                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                        R.mipmap.empty_indi_none_err);
                            }
                        }else {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                                    R.mipmap.empty_indi_none_err);
                        }
                    }
                }else{
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // This undoes the page++ from onLoadMore. Example: loading page 3 fails, page goes
                // back to 2, and the next scroll asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (isAdded()) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
                ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
            }

            @Override
            public void onComplete(String message) {
                // This runs when the presenter reports completion and stops the pull-to-refresh
                // spinner whatever the outcome.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**下拉刷新**/
    @Override
    public void onRefresh() {
        // With no network, page and rows stay unchanged. Only the spinner stops and the
        // no-internet state is shown.
        if(SystemUtils.checkAllNet(mActivity)){
            page = 1;
            // The rows are emptied before the request goes out, so the list shows blank rather
            // than stale rows while page 1 loads.
            mData.clear();
            mAdapter.setData(mData);
            post();
        }else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // This checks the position against the adapter's current rows, since a refresh may
                // have shrunk the list after the tap was registered.
                if (mAdapter.getData() != null && position < mAdapter.getData().size()) {
                    ActivityUtils.startDiscussDetailActivity(mActivity,
                            mAdapter.getData().get(position).getCourse_id(),
                            mAdapter.getData().get(position).getId(),
                            false);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list is dragged or flinging and resumes once it
                // is idle.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                if (SystemUtils.checkAllNet(mActivity)){
                    // page is raised before the range check.
                    page++;
                    // This is the number of pages, rounded up. Example: totalCount 23 with limit
                    // 10 gives 2 remainder 3, so qty is 3. totalCount 20 gives exactly 2.
                    int qty = totalCount % limit != 0 ? (totalCount / limit) + 1 : (totalCount / limit);
                    // A request goes out only while the rows shown do not exceed the server total
                    // and the raised page is still within qty.
                    if (totalItemCount <= totalCount && page <= qty) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                }else {
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });

        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is shown before the retry, because onRefresh only replaces it
                // once a response or a network error arrives.
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
