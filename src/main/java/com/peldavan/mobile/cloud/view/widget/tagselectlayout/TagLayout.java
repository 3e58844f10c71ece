/*
 * setTags copies the beans and builds one TextView per tag, each fixed at creation with its list
 * index and name for the click callback. The selection is kept by name, not by index:
 * setSelectedTagBackground repaints the views whose text matches it, and updateTagBeanList writes
 * the same choice back into beans. onMeasure and onLayout wrap tags into rows by the same rule,
 * with 10 dp gaps and each tag clamped to the content width, so the measured height fits the
 * laid-out rows.
 */
package com.peldavan.mobile.cloud.view.widget.tagselectlayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter tags laid out in rows that wrap. One tag at a time can be shown as selected; a tap
 * reports the tag's position in the list given to {@link #setTags(List)} and its text.
 */
public class TagLayout extends ViewGroup {

    /**
     * 标签点击回调
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    private List<TagBean> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    /**
     * 0 means unset and selects the built-in rounded rectangles; Android never issues 0 as a
     * resource id.
     */
    private int mBackgroundRes = 0;
    private int mSelectedBackgroundRes = 0;
    /**
     * Name of the selected tag, or null for none; cleared whenever the tags are replaced.
     */
    private String mSelectedName;
    private int mHorizontalSpace;
    private int mVerticalSpace;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpace = dp(10);
        mVerticalSpace = dp(10);
    }

    /**
     * Background drawables of a normal and of the selected tag, instead of the built-in ones.
     * Applies to tags added after the call.
     */
    public void setTagBackgroundResource(int backgroundRes, int selectedBackgroundRes) {
        // setSelectedTagBackground repaints every existing tag, so calling it also moves current
        // tags onto the new resources.
        mBackgroundRes = backgroundRes;
        mSelectedBackgroundRes = selectedBackgroundRes;
    }

    /**
     * Replaces all tags, none selected.
     */
    public void setTags(List<TagBean> tags) {
        // The previous selection is dropped too; a null list leaves the layout empty.
        removeAllTags();
        if (tags == null) {
            return;
        }
        mTags.addAll(tags);
        for (int i = 0; i < tags.size(); i++) {
            addView(createTagView(i, tags.get(i).getName()));
        }
    }

    public void removeAllTags() {
        mTags.clear();
        mSelectedName = null;
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Shows the tag with this bean's name as selected and every other tag as normal.
     */
    public void setSelectedTagBackground(TagBean bean) {
        mSelectedName = bean == null ? null : bean.getName();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagView = (TextView) getChildAt(i);
            // Matching is by text, so several tags with the same name are all shown selected, and
            // a null bean clears every tag.
            applyState(tagView, mSelectedName != null && mSelectedName.equals(tagView.getText().toString()));
        }
    }

    /**
     * Marks the bean with the selected tag's name selected and all others not selected.
     */
    public void updateTagBeanList(List<TagBean> tags) {
        if (tags == null) {
            return;
        }
        for (TagBean tag : tags) {
            // The given beans are changed in place; with no selection every bean ends up not
            // selected.
            tag.setSelected(mSelectedName != null && mSelectedName.equals(tag.getName()));
        }
    }

    private TextView createTagView(final int position, final String name) {
        final TextView tagView = new TextView(getContext());
        tagView.setText(name);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
        applyState(tagView, false);
        // Position and name are captured when the view is made, so the callback reports them as
        // they stood in the list given to setTags.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position, name);
                }
            }
        });
        return tagView;
    }

    private void applyState(TextView tagView, boolean selected) {
        if (selected) {
            if (mSelectedBackgroundRes != 0) {
                tagView.setBackgroundResource(mSelectedBackgroundRes);
            } else {
                tagView.setBackground(roundRect(ContextCompat.getColor(getContext(), R.color.bg_actionbar)));
            }
            tagView.setTextColor(0xFFFFFFFF);
        } else {
            if (mBackgroundRes != 0) {
                tagView.setBackgroundResource(mBackgroundRes);
            } else {
                tagView.setBackground(roundRect(0xFFF2F3F5));
            }
            tagView.setTextColor(0xFF666666);
        }
    }

    private Drawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(15));
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wider than the row is clamped to it, and since the first tag of a row is never
            // wrapped, it fills a row alone.
            int cw = Math.min(child.getMeasuredWidth(), maxLineWidth);
            int ch = child.getMeasuredHeight();
            // A tag starts a new row only when the row already holds one and the gap plus the tag
            // would overflow: with 300 px available and 30 px gaps, a 200 px row and an 80 px tag
            // give 310, so the tag wraps.
            if (lineWidth > 0 && lineWidth + mHorizontalSpace + cw > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalSpace;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpace : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row never reaches the wrap branch, so its width and height are added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY keeps the given width; otherwise the widest row plus padding is used, capped
        // under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same clamp and break test as onMeasure, since x already includes the gap after the
            // previous tag, so rows break at the same tags that were measured.
            int cw = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    private int dp(int value) {
        // The result is truncated: 10 dp at density 2.625 is 26.25, giving 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
