/*
 * Shows a customer's details in a ListView as one "title： content" line per CustomerBean, on top
 * of the list handling in BaseListViewAdapter.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.CustomerBean;

import java.util.List;

public class AboutUsUserAdapter extends BaseListViewAdapter<CustomerBean>{
    private final String TAG = "AboutUsUserAdapter";
    public AboutUsUserAdapter(Context context, List<CustomerBean> list) {
        super(context, list);
    }

    /**
     * Returning false makes the ListView ask isEnabled for each row; since that is not overridden,
     * every row still reports enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_about_us_user, parent,false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.mViewUser);
            holder.paddingView = convertView.findViewById(R.id.mViewPadding);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position).getTitle() + "： " + list.get(position).getContent());
        // Only the last row keeps its padding view's space (INVISIBLE), and every other row drops
        // it (GONE), so extra spacing appears only after the final entry.
        holder.paddingView.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.GONE);
        return convertView;
    }
    private static class ViewHolder{
        TextView textView;
        View paddingView;
    }
}
