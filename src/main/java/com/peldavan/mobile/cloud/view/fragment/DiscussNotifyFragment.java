/*
 * Lists the student's forum notifications with pull-to-refresh and endless scrolling. It sends the
 * same MessageCoursePresenter request as the course notification list, with the notification type
 * set to "forum", and shows results through DiscussNotifyAdapter. onResume and pulls go through
 * onRefresh, which zeroes the paging state and loads the first page, while the scroll listener
 * fetches later pages by offset. Each successful page is appended to mNotifyList and pushed to the
 * adapter with the server total. Empty, null or failed responses replace the list with a message
 * layout, and the failure layout's retry link starts a new refresh.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.message.MessageCourseBean;
import com.peldavan.mobile.cloud.model.bean.message.MessageCourseDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.push.MessageCoursePresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.activity.MessageActivity;
import com.peldavan.mobile.cloud.view.adapter.message.DiscussNotifyAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class DiscussNotifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DiscussNotifyAdapter.OnDiscussItemClick {

    /**
     * Not assigned; newInstance returns each new instance without keeping it.
     */
    private static DiscussNotifyFragment fragment;

    /**
     * Notification type sent with role on every request; "forum" selects discussion notifications
     * from the shared presenter.
     */
    private String notification_type = "forum";
    private String is_read = "1";
    private String role = "student";

    /**
     * Index of the page last requested, starting at 0. onRefresh resets it and onLoadMore advances
     * it, and offset is recomputed as page * limit before each request.
     */
    private int page = 0;
    private int limit = 10;
    /**
     * Server total from the latest non-empty page; onLoadMore uses it to stop requesting pages and
     * the adapter receives it too.
     */
    private int totalCount = 0;
    private int offset = 0;

    private RecyclerView mRecycleCourse;
    private DiscussNotifyAdapter mAdapter;
    /**
     * Holds all pages fetched since the last refresh. It is created in initDate and must exist
     * before onRefresh clears it or a response appends to it.
     */
    private List<MessageCourseDataBean> mNotifyList;
    private CustomSwipeRefreshLayout swipeLayout;
    private TextView mEmptyText;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyError;
    private MessageCoursePresenter mCoursePresenter;
    private LinearLayoutManager layoutManager;

    public static DiscussNotifyFragment newInstance() {
        DiscussNotifyFragment fragment = new DiscussNotifyFragment();
        return fragment;
    }

    @Override
    public void initView() {
        mEmptyLayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mEmptyText = (TextView) findViewById(R.id.text_none);
        mRecycleCourse = (RecyclerView) findViewById(R.id.recycle_course_inform);
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mEmptyError = (TextView) findViewById(R.id.text_empty_status_refresh);

        // The adapter begins with no rows; setDate supplies them after each response.
        mAdapter = new DiscussNotifyAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycleCourse.setLayoutManager(layoutManager);
        mRecycleCourse.setAdapter(mAdapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);
    }


    @Override
    public void initDate() {
        mNotifyList = new ArrayList<>();
        // Initial loading state: the list is hidden and the loading text is shown until a response
        // arrives.
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText(getResources().getString(R.string.loading_date));

    }

    /**
     * Fetches one page at the current offset. Callers set page and offset beforehand, since this
     * method never changes them.
     */
    private void getCourseNotifyDate() {
        // The presenter is created lazily and reused for every later request.
        if (mCoursePresenter == null)
            mCoursePresenter = new MessageCoursePresenter();

        mCoursePresenter.startRequest(notification_type, role, limit, offset, new DefaultPresenterInterface<MessageCourseBean>() {

            @Override
            public void onResponseSuccessful(int index, MessageCourseBean messageCourseBean) {
                if (messageCourseBean != null) {
                    // A token failure is routed to ErrorCodeUtils without any other screen change.
                    // The host activity must be a MessageActivity for the cast to succeed.
                    if (ErrorCodeUtils.isTokenFailed(messageCourseBean.getCode())) {
                        ErrorCodeUtils.failedSkip((MessageActivity) getActivity(), messageCourseBean.getCode(), messageCourseBean.getMessage());
                    } else if (messageCourseBean.getData() != null) {
                        swipeLayout.setRefreshing(false);
                        MessageCourseBean.DataBean data = messageCourseBean.getData();
                        // Results are appended, so scrolled pages build up; only onRefresh empties
                        // the list.
                        if (data.getResults() != null && data.getResults().size() > 0) {
                            swipeLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mNotifyList.addAll(data.getResults());
                            // The total is taken from each non-empty response and drives the page
                            // limit in onLoadMore.
                            totalCount = data.getCount();
                            mAdapter.setTotalCount(totalCount);
                            mAdapter.setDate(mNotifyList);
                        } else {
                            // No results: show the no-messages text and hide the retry link.
                            swipeLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyError.setVisibility(View.GONE);
                            mEmptyText.setText("还没有消息噢～");
                        }

                    }

                } else {
                    // A null response is shown the same way as an empty one.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyError.setVisibility(View.GONE);
                    mEmptyText.setText("还没有消息噢～");

                }

            }

            @Override
            public void onResponseFailure(int index, ErrorBean errorBean) {
                // Non-token failures show the failure text with a retry link that calls onRefresh.
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip((MessageActivity) getActivity(), errorBean.getCode(), errorBean.getMessage());
                } else {
                    swipeLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyText.setText(getResources().getString(R.string.load_data_fail));
                    mEmptyError.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete(String arg0) {
                // Clears the spinner when the presenter signals completion; the token-failure
                // branches leave this to it.
                swipeLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void initListener() {

        // Depends on layoutManager from initView, so initView has to run first.
        mRecycleCourse.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(getContext())) {
                    // Advanced before the bound check on each load-more callback that finds a
                    // network connection.
                    DiscussNotifyFragment.this.page++;
                    int totalPages;
                    // Rounds the page count up. Example: totalCount 10 and limit 10 give 10 % 10 =
                    // 0, so totalPages = 1; page then becomes 1, 1 < 1 fails, and no second
                    // request is sent.
                    if (totalCount % limit != 0) {
                        totalPages = totalCount / limit + 1;
                    } else {
                        totalPages = totalCount / limit;
                    }

                    // Requests the next page only while the scroll listener's item count has not
                    // passed the server total and the page index is below totalPages.
                    if (totalItemsCount <= totalCount && DiscussNotifyFragment.this.page < totalPages) {
                        offset = DiscussNotifyFragment.this.page * limit;
                        getCourseNotifyDate();

                    }

                } else {
                    // Without a network the counter is not advanced and only a toast appears.
                    DefaultToast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAdapter.setOnDiscussItemClick(this);
        // Retry from the error layout runs the same path as a pull-to-refresh.
        mEmptyError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    /**
     * Zeroes page and offset, then clears the list and pushes the empty list to the adapter before
     * requesting, so stale rows disappear and the first page is not added to old data.
     */
    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(getContext())) {

            page = 0;
            offset = page * limit;
            mNotifyList.clear();
            mAdapter.setDate(mNotifyList);
            getCourseNotifyDate();

        } else {
            // Offline, no request is sent, so the spinner is stopped here.
            swipeLayout.setRefreshing(false);
            SystemUtils.Toast(getContext(), getString(R.string.net_error));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_inform;
    }

    @Override
    public void OnDiscussItemClick() {

    }

    /**
     * Every resume triggers a reload from the first page, discarding pages loaded by scrolling.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


}
