/*
 * Backs the nested list inside one download-selection chapter: its groups are sequentials showing
 * their unit name, and its children are items showing their name and a select icon. An item gets
 * the selected image when it is flagged clickable or its id is in the download list it was given,
 * and the unselected image otherwise. The sequential list and id list are both held by reference.
 */
package com.peldavan.mobile.cloud.view.adapter.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownSelectSequentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<CourseSequentialsBean> mSequentsList;
    private int readingGroup = 0, readingChild = 0, readingItem = 0;
    private Map<String, String> map = new HashMap<>();
    private List<String> itemIDList = new ArrayList<>();

    public DownSelectSequentAdapter(List<CourseSequentialsBean> list, Context context) {
        this.mContext = context;
        // Keeps the caller's list object, so changes to it appear on the next redraw. A null list
        // yields zero groups.
        mSequentsList = list;
    }


    /**
     * The list is searched with contains for every item drawn, so the lookup cost grows with the
     * list's length.
     */
    public void setDownloadList(List<String> list) {
        this.itemIDList = list;
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    /**
     * A null item list counts as zero children, so getChildView never indexes into it.
     */
    public int getChildrenCount(int groupPosition) {
        return mSequentsList.get(groupPosition).getItems() == null ? 0
                : mSequentsList.get(groupPosition).getItems().size();
    }

    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean.ItemsBeanX> list = mSequentsList.get(groupPosition).getItems();
        if (list != null && list.size() > childPosition) {
            return list.get(childPosition);
        } else {
            return null;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Row views are not recycled; a new one is inflated each time.
        View view = null;
        ViewHolderGroup holder;
        if (null == view) {
            holder = new ViewHolderGroup();
            view = View.inflate(this.mContext, R.layout.item_down_select_child, null);
            holder.titleText = (TextView) view.findViewById(R.id.text_item_exp_child_detail_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGroup) view.getTag();
        }

        CourseSequentialsBean bean = mSequentsList.get(groupPosition);
        holder.titleText.setText(bean.getUnit_name());
        return view;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Row views are not recycled; a new one is inflated each time.
        View view = null;
        ViewHolderChild child;
        if (null == view) {
            child = new ViewHolderChild();
            view = View.inflate(this.mContext, R.layout.item_down_select_item, null);
            child.titleText = (TextView) view.findViewById(R.id.text_item_exp_child_detail_title);
            child.downloadIcon = (ImageView) view.findViewById(R.id.iv_is_download);
            view.setTag(child);
        } else {
            child = (ViewHolderChild) view.getTag();
        }

        // Safe to index directly because getChildrenCount only reported this child when the item
        // list was non-null and long enough.
        CourseSequentialsBean.ItemsBeanX bean = mSequentsList.get(groupPosition).getItems().get(childPosition);
        child.titleText.setText(bean.getName());
        // The icon is visible in both branches, and only its image changes. For example, an item
        // that is not clickable but whose id is in itemIDList still gets ic_down_select, and a
        // clickable item gets it whatever the list holds.
        if (bean.isClickable() || itemIDList.contains(bean.getItem_id())) {
            child.downloadIcon.setVisibility(View.VISIBLE);
            child.downloadIcon.setImageResource(R.mipmap.ic_down_select);
        } else {
            child.downloadIcon.setVisibility(View.VISIBLE);
            child.downloadIcon.setImageResource(R.mipmap.ic_down_unselect);
        }
        return view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolderGroup {
        TextView titleText;
    }

    class ViewHolderChild {
        TextView titleText;
        ImageView downloadIcon;
    }
}
