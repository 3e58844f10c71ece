/*
 * Loads a paged discussion list from MyAskListPresenter into a RecyclerView, with pull-to-refresh,
 * paging on scroll and an EmptyLayout for the loading, empty and error states. onRefresh resets
 * page to 1, empties the adapter and calls post. onLoadMore advances page and calls post. The
 * callback replaces the adapter's rows for page 1, appends them for later pages, and stores the
 * server's total count, which onLoadMore uses to stop paging. A failed request steps page back by
 * one, and EventBus messages about deleted or sent discussion items trigger a full refresh.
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
import com.peldavan.mobile.cloud.presenter.discuss.MyAskListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussMyAskAdapter;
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

public class MyDiscussAskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private final String TAG = "MyDiscussAskFragment";
    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private DiscussMyAskAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private MyAskListPresenter mPresenterMyAsk;

    /**
     * Reassigned to each successful response's page, so after the first response it holds only the
     * latest page and is no longer the list the adapter was built with.
     */
    private List<DiscussMyAskListBean> mData = new ArrayList<>();

    /**
     * One-based page for the next request; callbacks read this field directly, so they see its
     * value when they run, not when the request was sent.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Zero until the first successful response, which makes the page count in onLoadMore zero and
     * blocks paging.
     */
    private int totalCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription lasts as long as the
        // fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "-- onDestroy()--");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so onRefresh may update views; only the three discussion
     * change types reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBus){
        switch (eventBus.type){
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
        swipeLayout.setOnRefreshListener(this);/**setOnRefreshListener**/
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);/**设置刷新动画颜色**/
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity,R.drawable.default_divider));//设置Decoration样式
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new DiscussMyAskAdapter(mActivity,mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout)findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);//绑定到mRecyclerView；
    }

    @Override
    public void initDate() {
        // The initial load goes through onRefresh, so it gets the same network check and page
        // reset as a pull.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_discuss;
    }

    private void post(){
        // Created lazily and reused; each later post calls cancle on it before starting the next
        // request.
        if (mPresenterMyAsk == null) {
            mPresenterMyAsk = new MyAskListPresenter();
        } else {
            mPresenterMyAsk.cancle();
        }
        mPresenterMyAsk.startRequest(page, limit, new DefaultCallback<HttpResults<List<DiscussMyAskListBean>>>() {
            @Override
            public void onResponseSuccessful(int requestId, HttpResults<List<DiscussMyAskListBean>> result) {
                if (result != null){
                    if(ErrorCodeUtils.isTokenFailed(result.getCode())){
                        ErrorCodeUtils.failedSkip(mActivity, result.getCode(), result.getMessage());
                    }else{
                        // Only "0" counts as success; other values show the failed view and leave
                        // page unchanged.
                        if ("0".equals(result.getError_code())){
                            mEmptyLayout.showSuccess();
                            if (result.getResults() != null){
                                totalCount = result.getCount();
                                mData = result.getResults();
                                // Page 1 replaces the adapter rows and later pages append;
                                // onRefresh has already emptied the adapter, so a refreshed first
                                // page never stacks on old rows.
                                if (page == 1){
                                    mAdapter.setData(mData);
                                }else {
                                    mAdapter.addData(mData);
                                }
                                // The empty message needs both an empty adapter and an attached
                                // fragment.
                                if (mAdapter.getItemCount() == 0 && isAdded()){
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_discuss_list_myask),
                                            R.mipmap.icon_status_discuss_empty);
                                }
                            }else{
                                // A success code with null results shows the failure view without
                                // touching page.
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
                // Undoes the onLoadMore increment for any page above 1, judged by page as it
                // stands when the failure arrives; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                // Skips the view update once the fragment is detached; ErrorCodeUtils still
                // receives the error either way.
                if (isAdded()) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),
                            R.mipmap.empty_indi_none_err);
                }
                ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
            }

            @Override
            public void onComplete(String message) {
                // The only place the request path stops the refresh spinner.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds 20 fixed sample rows from literals and a string resource, adds them to mData and
     * pushes the list to the adapter.
     */
    private void initDataList() {
        for (int i = 0; i < 20; i++) {
            DiscussMyAskListBean mDiscussMyAskListBean = new DiscussMyAskListBean();
            mDiscussMyAskListBean.setTitle("比特币入门及前景展望？");
            mDiscussMyAskListBean.setContent(getResources().getString(R.string.item_content_discuss_list));
            mDiscussMyAskListBean.setReply_num("2");
            mDiscussMyAskListBean.setRead_num("34");
            mDiscussMyAskListBean.setUpdated("2018-06-20 11：50");
            mData.add(mDiscussMyAskListBean);
        }
        mAdapter.setData(mData);
    }


    /**下拉刷新**/
    @Override
    public void onRefresh() {
        // Without a network, page and the current rows are kept, the spinner stops and the
        // no-network message is shown.
        if(SystemUtils.checkAllNet(mActivity)){//检测是否有网络
            // Resetting page before post makes the callback take the setData branch and replace
            // the rows.
            page= 1;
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
                // Opens the detail screen with the tapped row's course id and id and false as the
                // last argument; position indexes straight into the adapter's data.
                ActivityUtils.startDiscussDetailActivity(mActivity,
                        mAdapter.getData().get(position).getCourse_id(),
                        mAdapter.getData().get(position).getId(),
                        false);
            }
        });

        //RecyclerView滚动监听
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses image loading while the list is dragged or settling, and resumes it when
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoadUtil.pause(MyApp.mContext);//滚动时暂停加载图片
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                if (SystemUtils.checkAllNet(mActivity)){
                    // Advanced before the checks below; the listener's own currentPage is not
                    // used.
                    page++;
                    //计算页数
                    int qty = totalCount % limit != 0 ? (totalCount / limit) + 1 : (totalCount / limit);
                    // Sends a request only while the loaded rows have not passed totalCount and
                    // the new page is within the page count.
                    if (totalItemCount <= totalCount && page <= qty) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                }else {
                    // Offline, only a toast is shown and page is left as it was.
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });

        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EmptyLayout button first switches to the loading state, then runs the same
                // refresh as a pull.
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
