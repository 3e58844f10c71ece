/*
 * Shows the student's course notifications in a paged, pull-to-refresh list. initView wires the
 * RecyclerView, adapter and swipe layout, and initDate creates the backing list and shows a
 * loading message. onResume and pull-to-refresh call onRefresh, which resets paging and asks
 * MessageCoursePresenter for the first page; the endless-scroll listener from initListener asks
 * for later pages by offset. Each response is appended to mNotifyList and passed to the adapter
 * with the server's total count, or it switches the screen to an empty or error layout with a
 * retry link.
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
import com.peldavan.mobile.cloud.view.adapter.message.CourseNotifyAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知fragment
 */
public class CourseNotifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CourseNotifyAdapter.OnCourseItemClick {

    /**
     * Not assigned; newInstance returns each new instance without keeping it.
     */
    private static CourseNotifyFragment fragment;
    /**
     * Sent as the notification type on every request, together with role; these two, limit and
     * offset are the only query values passed to the presenter.
     */
    private String notification_type = "course";
    private String is_read = "1";
    private String role = "student";

    /**
     * Zero-based index of the last page requested. onRefresh resets it to 0 and onLoadMore
     * advances it, and offset is recomputed as page * limit before each request, so page 2 means
     * offset 20.
     */
    private int page = 0;
    private int limit = 10;
    /**
     * Total reported by the server in the latest non-empty response; it bounds how many pages
     * onLoadMore will request and is also given to the adapter.
     */
    private int totalCount = 0;
    private int offset = 0;

    private RecyclerView mRecycleCourse;
    private CourseNotifyAdapter mAdapter;
    /**
     * Accumulates every page received since the last refresh. It is created in initDate, so
     * initDate must run before onRefresh or a response touches it.
     */
    private List<MessageCourseDataBean> mNotifyList;
    private CustomSwipeRefreshLayout swipeLayout;
    private TextView mEmptyText;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyError;
    private MessageCoursePresenter mCoursePresenter;
    private LinearLayoutManager layoutManager;
    private String msg_type="course";




    public static CourseNotifyFragment newInstance() {
        CourseNotifyFragment fragment = new CourseNotifyFragment();
        return fragment;
    }

    @Override
    public void initView() {
        mEmptyLayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mEmptyText = (TextView) findViewById(R.id.text_none);
        mEmptyError = (TextView) findViewById(R.id.text_empty_status_refresh);
        mRecycleCourse = (RecyclerView) findViewById(R.id.recycle_course_inform);
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);

        // The adapter starts empty; rows arrive only through setDate after a response.
        mAdapter = new CourseNotifyAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycleCourse.setLayoutManager(layoutManager);
        mRecycleCourse.setAdapter(mAdapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar);
        // Sets how far the user must pull before onRefresh is triggered.
        swipeLayout.setDistanceToTriggerSync(160);
    }


    @Override
    public void initDate() {
        mNotifyList = new ArrayList<>();
        // Start in the loading state: the list stays hidden and the empty layout shows the loading
        // text until the first response decides which view to show.
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText(getResources().getString(R.string.loading_date));

    }

    /**
     * Requests one page at the current offset and merges the result into the screen. It does not
     * change page or offset; callers set them first.
     */
    private void getCourseNotifyDate() {
        // The presenter is built on first use and reused for later pages and refreshes.
        if (mCoursePresenter == null)
            mCoursePresenter = new MessageCoursePresenter();

        mCoursePresenter.startRequest(notification_type, role, limit, offset, new DefaultPresenterInterface<MessageCourseBean>() {

            @Override
            public void onResponseSuccessful(int index, MessageCourseBean messageCourseBean) {
                if (messageCourseBean != null) {
                    // A token failure is handed to ErrorCodeUtils and nothing else on screen
                    // changes. The cast requires the host activity to be a MessageActivity.
                    if (ErrorCodeUtils.isTokenFailed(messageCourseBean.getCode())) {
                        ErrorCodeUtils.failedSkip((MessageActivity) getActivity(), messageCourseBean.getCode(), messageCourseBean.getMessage());
                    } else if (messageCourseBean.getData() != null) {
                        swipeLayout.setRefreshing(false);
                        MessageCourseBean.DataBean data = messageCourseBean.getData();
                        // A non-empty page is appended, not swapped in, so earlier pages stay in
                        // the list; onRefresh clears the list first when starting over.
                        if (data.getResults() != null && data.getResults().size() > 0) {
                            swipeLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mNotifyList.addAll(data.getResults());
                            // The count is updated on each non-empty page and feeds the page bound
                            // in onLoadMore.
                            totalCount = data.getCount();
                            mAdapter.setTotalCount(totalCount);
                            mAdapter.setDate(mNotifyList);
                        } else {
                            // An empty result shows the no-messages text with the retry link
                            // hidden.
                            swipeLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyError.setVisibility(View.GONE);
                            mEmptyText.setText("还没有消息噢～");
                        }

                    }

                } else {
                    // A null body is handled the same way as an empty result.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyError.setVisibility(View.GONE);
                    mEmptyText.setText("还没有消息噢～");

                }

            }

            @Override
            public void onResponseFailure(int index, ErrorBean errorBean) {
                // Other failures show the load-failed text and the retry link, whose click handler
                // calls onRefresh.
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
                // Stops the refresh spinner when the presenter reports completion; the
                // token-failure branches do not stop it themselves.
                swipeLayout.setRefreshing(false);
            }

        });
    }

    @Override
    public void initListener() {

        // The listener is built on the layoutManager from initView, so initView must run before
        // initListener.
        mRecycleCourse.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(getContext())) {
                    // The page counter advances before the bound check, on each load-more callback
                    // that finds a network.
                    CourseNotifyFragment.this.page++;
                    int totalPages;
                    // Ceiling division of the server total by page size. Example: totalCount 25
                    // and limit 10 give 25 % 10 = 5, so totalPages = 3; pages 1 and 2 request
                    // offsets 10 and 20, and page 3 fails page < totalPages so no request is made.
                    if (totalCount % limit != 0) {
                        totalPages = totalCount / limit + 1;
                    } else {
                        totalPages = totalCount / limit;
                    }

                    // totalItemsCount comes from the scroll listener; a request goes out only
                    // while it has not passed the server total and the new page is still inside
                    // the page range.
                    if (totalItemsCount <= totalCount && CourseNotifyFragment.this.page < totalPages) {
                        offset = CourseNotifyFragment.this.page * limit;
                        getCourseNotifyDate();

                    }

                } else {
                    // Offline, the page counter is left unchanged and only a toast is shown.
                    DefaultToast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAdapter.setOnCourseItemClick(this);
        // The retry link under the error message repeats a full refresh.
        mEmptyError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }
    /**
     * Restarts from the first page: page and offset go to 0, and the list is cleared and pushed to
     * the adapter before the request, so old rows vanish at once and the response is not appended
     * to stale data.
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
            // Offline pulls stop the spinner at once, since no request is made that could end it.
            swipeLayout.setRefreshing(false);
            SystemUtils.Toast(getContext(), getString(R.string.net_error));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_inform;
    }

    @Override
    public void OnCourseItemClick() {
    }

    /**
     * Each resume reloads from page 0, so returning to this screen shows fresh notifications and
     * drops pages loaded by scrolling.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

}
