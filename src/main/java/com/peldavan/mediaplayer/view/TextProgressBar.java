/*
 * Paints the current progress as a percentage label centred over a ProgressBar. setProgress builds
 * the text, and onDraw measures and draws it with the colour and size from attributes.
 */
package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.peldavan.mediaplayer.R;

public class TextProgressBar extends ProgressBar {
    private int textColor;

    private int textSize;

    String text;

    Paint paint;

    public TextProgressBar(Context context) {
        this(context,null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBar, defStyleAttr, 0);
        // The defaults are 24 pixels and white when the attributes are absent.
        textSize = typedArray.getDimensionPixelSize(R.styleable.TextProgressBar_textSize, 24);
        textColor = typedArray.getColor(R.styleable.TextProgressBar_textColor, Color.WHITE);
        typedArray.recycle();
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is built before super.setProgress, so it is ready for any redraw that call
        // causes.
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centring uses the text bounds. Width 200 with bounds 0 to 40 gives x 80, and a bounds
        // centre of -9 puts the baseline 9 pixels below the middle.
        int x = getWidth() / 2 - rect.centerX();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    private void initText() {
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }

    private void setText(int num) {
        // 100 shows as 100%, but 101 shows as 99%.
        int temp = num > 100 ? 99 : num;// 防止超过100%，最多显示到99%
        this.text = String.valueOf((temp * 1)) + "%";
    }
}
