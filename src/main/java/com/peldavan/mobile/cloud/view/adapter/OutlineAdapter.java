/*
 * Builds a two-level course outline. Each chapter from the list given to setDate is a group row
 * with a title and an up/down arrow. Its single child row is a nested ExpandableListView, driven
 * by an OutlineChapterAdapter, that lists the chapter's sections and their items. getChildView
 * builds that nested list through getGenericExpandableListView, stops its sections from
 * collapsing, expands every section, and forwards item taps to the ExpHoritalViewListener along
 * with the outer chapter position. With no list set, the group count is zero.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.List;

/**
 * 课程目录Adapter
 */
public class OutlineAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Chapters shown as groups. This stays null until setDate is called, and every group lookup
     * reads it by position.
     */
    private List<CourseChapterBean> mChaptersList;          //Group数据集合

    public OutlineAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference itself and asks the list view to redraw, so later changes
     * to that list appear only after another notifyDataSetChanged.
     */
    public void setDate(List<CourseChapterBean> mChaptersList) {
        this.mChaptersList = mChaptersList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChaptersList == null ? 0 : mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every chapter has exactly one child, because that child is the whole nested section list
        // built in getChildView, not one row per section.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList == null ? null : mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mChaptersList == null) {
            return null;
        }
        // Returns the section at childPosition. Since getChildrenCount is 1, the list view asks
        // only for index 0, which is the first section, or null when the chapter has no sections.
        List<CourseSequentialsBean> childList = mChaptersList.get(groupPosition).getChildren();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;//获取父Item布局中的控件为创建方便数据展示
        if (null == holder) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_parent, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_item_exp_group_detail_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_item_detail_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        if (mChaptersList != null) {
            CourseChapterBean chaptersBean = mChaptersList.get(groupPosition);
            String unitType = chaptersBean.getUnit_type();
            holder.title.setText(chaptersBean.getUnit_name());
            // Unit type "2" gets no arrow. Any other type, null included, shows ic_up when
            // expanded and ic_down when collapsed, so the arrow follows the expand state on each
            // redraw.
            if ("2".equals(unitType)) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    holder.icon.setImageResource(R.mipmap.ic_up);
                } else {
                    holder.icon.setImageResource(R.mipmap.ic_down);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int chapterPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) { //父布局里面扩展的ExpandableListView
        // A new nested list and adapter are created on every call, given the chapter position so
        // the section adapter knows which chapter it belongs to.
        ExpandableListView child = getGenericExpandableListView(chapterPosition, mChaptersList.get(chapterPosition));
        child.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the tap, so the user cannot collapse the sections inside a
            // chapter.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long groupId) {
                return true;
            }
        });
        child.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The inner callback's groupPosition is the section index and childPosition is the
                // item index. chapterPosition is captured from the outer call, so the listener
                // receives all three levels.
                if(expListViewListener != null)
                    expListViewListener.onChildHoritalClickListener(parent, v, chapterPosition, groupPosition, childPosition, id);
                return true;
            }
        });
        List<CourseSequentialsBean> childList = mChaptersList.get(chapterPosition).getChildren();
        // Every section is expanded so all its items show at once. With no sections the loop is
        // skipped and the nested list shows nothing.
        if (childList != null && childList.size() > 0) {
            for (int i = 0; i < mChaptersList.get(chapterPosition).getChildren().size(); i++) {
                child.expandGroup(i);
            }
        }
        return child;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Puts the chapter's sections in an OutlineChapterAdapter on a CustomExpandableListView with
     * no padding, no default group arrow and no divider.
     */
    public ExpandableListView getGenericExpandableListView(int groupPosition, final CourseChapterBean group) {
        ExpandableListView expandableListView = new CustomExpandableListView(mContext);
        OutlineChapterAdapter mAdapter = new OutlineChapterAdapter(group.getChildren(), mContext, groupPosition);
        expandableListView.setAdapter(mAdapter);

        expandableListView.setPadding(0, 0, 0, 0);
        //设置group前的箭头不显示
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        return expandableListView;
    }

    class ViewHolderGroup {
        TextView title;//标题
        ImageView icon;//图标
    }

    /**
     * Optional receiver of item taps from the nested lists. When it is null, taps are still
     * consumed but nothing is notified.
     */
    private ExpHoritalViewListener expListViewListener;

    public void setExpListViewListener(ExpHoritalViewListener expListViewListener) {
        this.expListViewListener = expListViewListener;
    }

    /**
     * Callback for an item tap: p is the nested list, chapterPosition is the outer group,
     * groupPosition is the section, and childPosition is the item within that section.
     */
    public interface ExpHoritalViewListener {
        public void onChildHoritalClickListener(ExpandableListView p, View v,
                                                int chapterPosition, int groupPosition, int childPosition, long id);
    }
}
