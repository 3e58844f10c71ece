/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding needs a window token, taken
 * from the focused view or, failing that, the window's decor view.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SoftKeyBoardUtils {

    /**
     * 隐藏当前获得焦点的控件弹出的软键盘
     */
    public static void hideSoftKeyBoar(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the window's token, so the hide
            // request has a target.
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyBoar(activity, view);
    }

    public static void hideSoftKeyBoar(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showSoftKeyboard(View view, Activity activity) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The view is made focusable and focused first, because showSoftInput acts on the view
        // that currently holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
