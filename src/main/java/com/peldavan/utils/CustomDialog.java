/*
 * Stands in for CustomDialog of the in-house utils library (not in the first commit), written from
 * its callers here.
 */
package com.peldavan.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * The library's loading dialog: a spinner and a line of text (layout dialog_loading).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    /**
     * Makes and shows the loading dialog; msg replaces the layout's text when not empty.
     *
     * @param cancelable whether Back and a touch outside close it
     */
    public static CustomDialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(R.id.textv_dialogLoading)).setText(msg);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
