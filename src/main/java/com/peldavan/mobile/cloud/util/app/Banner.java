/*
 * Sets up a title bar inside an activity's own layout. A back button finishes the activity, the
 * title text is shown when non-empty, and a right-hand button is optionally shown with a listener,
 * text or background. Every overload passes through the three-argument init, which always hides
 * the right button when called with the default flag. The overloads that use the right button
 * therefore make it visible again afterwards. The layout must contain the mBtnBack, banner_title
 * and mBtnRight views.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

public class Banner {
	public static void init(final Activity activity, String title, boolean isDefault) {
        LinearLayout btnBack = (LinearLayout) activity.findViewById(R.id.mBtnBack);
        btnBack.setVisibility(View.VISIBLE);
		// An empty or null title leaves the layout's existing title text unchanged.
		if (!TextUtils.isEmpty(title)) {
			TextView titleTv = (TextView) activity.findViewById(R.id.banner_title);
			titleTv.setText(title);
		}
		activity.findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// INVISIBLE hides the right button but keeps its space, so the title's position stays the
		// same.
		if (isDefault) {
			View view = activity.findViewById(R.id.mBtnRight);
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void init(final Activity activity, String title) {
		init(activity, title, true);
	}

	public static void init(final Activity activity, String title, View.OnClickListener listener) {
		init(activity, title);
		// Runs after the two-argument init has hidden this button, so it must be made visible
		// again here.
		View view = activity.findViewById(R.id.mBtnRight);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(listener);
	}

    public static void init(final Activity activity, String title, String rightText, View.OnClickListener listener) {
        init(activity, title);
        View view = activity.findViewById(R.id.mBtnRight);
        // Text is set only when the right view is a TextView. Otherwise the view is shown
        // unchanged.
        if (!TextUtils.isEmpty(rightText) && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(rightText);
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }

	public static void init(final Activity activity, String title, String rightText) {
		init(activity, title);
		View view = activity.findViewById(R.id.mBtnRight);
		if (!TextUtils.isEmpty(rightText) && view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setText(rightText);
		}
		view.setVisibility(View.VISIBLE);
	}

	public static void init(final Activity activity, String title, int iconId, View.OnClickListener listener) {
		init(activity, title, listener);
		// -1 means no icon, which keeps the button's existing background.
		if (iconId != -1) {
			View view = activity.findViewById(R.id.mBtnRight);
			view.setBackgroundResource(iconId);
		}
	}
}
