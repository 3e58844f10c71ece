/*
 * Shows a non-cancellable, centred version-upgrade prompt with a text body, a positive button, an
 * optional negative button and an optional close view. Text, APK state and visibility flags can be
 * set before the dialog is created: they are kept in fields and applied by initView when onCreate
 * first inflates the layout. After that, the setters and show(boolean, String) also update the
 * live views. Button clicks go through onClick to the OnBottonClickedListen callback or the close
 * listener, and by default each click dismisses the dialog first.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.SystemUtils;

/**
 * 版本升级，选择的Dailog
 */
public class VersionUpgradeDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated once, so repeated onCreate calls reuse the same view tree and child references.
     */
    private View dialogContentView;
    private LinearLayout contentLl;
    private TextView contentTv;
    private Button negativeBtn;
    private Button positiveBtn;
    private RelativeLayout headerRl;
    private boolean showNegative=true;
    private Context context;
    private View.OnClickListener closedClickedListener;
    private View closeView;
    private boolean dismissOnPositiveClicked=true;//默认点确定就消失
    private boolean showClose=true;
    private String contentText;
    private View verticalGap;
    /**
     * When true, the positive button reads "立即安装" instead of the layout's or show()'s "立即更新".
     */
    private boolean apkExist;
    /**
     * Set in initWindow before the measure helpers run, because both of them measure at exactly
     * this width.
     */
    private int dialogWidth;


    /**
     * Callback for the two bottom buttons; the close view reports through closedClickedListener
     * instead.
     */
    public interface OnBottonClickedListen{
        void onNegativeClicked(View view);
        void onPostiveClicked(View view);
    }
    private OnBottonClickedListen listener;

    public VersionUpgradeDialog(@NonNull Context context) {
        this(context, R.style.DefaultDialog);
    }

    public VersionUpgradeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init( Context context){
        this.context=context;
    }

    /**
     * Sizes the window from the display and the measured content, so it must run after initView
     * has filled the views and set the content text. The width is 5/6 of the display width. The
     * height is header + bottom bar + content + 100 px, capped at 2/3 of the display height.
     * Example on a 1080x1920 display: the width is 900 and the cap is 1280. Header 150, bottom 144
     * and content 400 give 694 + 100 = 794, which is kept. Content of 1200 gives 1594, which is
     * cut to 1280.
     */
    private void initWindow(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        int height = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        dialogWidth=(    width *5 / 6);
        lp.width = dialogWidth;
       int realHeight= getHeaderHeight()+measureBottomHeight()+getContentHeight();
        if(realHeight+100 >height*2/3){
            realHeight=height*2/3;
        }else{
            realHeight=realHeight+100;
        }
        lp.height =realHeight;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
       onWindowAttributesChanged(lp);
    }

    protected int getContentHeight(){
        // Exact width with an UNSPECIFIED height gives the full wrapped height of the text, so
        // long text is measured in full before the height cap applies.
        int wms = View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY);
        int hms=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLl.measure(wms, hms);
       return  contentLl.getMeasuredHeight();
    }

    protected int getHeaderHeight(){
        int wms = View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY);
        int hms=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headerRl.measure(wms, hms);
        return  headerRl.getMeasuredHeight();
    }

    /**
     * The bottom button bar is taken as a fixed 48dp rather than measured.
     */
    private int measureBottomHeight(){
        return SystemUtils.dp2px(context,48);
    }

    private void initView(){
        if(dialogContentView==null){
            dialogContentView = View.inflate(context, R.layout.dialog_version_upgrade, null);
            contentLl=(LinearLayout)dialogContentView.findViewById(R.id.dialog_content_ll);
            contentTv=(TextView)dialogContentView.findViewById(R.id.dialog_content_tv);
            negativeBtn=(Button)dialogContentView.findViewById(R.id.dialog_negative);
            positiveBtn=(Button)dialogContentView.findViewById(R.id.dialog_positive);
            headerRl=(RelativeLayout)dialogContentView.findViewById(R.id.dialog_header_rl);
            verticalGap=dialogContentView.findViewById(R.id.dialog_gap);
            closeView=dialogContentView.findViewById(R.id.dialog_close);

            contentTv.setText(contentText);
            // These flags may have been set before the layout existed. They are applied here
            // because the setters only touch views that are not null.
            if(!showNegative){
                negativeBtn.setVisibility(View.GONE);
                verticalGap.setVisibility(View.GONE);
            }
            if(apkExist){
                positiveBtn.setText("立即安装");
            }
            if(!showClose){
                closeView.setVisibility(View.GONE);
            }

            negativeBtn.setOnClickListener(this);
            positiveBtn.setOnClickListener(this);
            closeView.setOnClickListener(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏

        // Inflate and bind first, then attach, and only then size the window, since initWindow
        // measures the bound views.
        initView();
        setContentView(dialogContentView);
        initWindow();
        // Disables both outside-touch and back-key cancelling, so the dialog closes only through
        // its own buttons, the close view or a caller's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The dialog is dismissed before the close listener runs, so the listener already sees
            // it closed.
            case R.id.dialog_close:
                dismiss();
                if(closedClickedListener!=null){
                    closedClickedListener.onClick(v);
                }
                break;
            case R.id.dialog_negative:
                onNegativeClicked(v);
                break;
            case R.id.dialog_positive:
                onPositiveClicked(v);
                break;
        }
    }

    /**
     * Before onCreate the views are null, so the text and APK flag are only stored and initView
     * applies them. Once the views exist they are updated here, with both button labels set
     * explicitly, so a later call can switch back from install to update.
     */
    public void show(boolean apkExist, String contentText) {
        this.contentText=contentText;
        this.apkExist=apkExist;
        if(contentTv!=null){
            contentTv.setText(contentText);
        }
        if(positiveBtn!=null){
            if(apkExist){
                positiveBtn.setText("立即安装");
            }else{
                positiveBtn.setText("立即更新");
            }
        }
        show();
    }

    /**
     * Always dismisses, unlike the positive path; the isShowing check avoids dismissing a dialog
     * that is already hidden.
     */
    private void onNegativeClicked(View view){
        if(isShowing()){
            dismiss();
        }

        if(listener!=null){
            listener.onNegativeClicked(view);
        }
    }

    private void  onPositiveClicked(View view){
        // When dismissOnPositiveClicked is false the dialog stays up, for example so the caller
        // can show progress through setPositiveText.
        if(isShowing()&&dismissOnPositiveClicked){
            dismiss();
        }
        if(listener!=null){
            listener.onPostiveClicked(view);
        }
    }

    public void setDismissOnPositiveClicked(boolean dismissOnPositiveClicked) {
        this.dismissOnPositiveClicked = dismissOnPositiveClicked;
    }

    /**
     * The flag is always stored for a later initView; the views are changed only once both have
     * been inflated.
     */
    public void setNegativeBtnGone(){
        showNegative=false;
        if(negativeBtn!=null&&verticalGap!=null){
            negativeBtn.setVisibility(View.GONE);
            verticalGap.setVisibility(View.GONE);
        }
    }

    public void setCloseGone(){
        showClose=false;
        if(closeView!=null){
            closeView.setVisibility(View.GONE);
        }
    }

    public void setNegativeBtnVisible(){
        showNegative=true;
        if(negativeBtn!=null&&verticalGap!=null){
            negativeBtn.setVisibility(View.VISIBLE);
            verticalGap.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseVisible(){
        showClose=true;
        if(closeView!=null){
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnBottomClickedListener(OnBottonClickedListen listener) {
        this.listener = listener;
    }

    /**
     * Changes the button only after the dialog has been created and the text is not kept in a
     * field. This overload also makes the button clickable again.
     */
    public void setPositiveText(String positiveText){
        if(positiveBtn!=null){
            positiveBtn.setClickable(true);
            positiveBtn.setText(positiveText);
        }
    }

    public void setPositiveText(String positiveText,boolean clickable){
        if(positiveBtn!=null){
            positiveBtn.setText(positiveText);
            positiveBtn.setClickable(clickable);
        }
    }

    public void setClosedClickedListener(View.OnClickListener closedClickedListener) {
        this.closedClickedListener = closedClickedListener;
    }

    /**
     * Only stores the text. It reaches the screen when initView first binds the views, or through
     * show(boolean, String), which also updates an existing TextView.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
