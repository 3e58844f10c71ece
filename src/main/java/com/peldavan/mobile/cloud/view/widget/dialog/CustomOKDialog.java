/*
 * Shows a confirm dialog with a title, a message and confirm and cancel buttons. The setters only
 * store text, and show() writes it into the views. Constructors record the theme, an optional
 * InfoCallback and whether to hide the cancel button or the title. onCreate inflates the layout,
 * binds the views and wires both buttons; each button notifies the callback and then dismisses.
 * show() calls super.show() first, which runs onCreate on the first showing, so the views exist
 * before the stored strings are applied; it ends by calling the callback's show().
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;

/**
 * 自定义的对话框
 */
public class CustomOKDialog extends Dialog 
{
    /**
     * Receives confirm, cancel and show events; when null, the buttons only dismiss.
     */
    private InfoCallback callback;
    private Context mContext;
    private TextView tvTitle,tvContent;
    private Button btnConfirm,btnCancel;
    private View viewSeperator,viewSeperatorH;
    /**
     * These texts are stored before showing. If the title or content is null or empty, show()
     * hides its view; if a button text is null or empty, the button keeps its current label.
     */
    private String strConfirm,strCancel,strTitle,strContent;
    private boolean isHideTitle;
    private boolean isHideCancel;

    /**
     * Takes effect at the next show() or onCreate, since both re-run isHideCancleBtn.
     */
    public void setHideCancel(boolean hideCancel) {
        isHideCancel = hideCancel;
    }

    /**
     * Unlike the other constructors, this one keeps the passed context in mContext.
     */
    public CustomOKDialog(Context context, int theme, boolean hideCancel) {
        super(context, theme);
        this.mContext = context;
        isHideCancel = hideCancel;
    }

    /**
     * @param hideCancel 是否隐藏取消按钮
     */
    public CustomOKDialog(Context context,boolean hideCancel)
    {
        // defaultTheme is the static style field declared below; static initialisation finishes
        // before any constructor runs, so it already holds the style here.
        super(context, defaultTheme);
        // Stores MyApp.mContext rather than the argument, which is used only for the Dialog
        // itself.
        this.mContext = MyApp.mContext;
        isHideCancel = hideCancel;
    }

    public CustomOKDialog(Context context,InfoCallback callback) {
        super(context, defaultTheme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
    }
    public CustomOKDialog(Context context,InfoCallback callback,boolean hideCancel) {
        super(context, defaultTheme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
        this.isHideCancel = hideCancel;
    }

    public CustomOKDialog(Context context,InfoCallback callback,boolean hideCancel,boolean hideTitle) {
        super(context, defaultTheme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
        this.isHideCancel = hideCancel;
        this.isHideTitle = hideTitle;
    }

    public CustomOKDialog(Context context, int theme, InfoCallback callback) {
        super(context, theme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
    }
    public CustomOKDialog(Context context, int theme, InfoCallback callback,boolean hideCancel) {
        super(context, theme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
        this.isHideCancel = hideCancel;
    }
    public CustomOKDialog(Context context, int theme, InfoCallback callback,boolean hideCancel,boolean hideTitle) {
        super(context, theme);
        this.mContext = MyApp.mContext;
        this.callback = callback;
        this.isHideCancel = hideCancel;
        this.isHideTitle = hideTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_custom);
        tvTitle = (TextView) findViewById(R.id.layout_dialog_confirm_title);
        tvContent = (TextView) findViewById(R.id.layout_dialog_confirm_content);
        btnConfirm = (Button) findViewById(R.id.layout_dialog_confirm_confirm);
        btnCancel = (Button) findViewById(R.id.layout_dialog_confirm_cancel);
        viewSeperator = findViewById(R.id.layout_dialog_confirm_seperator);
        viewSeperatorH = findViewById(R.id.viewSeperatorH);
        // Listeners need btnConfirm and btnCancel, so they are attached only after findViewById
        // has bound them.
        initListener();
        // Applies the constructor's isHideCancel; show() repeats this so that a later
        // setHideCancel call is honoured.
        isHideCancleBtn();

        // The title stays visible only when isHideTitle is false and show() finds a non-empty
        // title. show() sets the title VISIBLE again whenever it finds one and isHideTitle is
        // false.
        if (isHideTitle) tvTitle.setVisibility(View.GONE);
        else tvTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the cancel button together with its separator, so no divider is left beside the
     * confirm button; viewSeperatorH is not touched here.
     */
    private void isHideCancleBtn() {
        if(isHideCancel) {
            btnCancel.setVisibility(View.GONE);
            viewSeperator.setVisibility(View.GONE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
            viewSeperator.setVisibility(View.VISIBLE);
        }
    }

    public void setOnInfoCallback(InfoCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Although public, it needs onCreate to have run first, because btnConfirm and btnCancel are
     * null before then.
     */
    public void initListener()
    {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // The callback runs before dismiss, so isShowing() is still true inside
                // onComplete.
                if (callback != null)callback.onComplete();
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                if (callback != null) callback.onCancel();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Must come first: on the first call super.show() runs onCreate, which binds tvTitle and
        // the other views used below.
        super.show();
        // Example: strTitle "Delete?" with isHideTitle true sets the text but leaves the view GONE
        // from onCreate; a null strTitle hides the title in either case.
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
            if (!isHideTitle) tvTitle.setVisibility(View.VISIBLE);
        }
        else tvTitle.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(strContent))
        {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(strContent);
        }
        else
        {
            tvContent.setVisibility(View.GONE);
        }

        // An empty confirm or cancel text keeps whatever the button showed before, not a blank
        // label.
        if (!TextUtils.isEmpty(strConfirm)) btnConfirm.setText(strConfirm);

        if (!TextUtils.isEmpty(strCancel)) btnCancel.setText(strCancel);

        isHideCancleBtn();
        
        // Runs on every show(), after all the views are updated.
        if (callback != null) callback.show();
    }
    

    public void  setBtnCancelText(String text)
    {
        this.strCancel = text;
    }
    
    public void setDialogTitle(String content)
    {
        this.strTitle = content;
    }

    public void setDialogContent(String content)
    {
        this.strContent = content;
    }
    
    public void setDialogConfirm(String content)
    {
        this.strConfirm = content;
    }

    /**
     * Clears mContext and then dismisses; no callback method is called.
     */
    public void cancleDialog() {
        this.mContext = null;
        dismiss();
    }

    private static int defaultTheme = R.style.DefaultDialog;

    /**
     * Shared by both buttons and show(): onComplete for confirm, onCancel for the cancel button
     * and show on each display. Closing the dialog any other way, such as with the back key, calls
     * none of these.
     */
    public interface InfoCallback
    {
        public void onComplete();

        public void show();

        public void onCancel();
    }
}
