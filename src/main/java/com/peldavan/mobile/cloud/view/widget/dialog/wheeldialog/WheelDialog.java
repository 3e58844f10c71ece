/*
 * Bottom-anchored picker dialog that wraps a WheelListView and reports the chosen row through
 * OnWheelSelectListener when the confirm view is tapped. The layout is inflated and attached in
 * the constructor, so labels, wheel styling and the initial selection can all be set before
 * show(). Call setLabels before either setCurrentItemSelect method, since both search the list it
 * stores.
 */
package com.peldavan.mobile.cloud.view.widget.dialog.wheeldialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.SelectBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

/**
 * 选择弹出框
 */

public class WheelDialog extends Dialog {

    private final String TAG="WheelDialog";
    private String currentItemSelect;
    private OnWheelSelectListener listener;
    private  List<SelectBean> mDataTerm;

    private TextView tv_cancel;
    private TextView tv_success;
    private WheelListView wl_wheelView;
    /**
     * Mirrored into the wheel; when true, rows away from the centre fade out.
     */
    private boolean isShowWheel = false;

    public void setShowWheel(boolean showWheel) {
        isShowWheel = showWheel;
        wl_wheelView.setShowWheel(showWheel);
    }

    @SuppressLint("PrivateResource")
    public WheelDialog(@NonNull Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.widget_wheel_dialog, null);
        wl_wheelView = (WheelListView) view.findViewById(R.id.wl_wheelView);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_success = (TextView) view.findViewById(R.id.tv_success);
        wl_wheelView.setShowWheel(isShowWheel);
        setContentView(view);
        Window window = getWindow();
        // The transparent background and zero decor padding, together with MATCH_PARENT width and
        // BOTTOM gravity, make the sheet span the full screen width at the bottom edge.
        if (window != null) {
            //去掉Dialog默认的背景
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);//设置生效
        }
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm reports the wheel's current index and label but does not dismiss; the listener
        // must close the dialog if that is wanted. Cancel only dismisses and reports nothing.
        tv_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = wl_wheelView.getSelectLabel();
                if (listener != null) {
                    listener.onClickOk(wl_wheelView.getSelectIndex(),label);
                }
            }
        });
    }

    /**
     * A linear scan by display name in which the last match wins; with no match the index stays 0
     * and the first row is selected. setSelection makes that index the first visible row, which
     * WheelListView.refreshItems maps back to the same value for getSelectIndex.
     */
    public void setCurrentItemSelect(String currentItemSelect){
        this.currentItemSelect=currentItemSelect;
        int count=0;
        for(int i=0;mDataTerm!=null&&i<mDataTerm.size();i++){
            if(mDataTerm.get(i).getAttrValueName().equals(currentItemSelect))//只做名字显示
                count=i;
        }
        LogUtil.i(TAG,"----mPositionSelected:"+count);
        wl_wheelView.setSelection(count);
    }

    /**
     * Same scan, but it compares ids as strings and has no null guard on the list, so setLabels
     * must have been called first.
     */
    public void setCurrentItemSelectById(String id){
        this.currentItemSelect=currentItemSelect;
        int count=0;
        for(int i=0;i<mDataTerm.size();i++){
            if(mDataTerm.get(i).getAttrValueId().equals(""+id))
                count=i;
        }
        LogUtil.i(TAG,"----mPositionSelected:"+count);
        wl_wheelView.setSelection(count);
    }

    /**
     * The same list is given to the wheel, so indices found here match the wheel's getSelectIndex.
     */
    public void setLabels(List<SelectBean> labels){
        this.mDataTerm=      labels;
        wl_wheelView.setLabels(labels);
    }

     public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    public interface OnWheelSelectListener{
        void onClickOk(int position, String currentName);
    }

}
