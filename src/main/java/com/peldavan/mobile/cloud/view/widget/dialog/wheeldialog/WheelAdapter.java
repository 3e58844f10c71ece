package com.peldavan.mobile.cloud.view.widget.dialog.wheeldialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.SelectBean;

import java.util.List;

/**
 * Rows of {@link WheelListView}: the labels with two blank rows before and after them, so that
 * the first and the last label can also reach the middle (selected) row of the five shown.
 * Row p therefore holds label p - 2.
 */
public class WheelAdapter extends BaseAdapter {

    private static final int BLANK_ROWS = (WheelListView.WHEEL_SIZE - 1) / 2;

    private List<SelectBean> mData;

    public void setData(List<SelectBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size() + BLANK_ROWS * 2;
    }

    /**
     * The label of the row, or null for a blank row.
     */
    @Override
    public SelectBean getItem(int position) {
        int index = position - BLANK_ROWS;
        if (mData == null || index < 0 || index >= mData.size()) {
            return null;
        }
        return mData.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_wheel_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_label_item_wheel);
        SelectBean bean = getItem(position);
        textView.setText(bean == null ? "" : bean.getAttrValueName());
        return convertView;
    }
}
