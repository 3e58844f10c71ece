/*
 * Backs the nested list shown inside one chapter: its groups are the chapter's sequentials, and
 * its children are each sequential's items. It keeps the chapter index it was built for plus a
 * reading position passed down from the outer adapter. An item title is drawn in the action-bar
 * colour only when chapter, sequential and item indexes all match that position; every other item
 * title is white. Group rows show only the sequential's unit name.
 */
package com.peldavan.mobile.cloud.view.adapter.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseHorizalSequentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<CourseSequentialsBean> mSequentsList;
    /**
     * chapterPosition is the outer chapter this adapter serves. It is the first of the three
     * values compared against the reading position in getChildView.
     */
    private int readingGroup = 0, readingChild = 0, readingItem = 0, chapterPosition = 0;
    private Map<String, String> map = new HashMap<>();

    public CourseHorizalSequentAdapter(List<CourseSequentialsBean> list, Context context, int chapterPosition) {
        this.mContext = context;
        mSequentsList = new ArrayList<>();
        // The adapter keeps the caller's list object itself, so changes made to that list appear
        // on the next redraw. A null list yields zero groups.
        mSequentsList = list;
        this.chapterPosition = chapterPosition;
    }

    public void setReadingPosition(int readingGroup, int readingChild, int readingItem) {
        this.readingGroup = readingGroup;
        this.readingChild = readingChild;
        this.readingItem = readingItem;
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String, String> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    /**
     * A sequential with a null item list reports zero children, so getChildView is never asked for
     * its items.
     */
    public int getChildrenCount(int groupPosition) {
        return mSequentsList.get(groupPosition).getItems() == null ? 0
                : mSequentsList.get(groupPosition).getItems().size();
    }

    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    /**
     * Returns null when the item list is null or childPosition is past its end, rather than
     * throwing.
     */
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
            view = View.inflate(this.mContext, R.layout.item_course_horizal_detail_child, null);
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
            view = View.inflate(this.mContext, R.layout.item_course_horizal_detail_item, null);
            child.titleText = (TextView) view.findViewById(R.id.text_item_title);
            view.setTag(child);
        } else {
            child = (ViewHolderChild) view.getTag();
        }
        // Safe to index directly because getChildrenCount only reports children for sequentials
        // whose item list is non-null and long enough.
        CourseSequentialsBean.ItemsBeanX bean = mSequentsList.get(groupPosition).getItems().get(childPosition);
        child.titleText.setText(bean.getName());

        // All three indexes must match. For example, with reading position (2, 1, 0), only the
        // adapter built for chapter 2 highlights anything, and only item 0 of its sequential 1.
        // The same item slot in chapter 1 stays white.
        if (chapterPosition == readingGroup && readingChild == groupPosition && readingItem == childPosition) {
            child.titleText.setTextColor(mContext.getResources().getColor(R.color.bg_actionbar));
        } else {
            child.titleText.setTextColor(mContext.getResources().getColor(R.color.white));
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
    }
}
