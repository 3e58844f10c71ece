/*
 * Vertical list styled as a five-row picker wheel: the row in the middle slot is the selected one
 * and is drawn between two divider lines. As the list scrolls, refreshItems recolours the rows and
 * recomputes mCurrentPosition. When scrolling stops, refreshState nudges the list so rows line up
 * with whole item heights. setLabels must run after the view has layout params, because it
 * measures one item and fixes the list height at five items.
 */
package com.peldavan.mobile.cloud.view.widget.dialog.wheeldialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.SelectBean;

import java.util.List;

/**
 * 滑轮选择器
 */

public class WheelListView extends ListView implements AbsListView.OnScrollListener {

    public WheelListView(Context context) {
        this(context,null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    //可见条目数
    public static final int WHEEL_SIZE = 5;

    private boolean isShowWheel = false;

    public void setShowWheel(boolean showWheel) {
        isShowWheel = showWheel;
    }
    public WheelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private int mCurrentPosition;
    private int mItemHeight;

    private List<SelectBean> mLabels;
    private WheelAdapter mWheelAdapter;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        refreshState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshItems();
    }

    /**
     * Disabling overscroll, dividers and the fading edge keeps each row's offset equal to a
     * multiple of mItemHeight, which the snapping and divider arithmetic rely on.
     */
    private void init() {
        mWheelAdapter = new WheelAdapter();
        setAdapter(mWheelAdapter);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(0);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDividerHeight(0);
        setOnScrollListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Fills a white background and draws the two lines before the children, so the rows paint
        // over it. The lines at 2 and 3 item heights enclose the third of the five visible rows,
        // which is the selection slot.
        canvas.drawColor(0xFFFFFFFF);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFE8ECF0"));
        paint.setStrokeWidth(1);
        int width = getWidth();
        canvas.drawLine(0, mItemHeight * 2, width, mItemHeight * 2, paint);
        canvas.drawLine(0, mItemHeight * 3, width, mItemHeight * 3, paint);
        super.dispatchDraw(canvas);
    }

    public void setLabels(List<SelectBean> labels) {
        mLabels = labels;
        mWheelAdapter.setData(mLabels);
        initView();
    }

    public String getSelectLabel() {
        // Needs a non-empty label list, since mCurrentPosition starts at 0 and indexes the list
        // directly.
        return mLabels.get(mCurrentPosition).getAttrValueName();
    }

    public int getSelectIndex() {
        return mCurrentPosition;
    }

    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_wheel_item, null);
        // Zero for both specs means UNSPECIFIED, so this yields the item layout's natural height.
        itemView.measure(0,0);
        mItemHeight = itemView.getMeasuredHeight();
        getLayoutParams().height = mItemHeight * WHEEL_SIZE;
        mWheelAdapter.setData(mLabels);
    }

    //获取所有子View刷新滚动效果和选中Item
    private void refreshItems() {
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            int firstItemPosition = getFirstVisiblePosition();
            // With five rows, selectedCount is 2, the number of rows above the middle slot.
            int selectedCount = (WHEEL_SIZE - 1) / 2;
            int selectedPosition = firstItemPosition + selectedCount;
            // Once the first row is scrolled up by more than half an item, the middle slot holds
            // the next row. Example: first visible 3 at y -10 with item height 40 selects row 5;
            // at y -25 it selects row 6.
            if (Math.abs(getChildAt(0).getY()) > mItemHeight / 2) {
                selectedPosition = firstItemPosition + selectedCount + 1;
            }
            // The stored index is the middle row minus 2, clamped at 0, so with row 5 highlighted
            // getSelectIndex returns 3.
            mCurrentPosition = selectedPosition - selectedCount >= 0 ? selectedPosition - selectedCount : 0;

            for (int i = selectedPosition - selectedCount; i <= selectedPosition + selectedCount; i++) {
                View itemView = getChildAt(i - firstItemPosition);
                if (itemView != null) {
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_label_item_wheel);
                    if (selectedPosition == i) {
                        itemView.setAlpha(1f);
                        textView.setTextColor(getResources().getColor(R.color.color_item_dialog_select));
                    } else {
                        // The alpha falls by 0.4 per row of distance: 0.4 one row from the centre
                        // and 0.16 two rows away.
                        if(isShowWheel){
                            itemView.setAlpha((float) Math.pow(0.4f, Math.abs(i - selectedPosition)));
                        }else{
                            itemView.setAlpha(1.0f);
                        }
                        textView.setTextColor(getResources().getColor(R.color.color_item_dialog_detault));
                    }
                }
            }
        }
    }

    //滚动后刷新为最佳状态
    private void refreshState(int scrollState) {
        View firstChild = getChildAt(0);
        if (scrollState == SCROLL_STATE_IDLE && firstChild != null) {
            float childY = firstChild.getY();
            // Already aligned: scrolling again would trigger another idle callback for no
            // movement.
            if (childY == 0) {
                return;
            }
            // Under half an item, it scrolls back to show the partly hidden top row; otherwise it
            // scrolls forward by childY + mItemHeight to bring the next row flush to the top.
            if (Math.abs(childY) < mItemHeight / 2) {
                smoothScrollBy(getDistance(childY), 50);
            } else {
                smoothScrollBy(getDistance(childY + mItemHeight), 50);
            }
        }
    }

    private int getDistance(float y) {
        // Offsets of at most 2 px pass through unchanged. Offsets under 12 px become a 2 px step.
        // Larger offsets move one sixth of the distance, so -30 gives -5 and 1.5 gives 1 after the
        // int cast.
        return (int) (Math.abs(y) <= 2 ? y : (Math.abs(y) <12 ?(y > 0 ? 2 : -2) : (y / 6)));
    }
}
