/*
 * An EditText that shows a clear button at its right end while it has focus and holds text. The
 * constructor takes the layout's right drawable or builds a ClearDrawable, gives it bounds and
 * hides it. A text watcher and onFocusChanged then show or hide it by swapping the right compound
 * drawable. onTouchEvent empties the text when a lift lands on that drawable's area. The hasFocus
 * field, set on every focus change, decides whether text changes may show the button.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Search box with a clear button: while it has focus and text, a round "x" shows at its right
 * end and a tap on it empties the box. A drawableRight set in the layout is used as the button;
 * otherwise one is drawn in code.
 */
public class DelEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of the compound drawables array is the right-hand slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // The built-in button is sized to the text. Example: a 40px text size gives a 44px
            // square.
            int size = (int) (getTextSize() * 1.1f);
            mClearDrawable = new ClearDrawable();
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            // setCompoundDrawables uses the bounds the drawable already has, so a drawable without
            // bounds would be drawn at zero size. Intrinsic bounds are filled in here for that
            // reason.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The button starts hidden, so setting text before the field gains focus never shows it.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without focus, text changes leave the button as it is, so programmatic text on
                // an unfocused field does not show it.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        // Losing focus always hides the button, and gaining focus shows it only when there is
        // text.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the button is currently shown, so taps in that area are
        // ignored while it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The button's touch area runs from its left edge to the right edge of the view.
            int left = getWidth() - getTotalPaddingRight();
            // The right padding is left out of the hit area, so a tap in the padding outside the
            // icon does nothing.
            int right = getWidth() - getPaddingRight();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        // The event still goes to the superclass, so focus, cursor placement and the keyboard
        // behave as they do in a plain EditText.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes, and the other three compound drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * Grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The disc fills the smaller side of the bounds. Example: 44x44 bounds give r = 22, a
            // stroke of 4.4 and cross arms reaching 8.8 from the centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            // The same paint is reused, with its style switched from fill for the disc to stroke
            // for the cross.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 5f);
            mPaint.setColor(0xFFFFFFFF);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT is reported because the corners outside the disc are not painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
