package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager for the download list, whose rows change often from background progress
 * updates: a layout pass that meets changed data ("Inconsistency detected") is logged instead of
 * crashing, and predictive item animations are off.
 */
public class XTLinearLayoutManager extends LinearLayoutManager {

    public XTLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("XTLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
