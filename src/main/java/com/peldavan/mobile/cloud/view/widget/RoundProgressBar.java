/*
 * Draws a ring whose arc fills the share progress/max, with the progress value as text in its
 * centre. Colors, stroke width and text size come from XML attributes with defaults, and the
 * setters store a value and invalidate. onDraw recomputes the geometry from the current size and
 * padding each time. It draws the grey circle, then the arc over it, then the centred text.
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

import java.math.BigDecimal;

/**
 * Score ring: a grey circle, an arc for progress out of max, and the progress value written in
 * the middle (e.g. the score obtained out of the full marks).
 */
public class RoundProgressBar extends View {

    private Paint mPaint;
    private Paint mTextPaint;
    /**
     * Reused by each onDraw so drawing allocates no rectangle.
     */
    private RectF mOval = new RectF();
    private int mRoundColor;
    private int mRoundProgressColor;
    private float mRoundWidth;
    /**
     * With a max of 0 or less no arc is drawn, though the text still is.
     */
    private float mMax = 100f;
    private float mProgress = 0f;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Missing attributes fall back to the defaults given below. Density-based defaults keep
        // sizes in dp: 8 dp stroke, 30 dp text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRoundColor = a.getColor(R.styleable.RoundProgressBar_rpb_roundColor, 0xFFE8ECF0);
        mRoundProgressColor = a.getColor(R.styleable.RoundProgressBar_rpb_roundProgressColor,
                ContextCompat.getColor(context, R.color.bg_actionbar));
        mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_rpb_roundWidth, 8 * density);
        // By default the text takes the arc's color.
        int textColor = a.getColor(R.styleable.RoundProgressBar_rpb_textColor, mRoundProgressColor);
        float textSize = a.getDimension(R.styleable.RoundProgressBar_rpb_textSize, 30 * density);
        // The values were read into fields above, so the array can be released.
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends. This paint is shared by the circle and the arc,
        // with only the color changed between them.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
    }

    /**
     * Size of the middle text in pixels.
     */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    /**
     * The arc is clamped to the max; the text shows the value as given.
     */
    public void setProgress(float progress) {
        // Negative or zero values draw no arc.
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller side of the padded area and is centred in it.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The radius is inset by half the stroke so the stroke's outer edge touches the area. For
        // a 200 px side with a 16 px stroke, the radius is 92 and the outer edge is at 100.
        float radius = size / 2f - mRoundWidth / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        if (mMax > 0 && mProgress > 0) {
            mPaint.setColor(mRoundProgressColor);
            // The arc starts at 12 o'clock and runs clockwise. Progress 85 of 100 sweeps 306
            // degrees, and 120 of 100 is clamped to a full 360.
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
        }

        // Centred vertically on the text's own ascent/descent.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative. With ascent -28 and descent 7, the baseline is cy + 10.5, which puts
        // the glyphs' middle on cy.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(formatValue(mProgress), cx, baseline, mTextPaint);
    }

    /**
     * 85.0 is shown as "85", 85.50 as "85.5".
     */
    private String formatValue(float value) {
        // Float.toString gives the float's short decimal form first, so 0.1f becomes "0.1" rather
        // than its long binary expansion before the zeros are stripped.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }
}
