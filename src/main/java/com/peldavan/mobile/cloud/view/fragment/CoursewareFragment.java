/*
 * Shows a course's chapters in an ExpandableListView and passes clicks on to the owner. Chapter
 * data is pushed in through setChapterList, which hands it to the adapter created in initView, and
 * setDataStatus switches the empty layout between no-data, error-with-retry and hidden. Group
 * clicks on chapters whose unit type is "2", and the adapter's child and sequential clicks, are
 * forwarded to an ExpListViewChildListener when one is set; the retry link calls OnRefreshData so
 * the owner can reload.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.view.adapter.CourseChapterAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CoursewareFragment extends BaseFragment implements CourseChapterAdapter.ExpListViewListener {

    private ExpandableListView mListView;
    private CourseChapterAdapter mAdapter;
    private ExpListViewChildListener expListViewListener;
    /**
     * Starts empty so the click handlers and expandList can read it before any data arrives;
     * setChapterList may later replace it with null.
     */
    private List<CourseChapterBean> mChaptersList = new ArrayList<>();

    private RelativeLayout mEmptyLayout;
    private TextView mEmptyText, mEmptyRefresh;
    private OnRefreshData onRefreshData;

    public List<CourseChapterBean> getData(){
        return mChaptersList;
    }

    /**
     * Before initView has run, this returns a new adapter that is not attached to mListView.
     */
    public CourseChapterAdapter getAdapter() {
        return mAdapter!=null?mAdapter:new CourseChapterAdapter(getContext());
    }

    @Override
    public void initDate() {
        super.initDate();
    }

    /**
     * Stores the caller's list reference, so the click handlers see that same list. mAdapter must
     * exist, so call this only after initView; a null list is stored but not passed to the
     * adapter.
     */
    public void setChapterList(List<CourseChapterBean> chapterList, String is_approve, String certification_status) {

        mChaptersList = chapterList;
        if (mChaptersList != null) {
            mAdapter.setDate(mChaptersList, is_approve, certification_status);
        }
    }


    /**
     * Status 0 shows the no-courseware text without retry, 1 shows the request-error text with the
     * retry link, and 2 hides the empty layout; other values change nothing. Calls made before
     * initView are ignored because the views are still null.
     */
    public void setDataStatus(int status) {
        if (mEmptyLayout != null && mEmptyRefresh != null && mEmptyText != null) {

            if (status == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyRefresh.setVisibility(View.GONE);
                mEmptyText.setText("暂时没有课程课件");

            } else if (status == 1) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyText.setText("数据请求异常");
                mEmptyRefresh.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                mEmptyLayout.setVisibility(View.GONE);
                mEmptyRefresh.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void initView() {

        mListView = (ExpandableListView) findViewById(R.id.explistview_detail);

        mAdapter = new CourseChapterAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mEmptyLayout = (RelativeLayout) findViewById(R.id.ll_empty_layout);
        mEmptyText = (TextView) findViewById(R.id.text_none);
        mEmptyRefresh = (TextView) findViewById(R.id.text_empty_status_refresh);

    }

    @Override
    public void initListener() {

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true marks the click as handled, so ExpandableListView skips its own
                // expand or collapse. Only unit type "2" chapters are consumed and forwarded;
                // other groups toggle normally.
                boolean canCollapse = false;
                // Assumes the clicked group index is within mChaptersList, i.e. the list matches
                // what the adapter shows.
                if (mChaptersList != null && mChaptersList.size() > 0 && "2".equals(mChaptersList.get(i).getUnit_type())) {
                    if (expListViewListener != null) {
                        expListViewListener.onChaptClickListener(expandableListView, view, i);
                    }
                    canCollapse = true;
                }
                return canCollapse;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Child clicks from the list itself are always consumed and go nowhere; the owner
                // receives child events through the adapter callbacks forwarded below.
                return true;
            }
        });

        // Routes the adapter's row events into this fragment, which relays them to
        // expListViewListener.
        mAdapter.setExpListViewListener(this);
        mEmptyRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRefreshData != null) {
                    onRefreshData.OnRefresh();
                }
            }
        });

    }

    public interface OnRefreshData {
        void OnRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_ware;
    }

    /**
     * Keeps at most one group open: it expands only groupPosition and collapses every other group.
     * Example with three chapters and groupPosition 1: group 0 collapses, group 1 expands, group 2
     * collapses. A position outside the list collapses all groups.
     */
    public void expandList(int groupPosition) {
        if (mChaptersList != null && mChaptersList.size() > 0) {
            for (int i = 0; i < mChaptersList.size(); i++) {
                if (groupPosition == i) {
                    mListView.expandGroup(i);
                } else {
                    mListView.collapseGroup(i);
                }
            }
        }

    }

    /**
     * Passes the adapter event through unchanged; it is dropped when no ExpListViewChildListener
     * has been set.
     */
    @Override
    public void onChildClickListener(ExpandableListView expandableListView, View view, final int groupPosition, int itemPosition, int childPosition, long id) {
        if (expListViewListener != null) {
            expListViewListener.onChildClickListener(expandableListView, view, groupPosition, itemPosition, childPosition, id);
        }
    }


    @Override
    public void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition) {
        if (expListViewListener != null) {
            expListViewListener.onSquentialClickListener(parent, v, groupPosition, childPosition);
        }
    }

    /**
     * Implemented by the owner to receive chapter, child and sequential clicks;
     * onChaptClickListener fires only for groups with unit type "2".
     */
    public interface ExpListViewChildListener {
        void onChildClickListener(ExpandableListView expandableListView, View view, int groupPosition, int itemPosition, int childPosition, long id);

        void onChaptClickListener(ExpandableListView expandableListView, View view, int groupPosition);

        void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition);

    }

    public void setExpListViewChildListener(ExpListViewChildListener expListViewListener) {
        this.expListViewListener = expListViewListener;
    }

    public void setOnRefreshData(OnRefreshData onRefreshData) {
        this.onRefreshData = onRefreshData;
    }
}
