/*
 * Shows a paged list of announcements for one class. onResume reads the class, course, course type
 * and term ids from the intent, sets order to "0" and calls onRefresh, which clears the list,
 * resets to page 1 and calls post. post asks AnnounceListPresenter for one page of limit items and
 * appends the results to the adapter, while EmptyLayout switches between loading, error, empty and
 * content states. The endless scroll listener advances the page and calls post while more pages
 * remain by the server's count. Tapping a row opens the detail screen with the course id,
 * announcement id and class id.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceListPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AnnounceListAdapter;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class AnnounceActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private CustomSwipeRefreshLayout swipeLayout;
    private ImageView mBack;
    private TextView mTitle;
    private RecyclerView mRecyclerView;

    private AnnounceListAdapter mAdapter;
    private AnnounceListPresenter mListPresenter;
    /**
     * The adapter is built with this list and onRefresh clears it; item clicks look up the tapped
     * position in it.
     */
    private List<AnnounceListBean.ResultsBean> mData=new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page number: onRefresh resets it and onLoadMore increments it before each further
     * request.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Total number of announcements reported by the last response; onLoadMore uses it to find the
     * last page.
     */
    private int totalCount = 0;
    private EmptyLayout mEmptyLayout;

    private static String mType;
    private String class_id="";
    private String course_id="";
    private String course_type="";
    private String term_id="";
    private String order="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce);
    }

    @Override
    public void initView() {
        mBack = (ImageView)findViewById(R.id.iv_title_left);
        mTitle = (TextView)findViewById(R.id.tv_actionbar_title);
        mTitle.setText("公告");

        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar,R.color.bg_actionbar,
                R.color.bg_actionbar,R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        //Initialize the RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        //Initialize the mRecyclerView data list
        mAdapter = new AnnounceListAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        // Lets EmptyLayout toggle the list against its own loading, error and empty views.
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right after the request starts, not when the response arrives.
        // Without a network the list is left untouched and only a toast is shown.
        if (SystemUtils.checkAllNet(this)) {
            page = 1;
            swipeLayout.setVisibility(View.VISIBLE);
            if (mData != null){mData.clear();}
            mAdapter.setData(mData);
            post();
            swipeLayout.setRefreshing(false);
        }else {
            swipeLayout.setRefreshing(false);
            ToastUtils.showToast(this,getString(R.string.net_error));
        }
    }

    /**
     * Stops when Utils.checkNoNetworkTips reports no network. No request is made while class_id is
     * empty, so the list keeps whatever it holds.
     */
    private void post() {
        if (mListPresenter == null) {
            mListPresenter = new AnnounceListPresenter();
        }
        if (Utils.checkNoNetworkTips(this)){
            return;
        }
        if (!TextUtils.isEmpty(class_id)) {
            // limit and page are sent as strings, for example "10" and "2" for the second page.
            mListPresenter.startRequest(course_id, course_type, class_id, order,
                    term_id, "" + limit,""+ page, new DefaultCallback<AnnounceListBean>() {
                @Override
                public void onResponseSuccessful(int responseCode, AnnounceListBean bean) {
                    if (bean == null) {
                        mEmptyLayout.showError();
                    } else if (ErrorCodeUtils.isTokenFailed(bean.getCode()) || ErrorCodeUtils.isTokenFailed(bean.getError_code())){
                        ErrorCodeUtils.failedSkip(AnnounceActivity.this,bean.getCode(),bean.getMessage());
                    }else if(bean.getResults() != null){
                        mEmptyLayout.showSuccess();
                        totalCount = bean.getCount();
                        mAdapter.addData(bean.getResults());
                        // A response whose results add nothing to an empty adapter shows the empty
                        // message instead of a blank list.
                        if (mAdapter.getItemCount() == 0){
                            mEmptyLayout.showEmptyView("没有已发布的公告噢～");
                        }
                    }else {
                        mEmptyLayout.showEmptyView("没有已发布的公告噢～");
                    }
                }

                @Override
                public void onResponseFailure(int responseCode, ErrorBean bean) {
                    // Token errors go to the shared failedSkip handler; any other failure shows
                    // the message and the error state.
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(AnnounceActivity.this, bean.getCode(), bean.getMessage());
                    }else{
                        Toast.makeText(AnnounceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        mEmptyLayout.showError();
                    }
                }

                @Override
                public void onComplete(String url) {

                }
            });
        }
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                AnnounceListBean.ResultsBean bean = mData.get(position);
                if (bean!=null&&!TextUtils.isEmpty(bean.getId())){
                    ActivityUtils.startAnnounceDetailActivity(AnnounceActivity.this,course_id,
                            bean.getId(),class_id);
                }
            }
        });
        //EmptyLayout刷新
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads pause while a fling is settling and resume in every other scroll
                // state.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //pause image loading while the list is settling
                    ImageLoadUtil.pause(AnnounceActivity.this);
                } else{
                    //resume image loading otherwise
                    ImageLoadUtil.resume(AnnounceActivity.this);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                //Triggered only when new data needs to be appended to the list
                if (SystemUtils.checkAllNet(AnnounceActivity.this)) {
                    // The page counter advances before the bounds check, so it stays advanced even
                    // when no request follows.
                    AnnounceActivity.this.page++;
                    int rdnum = 0;
                    // rdnum is the page count rounded up: totalCount 25 with limit 10 gives 3,
                    // while 30 gives 3 as well. With 25 items, after page 3 loads the counter
                    // reaches 4, which exceeds 3, so no further request is sent.
                    if (totalCount % limit != 0){
                        rdnum = (totalCount / limit) + 1;
                    }else {
                        rdnum = totalCount / limit;
                    }
                    if (totalItemsCount <= totalCount && AnnounceActivity.this.page <= rdnum){//判断是否在翻页极限已外
                        mEmptyLayout.showFooterView();
                        post();
                    }
                }else {
                    ToastUtils.showToast(AnnounceActivity.this,getString(R.string.net_error));
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read again on every resume and the list is refreshed, so returning from
        // the detail screen reloads from page 1.
        class_id = getIntent().getStringExtra("class_id");
        course_id = getIntent().getStringExtra("course_id");
        course_type =getIntent().getStringExtra("course_type");
        term_id = getIntent().getStringExtra("term_id");
        order = "0";
        onRefresh();
    }


}
