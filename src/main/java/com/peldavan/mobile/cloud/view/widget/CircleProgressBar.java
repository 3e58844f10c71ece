/*
 * Draws a thin ring showing how far a progress value has got toward a maximum. The constructor
 * reads the colours and ring width from XML attributes. setMax and setProgress store values and
 * call invalidate. onDraw fits the ring into the padded area and draws the full track first, then
 * the progress arc over it.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.peldavan.mobile.cloud.R;

/**
 * Small ring that shows how much of a video has been watched: a grey full circle with the
 * watched part drawn over it clockwise from the top.
 */
public class CircleProgressBar extends View {

    private Paint mPaint;
    private RectF mOval = new RectF();
    private int mRingColor;
    private int mProgressColor;
    private float mRingWidth;
    private float mMax = 100f;
    private float mProgress = 0f;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // With no attribute set, the constructor uses this literal colour for the track and the
        // app's action-bar colour for progress.
        mRingColor = a.getColor(R.styleable.CircleProgressBar_cpb_ringColor, 0xFFE0E0E0);
        mProgressColor = a.getColor(R.styleable.CircleProgressBar_cpb_progressColor,
                ContextCompat.getColor(context, R.color.bg_actionbar));
        // The default width is 2dp, converted with the screen density. Example: density 3 gives a
        // 6px stroke.
        mRingWidth = a.getDimension(R.styleable.CircleProgressBar_cpb_ringWidth, 2 * density);
        a.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends instead of square cuts.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The value a full ring stands for.
     */
    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    /**
     * Clamped to 0..max; with max 1 a rate of 0.5 fills half the ring.
     */
    public void setProgress(float progress) {
        // Example: with max 100, a value of 150 becomes 100 and -5 becomes 0. The clamp uses the
        // max in force at the time of the call.
        mProgress = Math.max(0f, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller padded side sets the diameter, so the ring stays circular in a non-square
        // view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke is taken off because strokes are centred on the path. Example: size 40
        // with width 4 gives radius 18, so the stroke covers 16 to 20 from the centre and stays
        // inside the view.
        float radius = size / 2f - mRingWidth / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // mMax > 0 prevents a division by zero, and progress 0 draws only the track.
        if (mMax > 0 && mProgress > 0) {
            mPaint.setColor(mProgressColor);
            // -90 degrees starts the arc at twelve o'clock and it sweeps clockwise. Example:
            // progress 30 of max 100 gives a 108-degree arc.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        }
    }
}
