/*
 * Lets the first child of a ScrollView be pulled past either end. A move shifts the child's
 * translationY instead of scrolling when the list can't scroll further that way, or when the child
 * is already displaced. The shift is half the finger's travel. On release or cancel the child
 * animates back to zero over 200 ms. The displacement lives on the child's translationY, and
 * onTouchEvent reads it back on every move.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be dragged past the top or bottom by half the finger's
 * travel and springs back when released.
 */
public class ElasticScrollView extends ScrollView {

    private static final float DAMPING = 0.5f;
    private View mInner;
    private float mLastY;
    private boolean isDragging;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is moved. When there is no child, mInner stays null and every
            // touch goes straight to ScrollView.
            mInner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float deltaY = y - mLastY;
                // The first move after a press only sets the reference point, so the travel
                // between the press and that move is not applied.
                if (!isDragging) {
                    mLastY = y;
                    isDragging = true;
                    break;
                }
                mLastY = y;
                float offset = mInner.getTranslationY();
                // Pulling down at the top, pulling up at the bottom, or already displaced.
                if (offset != 0 || (deltaY > 0 && !canScrollVertically(-1))
                        || (deltaY < 0 && !canScrollVertically(1))) {
                    // The child moves by half the travel: a 40 px pull down at the top moves it 20
                    // px.
                    float next = offset + deltaY * DAMPING;
                    // Never crosses back over the rest position while displaced.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        // For example, offset 10 and deltaY -30 give next = -5, which is set to 0.
                        next = 0;
                    }
                    mInner.setTranslationY(next);
                    if (next != 0) {
                        // While displaced, the event is consumed so ScrollView does not also
                        // scroll the content. Once the child is back at 0, the event falls through
                        // and normal scrolling resumes.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (mInner.getTranslationY() != 0) {
                    mInner.animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
