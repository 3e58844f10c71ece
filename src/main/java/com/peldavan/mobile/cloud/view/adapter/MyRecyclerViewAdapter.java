/*
 * Lists TagBean names in content_list_item rows and colours the name that equals selectItem with
 * the selected colour, and every other row with the default colour. selectItem is set from
 * outside, and the new highlight only shows when rows are rebound. Context and the item list come
 * from BaseRecyclerAdapter.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

public class MyRecyclerViewAdapter extends BaseRecyclerAdapter<TagBean>{

    private final String TAG = "MyRecyclerViewAdapter";
    /**
     * Compared with each bean's name using equals. While it is null, no row is highlighted.
     */
    private String selectItem;


    public MyRecyclerViewAdapter(Context context, List<TagBean> list) {
        super(context, list);
    }

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * This does not rebind any rows. The caller must notify the adapter before the new highlight
     * appears.
     */
    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item, parent, false);
        return  new MyHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, TagBean bean) {
        if (holder instanceof MyHolder) {
            LogUtil.i(TAG, "TagBean:" + bean.toString());

            MyHolder myHolder = (MyHolder) holder;

            myHolder.nameView.setText(bean.getName());
            // getName() is called on the bean, so a bean with a null name throws here.
            if(bean.getName().equals(selectItem)){
                LogUtil.i("DialogSelectItem", ""+pos + "----true"+" selectItem:"+ selectItem);
                myHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_item_dialog_select));

            }else{
                LogUtil.i("DialogSelectItem", ""+pos + "----false"+" selectItem:"+ selectItem);
                myHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_item_dialog_detault));
            }

        }
    }

    class MyHolder extends BaseRecyclerAdapter<TagBean>.Holder{

        LinearLayout itemLayout;
        TextView nameView;
        ImageView indicatorIcon;
        public MyHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.id_tv);
            indicatorIcon = (ImageView) view.findViewById(R.id.indiIcon);
            itemLayout = (LinearLayout) view.findViewById(R.id.mViewItem);
        }
    }


}
