/*
 * Builds three overlay children in code (a full-screen loading panel, a full-screen empty/error
 * panel and a bottom footer bar) and switches between them. The show methods first fill in the
 * text and image, then call changeState. changeState sets the visibility of every child, of this
 * layout and of the bound list together, so only one state shows at a time. The refresh button
 * forwards taps to whatever listener was last set, so setOnButtonClick and bindView can be called
 * in any order after construction.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * Status layer over a list: loading, empty, error (both with a refresh button) or gone once the
 * data is shown. The bound list is hidden while a full-screen state is up. The footer state keeps
 * the list visible and shows only a small "loading" bar at the bottom while the next page loads.
 */
public class EmptyLayout extends FrameLayout {

    /**
     * Only changeState reads these codes, and each public show method passes exactly one of them.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_SUCCESS = 4;
    private static final int STATE_FOOTER = 5;

    /**
     * It may stay null, and changeState then leaves all outside views alone. Its visibility is
     * only set on the next state change after bindView.
     */
    private View mBindView;
    private LinearLayout mLoadingView;
    private LinearLayout mStatusView;
    private ImageView mStatusImage;
    private TextView mStatusText;
    private TextView mStatusButton;
    private LinearLayout mFooterView;
    private OnClickListener mButtonClickListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Children are added as loading, status, footer. They share this FrameLayout, and changeState
     * keeps at most one of them visible.
     */
    private void initView(Context context) {
        int pad = dp(12);

        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        // A clickable full-screen panel consumes taps, so they don't reach views underneath while
        // it shows.
        mLoadingView.setClickable(true);
        mLoadingView.setBackgroundColor(0xFFFFFFFF);
        mLoadingView.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.loading_date);
        loadingText.setTextColor(0xFF999999);
        loadingText.setPadding(0, pad, 0, 0);
        mLoadingView.addView(loadingText);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setClickable(true);
        mStatusView.setBackgroundColor(0xFFFFFFFF);
        mStatusImage = new ImageView(context);
        mStatusView.addView(mStatusImage);
        mStatusText = new TextView(context);
        mStatusText.setTextColor(0xFF999999);
        mStatusText.setGravity(Gravity.CENTER);
        mStatusText.setPadding(pad, pad, pad, pad);
        mStatusView.addView(mStatusText);
        mStatusButton = new TextView(context);
        mStatusButton.setText("刷新");
        mStatusButton.setTextColor(0xFF666666);
        mStatusButton.setGravity(Gravity.CENTER);
        // The button is wider than it is tall. At a density of 2, pad is 24 px, which gives 48 px
        // of side padding and 12 px top and bottom.
        mStatusButton.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        mStatusButton.setBackgroundResource(R.drawable.shape_stroke_gray);
        // The button keeps this one fixed listener, which looks up mButtonClickListener on each
        // tap. A listener set later is therefore used, and while none is set a tap does nothing.
        mStatusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad;
        mStatusView.addView(mStatusButton, buttonParams);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(pad, pad, pad, pad);
        mFooterView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setTextColor(0xFF999999);
        footerText.setPadding(pad, 0, 0, 0);
        mFooterView.addView(footerText);
        // The footer wraps its content and sits at the bottom, so with the list visible it covers
        // only the last strip of this layout.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // Starts gone: a screen asks for a state when it loads.
        changeState(STATE_SUCCESS);
    }

    /**
     * The list this layer stands in for; it is hidden while loading, empty or error shows.
     */
    public void bindView(View view) {
        mBindView = view;
    }

    /**
     * Called by the refresh button of the empty and error states.
     */
    public void setOnButtonClick(OnClickListener listener) {
        mButtonClickListener = listener;
    }

    public void showLoading() {
        changeState(STATE_LOADING);
    }

    public void showSuccess() {
        changeState(STATE_SUCCESS);
    }

    /**
     * "Loading the next page" bar under the list.
     */
    public void showFooterView() {
        changeState(STATE_FOOTER);
    }

    public void showEmptyView(String message) {
        // Same as the two-argument form, using the default empty image.
        showEmptyView(message, R.mipmap.empty_indi_none_search);
    }

    public void showEmptyView(String message, int imageRes) {
        mStatusText.setText(message);
        mStatusImage.setImageResource(imageRes);
        changeState(STATE_EMPTY);
    }

    public void showError() {
        // Uses the stock failure message from resources.
        showError(getResources().getString(R.string.hint_data_failed));
    }

    public void showError(String message) {
        mStatusText.setText(message);
        // Empty and error share mStatusView and differ only in the text and image set before the
        // state change.
        mStatusImage.setImageResource(R.mipmap.empty_indi_none_err);
        changeState(STATE_ERROR);
    }

    /**
     * As a worked case, FOOTER hides the loading and status panels, shows the footer, makes this
     * layout VISIBLE and keeps the bound view VISIBLE. SUCCESS hides all three children and this
     * layout itself. LOADING, EMPTY and ERROR hide the bound view.
     */
    private void changeState(int state) {
        mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mStatusView.setVisibility(state == STATE_EMPTY || state == STATE_ERROR ? VISIBLE : GONE);
        mFooterView.setVisibility(state == STATE_FOOTER ? VISIBLE : GONE);
        setVisibility(state == STATE_SUCCESS ? GONE : VISIBLE);
        if (mBindView != null) {
            mBindView.setVisibility(state == STATE_SUCCESS || state == STATE_FOOTER ? VISIBLE : GONE);
        }
    }

    private int dp(int value) {
        // The cast truncates. At density 2.625, 12 dp is 31.5 px and becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
