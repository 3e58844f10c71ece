/*
 * A loading dialog that can show a given layout, usually built by createLoadingDialog. That method
 * inflates the progress layout, writes a tip text into it and sets whether the dialog can be
 * cancelled. The layout is inflated in the constructor but attached only in onCreate, so callers
 * can change its children through getCustomView() before the first showing. show() and dismiss()
 * catch any exception and print it instead of passing it on. Key presses go to an optional
 * listener before the default Dialog handling.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.widget.ShowDialogInterf;

public class CustomProgressDialog extends Dialog implements ShowDialogInterf {
    private Context mContext;
    private View dialogView = null;
    /**
     * Static, so every constructor call overwrites it with the resources of the latest context.
     */
    private static Resources res;

    /**
     * Sets no layout; with dialogView null, onCreate leaves the content empty.
     */
    public CustomProgressDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        res = context.getResources();
    }

    /**
     * 自定义ProgressDialog的样式
     *
     * @param context  上下文，请传入activity的context,不要使用Application的context
     * @param layoutId 自定义进度条布局
     */
    public CustomProgressDialog(Context context, int layoutId) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        res = context.getResources();
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        dialogView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped for dialogs built without a layout id.
        if (dialogView != null) {
            setContentView(dialogView);
        }
    }

    /**
     * Null for dialogs built with the single-argument constructor.
     */
    public View getCustomView() {
        return dialogView;
    }

    /**
     * 得到自定义的ProgressDialog
     *
     * @param context 上下文，请传入activity的context,不要使用Application的context
     * @param msg     提示消息
     */
    public static CustomProgressDialog createLoadingDialog(Context context, String msg,
                                                           boolean canceledTouch) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.layout.layout_dialog_progress);
        View v = dialog.getCustomView();
        // A null or empty msg keeps the layout's default tip text.
        if (!TextUtils.isEmpty(msg)) {
            TextView tipTextView = (TextView) v.findViewById(R.id.layout_dialog_progress_tv);// 提示文字
            tipTextView.setText(msg);// 设置加载信息
        }
        // One flag drives both settings: true lets an outside touch or the back key cancel the
        // dialog, false blocks both.
        dialog.setCanceledOnTouchOutside(canceledTouch);
        dialog.setCancelable(canceledTouch);
        return dialog;
    }


    /**
     * 得到自定义的ProgressDialog
     *
     * @param context 上下文，请传入activity的context,不要使用Application的context
     */
    public static CustomProgressDialog createLoadingDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.layout.layout_dialog_progress);
        View v = dialog.getCustomView();
        // msg is a fixed non-empty string, so the tip is always set, and this dialog cannot be
        // cancelled by touch or the back key.
        String msg = "正在加载";
        if (!TextUtils.isEmpty(msg)) {
            TextView tipTextView = (TextView) v.findViewById(R.id.layout_dialog_progress_tv);// 提示文字
            tipTextView.setText(msg);// 设置加载信息
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void show() {
        // Any exception from the window call is printed and then dropped, so the caller never sees
        // a failure to show.
        try {
            super.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sleeps on the calling thread for tm milliseconds and then dismisses; if interrupted, it
     * dismisses at once. The calling thread handles nothing else while it waits.
     */
    public void dismiss(long tm) {
        try {
            Thread.sleep(tm);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // As in show(), any exception is printed and dropped rather than thrown to the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see android.app.Dialog#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // The listener only observes the key: it returns nothing and the default handling still
        // runs, so the back key cancels the dialog whenever it is cancelable.
        if (dialogOnKeyDownListener != null) {
            dialogOnKeyDownListener.onKeyDownListener(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private DialogOnKeyDownListener dialogOnKeyDownListener;

    public void setDialogOnKeyDownListener(DialogOnKeyDownListener dialogOnKeyDownListener) {
        this.dialogOnKeyDownListener = dialogOnKeyDownListener;
    }

    public interface DialogOnKeyDownListener {
        void onKeyDownListener(int keyCode, KeyEvent event);
    }
}
