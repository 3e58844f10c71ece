/*
 * A two-button prompt that shows a title and a confirm button, plus a cancel button only when the
 * constructor flag asks for one. onCreate binds the layout views and attaches the listeners; each
 * button calls the optional InfoCallback and then dismisses. Title and button texts given to the
 * setters are written into the views by show(), after super.show() has created them, and the
 * callback's show() fires last.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

public class CustomPopDialog extends Dialog 
{
    private InfoCallback callback;
    private Context mContext;
    private TextView tvTitle;
    private Button btnConfirm,btnCancel;
    private View viewSeperator;
    private String strConfirm,strCancel;
    /**
     * Set only by the constructors and with no setter, so the cancel button's visibility is
     * decided once, in onCreate.
     */
    private boolean isShowCancel;
    private String strTitle;

    public CustomPopDialog(Context context, int theme, boolean _isShowCancel) 
    {
        super(context, theme);
        this.mContext = context;
        isShowCancel = _isShowCancel;
    }

    public CustomPopDialog(Context context, int theme, InfoCallback callback,boolean _isShowCancel) 
    {
        super(context, theme);
        this.mContext = context;
        this.callback = callback;
        isShowCancel = _isShowCancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.layout_dialog_confirm_title);
        btnConfirm = (Button) findViewById(R.id.layout_dialog_confirm_confirm);
        btnCancel = (Button) findViewById(R.id.layout_dialog_confirm_cancel);
        viewSeperator = findViewById(R.id.layout_dialog_confirm_seperator);
        initListener();

        // The separator is toggled along with the cancel button, so the confirm button is never
        // left beside a divider.
        if (isShowCancel)
        {
            btnCancel.setVisibility(View.VISIBLE);
            viewSeperator.setVisibility(View.VISIBLE);
        }
        else
        {
            btnCancel.setVisibility(View.GONE);
            viewSeperator.setVisibility(View.GONE);
        }
    }

    public void setOnInfoCallback(InfoCallback callback)
    {
        this.callback = callback;
    }

    public void initListener()
    {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                if (callback != null) callback.onComplete();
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
        // Comes first so that onCreate has bound tvTitle and the buttons on the first showing.
        super.show();
        // An empty title keeps the layout's own text here rather than hiding the view.
        if (!TextUtils.isEmpty(strTitle)) tvTitle.setText(strTitle);

        if (!TextUtils.isEmpty(strConfirm)) btnConfirm.setText(strConfirm);

        if (!TextUtils.isEmpty(strCancel)) btnCancel.setText(strCancel);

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
    
    public void setDialogConfirm(String content)
    {
        this.strConfirm = content;
    }
    
    /**
     * Same as calling dismiss(); the callback is not notified.
     */
    public void dialogDismiss()
    {
        dismiss();
    }

    public interface InfoCallback
    {
        public void onComplete();

        public void show();

        public void onCancel();
    }
}
