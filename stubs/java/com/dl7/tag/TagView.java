package com.dl7.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for TagView (com.dl7.tag, a tag layout library that no registry here serves): one
 * tag, a text in a rounded outline, that reports a tap to its {@link OnTagClickListener}.
 */
public class TagView extends TextView implements View.OnClickListener {
    /** The only tag mode here: a plain tag that reports taps. */
    public static final int MODE_NORMAL = 201;

    public interface OnTagClickListener {
        /**
         * @param position index of the tag in its TagLayout
         * @param text     the tag's text
         * @param tagMode  always {@link #MODE_NORMAL}
         */
        void onTagClick(int position, String text, int tagMode);
    }

    private OnTagClickListener mTagClickListener;

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.DKGRAY);
        int h = dp(10);
        int v = dp(5);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), Color.LTGRAY);
        background.setColor(Color.WHITE);
        setBackground(background);
        setOnClickListener(this);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        this.mTagClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mTagClickListener != null) {
            int position = getParent() instanceof TagLayout ? ((TagLayout) getParent()).indexOfChild(this) : -1;
            mTagClickListener.onTagClick(position, getText().toString(), MODE_NORMAL);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
