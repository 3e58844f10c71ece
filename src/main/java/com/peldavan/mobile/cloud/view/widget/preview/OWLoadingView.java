/*
 * An endless linear ValueAnimator moves mFraction from 0 to 1 every 1400 ms and invalidates on
 * each frame; onDraw then places seven hexagons, one at the centre and six around it at 60° steps,
 * and sizes each by scaleOf. startAnim and stopAnim pair the loop with the view's visibility, and
 * onDraw paints only while an animator exists, so a stopped or detached view draws nothing.
 */
package com.peldavan.mobile.cloud.view.widget.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Busy indicator of seven hexagons (one in the middle, six around it) that grow in one after
 * another and then shrink away in the same order, over and over, until stopped.
 */
public class OWLoadingView extends View {

    private static final int COUNT = 7;
    private static final long DURATION = 1400;

    private Paint mPaint;
    private Path mPath = new Path();
    private ValueAnimator mAnimator;
    /**
     * Position in the current cycle, 0 to 1, written only by the animator's update listener.
     */
    private float mFraction;

    public OWLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Shows the view and starts the loop.
     */
    public void startAnim() {
        setVisibility(VISIBLE);
        // A second call while running keeps the current cycle instead of starting another
        // animator.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops the loop and hides the view.
     */
    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach ends the endless updates; startAnim must be called again after the
        // view is reattached.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Three hexagons fit across: centre distance sqrt(3) * r, plus a small gap.
        float r = size / 6.2f;
        // For a 124 px square, r is 20 and outer centres sit 38 px out, so the farthest edge
        // reaches about 55 px from the centre, inside the 62 px half-size.
        float distance = r * 1.9f;
        for (int i = 0; i < COUNT; i++) {
            float scale = scaleOf(i);
            if (scale <= 0f) {
                continue;
            }
            float x = cx;
            float y = cy;
            if (i > 0) {
                // The first ring hexagon sits straight right of the centre; screen y grows
                // downward, so the rest follow clockwise.
                double angle = Math.toRadians(60 * (i - 1));
                x = cx + (float) (distance * Math.cos(angle));
                y = cy + (float) (distance * Math.sin(angle));
            }
            drawHexagon(canvas, x, y, r * scale);
        }
    }

    /**
     * First half of a cycle: hexagon i grows during its slot; second half: it shrinks in its slot.
     */
    private float scaleOf(int index) {
        // half restarts at 0 for each half of the cycle, and each hexagon owns a 1/7 slot of it.
        // At mFraction 0.3, half is 0.6: hexagons 0 to 3 are full size, hexagon 4 gets local 0.2
        // and shows at 20%, and 5 and 6 are hidden; in the second half the values are inverted, so
        // hexagon 0 shrinks first.
        float half = mFraction < 0.5f ? mFraction * 2f : (mFraction - 0.5f) * 2f;
        float slot = 1f / COUNT;
        float local = (half - index * slot) / slot;
        float grown = Math.max(0f, Math.min(1f, local));
        return mFraction < 0.5f ? grown : 1f - grown;
    }

    private void drawHexagon(Canvas canvas, float cx, float cy, float radius) {
        mPath.reset();
        for (int k = 0; k < 6; k++) {
            // The -30° offset puts vertices at ±30°, 90° and so on, so a corner points straight up
            // and straight down.
            double angle = Math.toRadians(60 * k - 30);
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                mPath.moveTo(px, py);
            } else {
                mPath.lineTo(px, py);
            }
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
