package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout with load-more for a ListView inside it: pulling up while the list shows
 * its last row adds a "loading" footer and calls {@link OnLoadListener#onLoad()}. Without a
 * ListView child it behaves as a plain SwipeRefreshLayout.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * 上拉加载更多回调
     */
    public interface OnLoadListener {
        void onLoad();
    }

    private int mTouchSlop;
    private ListView mListView;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private boolean isFooterAdded = false;
    private float mYDown;
    private float mLastY;
    private int mTotalCount = 0;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = createFooterView(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                mListView.setOnScrollListener(this);
            }
        }
    }

    /**
     * The ListView that is this layout's own scrolling child, if any.
     */
    private ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * At the bottom, pulled up, not loading, and (when a total is known) rows still missing.
     */
    private boolean canLoad() {
        return mOnLoadListener != null && !isLoading && !isRefreshing() && isPullUp() && isBottom()
                && (mTotalCount <= 0 || dataCount() < mTotalCount);
    }

    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private boolean isBottom() {
        if (mListView == null || mListView.getAdapter() == null || mListView.getCount() == 0) {
            return false;
        }
        return mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private int dataCount() {
        return mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * true shows the loading footer under the last row; false takes it away.
     */
    public void setLoading(boolean loading) {
        if (mListView == null) {
            isLoading = false;
            return;
        }
        isLoading = loading;
        if (loading) {
            if (!isFooterAdded) {
                mListView.addFooterView(mFooterView, null, false);
                isFooterAdded = true;
            }
        } else {
            removeLoading();
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**
     * Removes the loading footer, e.g. once every row has been loaded.
     */
    public void removeLoading() {
        isLoading = false;
        mYDown = 0;
        mLastY = 0;
        if (mListView != null && isFooterAdded) {
            mListView.removeFooterView(mFooterView);
            isFooterAdded = false;
        }
    }

    /**
     * Total number of rows on the server; no load is started once the list holds that many.
     */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that ends on the last row while the finger is still pulling up also loads.
        if (canLoad()) {
            loadData();
        }
    }

    private View createFooterView(Context context) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(0xFF999999);
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        return footer;
    }
}
