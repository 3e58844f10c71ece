/*
 * Lists one chapter's sections as groups and each section's items as children, and serves as the
 * nested list inside an OutlineAdapter row. Each row carries an upper and a lower dot view. The
 * adapter hides the upper dot on the first section and the lower dot on the very last row, so the
 * dots join into one line down the chapter. The section list is the one passed to the constructor
 * and is read by position on every call.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean.ItemsBeanX;
import com.peldavan.mobile.cloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程目录Adapter
 */
public class OutlineChapterAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Sections of the chapter. The constructor keeps the passed reference, which may be null and
     * then gives a group count of zero.
     */
    private List<CourseSequentialsBean> mSequentsList;               //父Item数据集合
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingItem = 0;
    /**
     * Index of the owning chapter in the outer outline, as passed in by OutlineAdapter.
     */
    private int chapterPosition = 0;
    private Map<String, String> map = new HashMap<>();

    public OutlineChapterAdapter(List<CourseSequentialsBean> list, Context context, int index) {
        mContext = context;
        mSequentsList = new ArrayList<>();
        mSequentsList = list;
        chapterPosition = index;
    }

    @Override
    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with a null item list counts as having zero children, so it shows only its
        // header row.
        return mSequentsList.get(groupPosition).getItems() == null ? 0 : mSequentsList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ItemsBeanX> childList = mSequentsList.get(groupPosition).getItems();
        // A missing or out-of-range item returns null instead of throwing.
        return childList == null || childList.size() <= childPosition ? null : childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;//获取父Item布局中的控件为创建方便数据展示
        if (null == holder) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_about_outline_child, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_item_exp_child_detail_title);
            holder.dotUp = convertView.findViewById(R.id.mBoxIndiDotUp);
            holder.dotDown = convertView.findViewById(R.id.mBoxIndiDotDown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        CourseSequentialsBean sequentialsBean = mSequentsList.get(groupPosition);
        holder.title.setText(sequentialsBean.getUnit_name());
        // The first section has nothing above it, so its upper dot is set INVISIBLE, which keeps
        // its space so the titles stay aligned.
        if(groupPosition == 0) {
            holder.dotUp.setVisibility(View.INVISIBLE);
        } else {
            holder.dotUp.setVisibility(View.VISIBLE);
        }
        // The lower dot is hidden only on the last section, and only when that section has no
        // items; otherwise items follow below and the line continues. Example: with three sections
        // whose last has zero items, section 2 hides its lower dot. If that section has two items
        // instead, its dot stays and the last item hides the dot.
        if(groupPosition == (mSequentsList.size() - 1) &&
                (mSequentsList.get(groupPosition).getItems() == null || mSequentsList.get(groupPosition).getItems().size() == 0)) {
            holder.dotDown.setVisibility(View.INVISIBLE);
        } else {
            holder.dotDown.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder = null;//获取父Item布局中的控件为创建方便数据展示
        if (null == holder) {
            holder = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_course_about_outline_child_child, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_item_title);
            holder.dotUp = convertView.findViewById(R.id.mBoxIndiDotNullUp);
            holder.dotDown = convertView.findViewById(R.id.mBoxIndiDotNullDown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // Reads the item directly. getChildView is called only for children that getChildrenCount
        // reported, so the item list is non-null here.
        ItemsBeanX beanX = mSequentsList.get(groupPosition).getItems().get(childPosition);
        holder.title.setText(beanX.getName());
        
        // Only the final item of the final section ends the line. dotUp is not changed for items.
        if(groupPosition == (mSequentsList.size() - 1) &&
                childPosition == (mSequentsList.get(groupPosition).getItems().size() - 1)) {
            holder.dotDown.setVisibility(View.INVISIBLE);
        } else {
            holder.dotDown.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the section row's title and its two dot views for the inflated row.
     */
    class ViewHolderGroup {
        TextView title;
        View dotUp;
        View dotDown;
    }

    class ViewHolderChild {
        TextView title;
        View dotUp;
        View dotDown;
    }
}
