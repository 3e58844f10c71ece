package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * ExpandableListView nested inside another list's row: it does not scroll itself but measures
 * to the full height of all its rows.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
