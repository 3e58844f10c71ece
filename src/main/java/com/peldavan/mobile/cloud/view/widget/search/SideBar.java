/*
 * dispatchTouchEvent maps the finger's height to one of 27 equal bands over the padded content.
 * Whenever the band changes, it reports that letter, shows it in the text view and records it in
 * choose, which onDraw paints in the highlight colour. Lifting or cancelling clears choose, the
 * background tint and the text view.
 */
package com.peldavan.mobile.cloud.view.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z (and #) index bar down the side of a list. Touching or sliding over it reports the letter
 * under the finger and shows it large in the given TextView until the finger is lifted.
 */
public class SideBar extends View {

    /**
     * 触摸字母变化回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when none is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view that shows the touched letter (hidden while nothing is touched).
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        float singleHeight = height / (float) LETTERS.length;
        // Text is at most 80% of a band and never above 12 sp: 540 px of content gives 20 px bands
        // and at most 16 px text.
        paint.setTextSize(Math.min(singleHeight * 0.8f,
                12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF009BFF : 0xFF666666);
            // drawText takes a baseline, so subtracting half of descent plus ascent centres the
            // glyph on the band's middle.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f
                    - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY() - getPaddingTop();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 540 px of content, y = 100 gives 100 / 540 * 27 = 5, letter F. The cast truncates
        // toward zero, so up to one band above the top still gives A, while points below the
        // bottom give 27 or more and are ignored.
        int index = height <= 0 ? -1 : (int) (y / height * LETTERS.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(0x00000000);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        setBackgroundColor(0x22000000);
        // Only a change of band is reported, so sliding within one letter does not repeat the
        // callback.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Consuming every event here, DOWN included, keeps the rest of the gesture coming to this
        // view; onTouchEvent and click listeners are never reached.
        return true;
    }
}
