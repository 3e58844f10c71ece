/*
 * Shows a list at the top of the screen and reports the TagBean the user picks. Constructors store
 * the list and the selected item, then initView inflates the layout, builds a
 * MyRecyclerViewAdapter over that list and makes the window transparent, full width and
 * top-aligned. initListener then wires the item clicks and the two views that dismiss the dialog.
 * Clicking an item dismisses the dialog and, if a listener is set, passes the position and TagBean
 * to onClickOk. The adapter receives selectData and selectItem only inside initView, during
 * construction.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.MyRecyclerViewAdapter;

import java.util.List;

public class TopSelectDialog extends Dialog {
    private final String TAG = "TopSelectDialog";
    private View bgViewDialog;
    private View mDialogCancleViewTop;
    private List<TagBean> selectData;
    private String selectItem;
    private RecyclerView mRecyclerView;
    private MyRecyclerViewAdapter mAdapter;
    private OnItemSelectListener listener;

    @SuppressLint("PrivateResource")
    public TopSelectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog_bg_transparent);
        initView();
        initListener();
    }

    public TopSelectDialog(@NonNull Context context,List<TagBean> selectData) {
        super(context, R.style.CustomDialog_bg_transparent);
        this.selectData = selectData;
        initView();
        initListener();
    }

    public TopSelectDialog(@NonNull Context context, List<TagBean> selectData,String selectItem) {
        super(context, R.style.CustomDialog_bg_transparent);
        this.selectData = selectData;
        this.selectItem = selectItem;
        initView();
        initListener();
    }

    public List<TagBean> getSelectData() {
        return selectData;
    }

    /**
     * Changes only the field; initView, which handed the list to the adapter, has already run.
     */
    public void setSelectData(List<TagBean> selectData) {
        this.selectData = selectData;
    }

    public String getSelectItem() {
        return this.selectItem;
    }

    /**
     * Like setSelectData, this changes only the field; mAdapter.setSelectItem was already called
     * in initView.
     */
    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }
    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_content_topselect, null);
        bgViewDialog = view.findViewById(R.id.bgViewDialog);
        mDialogCancleViewTop = view.findViewById(R.id.mDialogCancleViewTop);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_rv);
        // LinearLayoutManager defaults to vertical, so the items are stacked one per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new MyRecyclerViewAdapter(getContext(),selectData);
        mAdapter.setSelectItem(selectItem);
        mRecyclerView.setAdapter(mAdapter);
        // The view was inflated with no parent, and it becomes the dialog's content only here.
        setContentView(view);
        mAdapter.notifyDataSetChanged();
        Window window = getWindow();
        // The window settings and the fade run only when a window exists.
        if (window != null) {
            // A fully transparent background (alpha 0), so only the layout's own views are drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            WindowManager.LayoutParams params = window.getAttributes();
            // Together with the zero decor padding and the MATCH_PARENT width below, this makes
            // the list span the full width from the very top of the screen.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Applied to bgViewDialog with a duration of 500 ms.
            AnimationUtils.alpha(bgViewDialog, 500L);
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing; an item that is not a TagBean only writes a log entry.
                TopSelectDialog.this.dismiss();
                if (listener != null) {
                    if (item instanceof TagBean) {
                        listener.onClickOk(position, (TagBean) item);
                    } else {
                        LogUtil.e(TAG, "类型转换异常");
                    }
                }
            }
        });

        // Tapping the background area or the top cancel view just dismisses, without calling the
        // listener.
        bgViewDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopSelectDialog.this.dismiss();
            }
        });

        mDialogCancleViewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopSelectDialog.this.dismiss();
            }
        });
    }


    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onClickOk(int positon, TagBean bean);
    }
    /**
     * Converts dp to pixels: value times the display density, rounded by adding 0.5 before
     * truncating. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

}
