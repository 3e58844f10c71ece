package com.peldavan.mobile.cloud.view.widget.avi.indicators;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loading spinner dialog at a time, shown over a screen while its images load.
 */
public class LoadingIconDialogUtil {

    private static Dialog mLoadingDialog;

    /**
     * Shows the spinner; a spinner still showing from before is closed first. Back closes it.
     */
    public static void showLoading(Context context) {
        hideLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
    }

    /**
     * Closes the spinner if one is showing.
     */
    public static void hideLoading() {
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The screen that showed it is already gone.
            }
            mLoadingDialog = null;
        }
    }
}
