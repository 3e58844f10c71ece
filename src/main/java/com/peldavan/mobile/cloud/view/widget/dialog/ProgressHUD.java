/*
 * Manages one shared progress overlay. Each static show() dismisses any dialog still showing from
 * an earlier call, builds a new one with the ProgressHUD style and the progress_hud layout, sets
 * its message and cancelability, centres and lightly dims the window, and shows it. The static
 * dialog field keeps the latest instance so the static cancle() methods can dismiss it without a
 * reference. setContentView must run before setMessage because it binds the message view.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/** 
 * 网络加载进度
 */  
public class ProgressHUD extends Dialog { 
 
    public ProgressHUD(Context context) { 
        super(context); 
    } 
 
    public ProgressHUD(Context context, int theme) { 
        super(context, theme); 
    } 
 
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) { 
        // Starts the frame animation on every focus change; the spinner view's background must be
        // an AnimationDrawable, or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    } 
 
    /**
     * Throws if no layout has been set, because msg is bound only in setContentView(int).
     */
    public void setMessage(CharSequence message) { 
        if (msg != null) { 
            // An empty message hides the text view, and a later non-empty message does not make it
            // visible again.
            if (message == null || message.length() == 0) { 
                msg.setVisibility(View.GONE); 
            } else { 
                msg.setText(message); 
            } 
        } else { 
            throw new NullPointerException("调用setMessage方法前，应先设置setContentView！");
        } 
    } 
 
    public void setContentView(int resid) { 
        super.setContentView(resid); 
        msg = (TextView) findViewById(R.id.message);
    } 
 
    /**
     * Only one dialog is tracked, and each show() replaces it.
     */
    private static ProgressHUD dialog; 
    public static ProgressHUD show(Context context, boolean cancelable) { 
        // Passes an empty message, so the text view is hidden.
        return show(context, "", cancelable, null);
    } 
 
    public static ProgressHUD show(Context context, CharSequence message, 
            boolean cancelable) { 
        return show(context, message, cancelable, null);
    } 
 
    public static ProgressHUD show(Context context, CharSequence message, 
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) { 
        // cancle() dismisses the old dialog only if it is showing; the reference is then
        // overwritten either way.
        if (dialog != null) {
            cancle();
        }
        dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle(""); 
        dialog.setContentView(R.layout.progress_hud);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable); 
        dialog.setOnCancelListener(cancelListener); 
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dimAmount runs from 0 to 1, so 0.2 darkens the screen behind the dialog only lightly.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show(); 
        return dialog;
    } 
 
    public static void cancle() { 
        if (dialog != null && dialog.isShowing()) { 
            dialog.dismiss(); 
         } 
     } 
 
    /**
     * Only if a dialog is showing, sleeps tm milliseconds on the calling thread and then dismisses
     * it.
     */
    public static void cancle(long tm) {
        if (dialog!=null && dialog.isShowing()) {
            try {
                Thread.sleep(tm);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }

    private TextView msg; 

}
