/*
 * Shows a course outline in which each chapter is a group with exactly one child row, and that
 * child row is a whole nested expandable list of the chapter's sequentials and their items. The
 * adapter holds the chapter list and a three-part reading position. Each time a child row is
 * requested, it builds a new CustomExpandableListView backed by a CourseHorizalSequentAdapter for
 * that chapter and passes the reading position down. It then expands every nested group and
 * forwards nested item clicks, tagged with the outer chapter index, to the registered
 * ExpHoritalViewListener. setDate and setReadingPosition both call notifyDataSetChanged, so the
 * nested lists are rebuilt with the current values on the next draw.
 */
package com.peldavan.mobile.cloud.view.adapter.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseHorizalAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Reading position as chapter index, sequential index within that chapter, and item index
     * within that sequential. Only the nested adapter compares these values, when it decides which
     * item title to highlight.
     */
    private int readingGroup = 0, readingChild = 0, readingitem = 0;
    private Map<String, String> map = new HashMap<>();
    private List<CourseChapterBean> mChaptersList = new ArrayList<>();

    public CourseHorizalAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the caller's elements into a fresh ArrayList, so later adds or removes on the
     * caller's list do not change what this adapter shows. A null argument makes addAll throw a
     * NullPointerException.
     */
    public void setDate(List<CourseChapterBean> list) {
        this.mChaptersList = new ArrayList<>();
        mChaptersList.clear();
        mChaptersList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The new values reach the screen only through getChildView. The notifyDataSetChanged call
     * makes the outer list rebuild each chapter's nested list, and each rebuilt list receives the
     * updated position.
     */
    public void setReadingPosition(int readingGroup, int readingChild, int readingitem) {
        this.readingGroup = readingGroup;
        this.readingChild = readingChild;
        this.readingitem = readingitem;
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String, String> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return mChaptersList == null ? 0 : mChaptersList.size();
    }

    /**
     * Every chapter has one child, the nested list view. getChild is therefore asked only for
     * position 0, and it returns the chapter's first sequential, or null if the chapter has none.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean> list = mChaptersList.get(groupPosition).getChildren();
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
            view = View.inflate(this.mContext, R.layout.item_course_horizal_detail_group, null);
            holder.titleText = (TextView) view.findViewById(R.id.text_item_exp_group_detail_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img_item_detail_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGroup) view.getTag();
        }

        CourseChapterBean bean = mChaptersList.get(groupPosition);
        holder.titleText.setText(bean.getUnit_name());
        holder.iconView.setVisibility(View.VISIBLE);
        // The arrow image follows the chapter's expanded state: up when open, down when closed.
        if (isExpanded) {
            holder.iconView.setImageResource(R.mipmap.ic_up);
        } else {
            holder.iconView.setImageResource(R.mipmap.ic_down);
        }
        return view;
    }

    /**
     * chapterPosition is final so that the anonymous click listener below can capture it and
     * report which outer chapter the nested click came from.
     */
    public View getChildView(final int chapterPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListView expandableListView = getGenericExpandableListView(chapterPosition, mChaptersList.get(chapterPosition));
        // Returning true consumes clicks on nested sequential headers, so they cannot be collapsed
        // once the loop below has expanded them.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The nested list reports groupPosition as the sequential index and childPosition as the
        // item index, and chapterPosition is added to give the full path. With no listener set,
        // the click is still consumed and nothing happens.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                if (expListViewListener != null) {
                    expListViewListener.onChildHoritalClickListener(parent, v, chapterPosition, groupPosition, childPosition, id);
                }
                return true;
            }
        });

        // Expands every sequential so that all of its items show at once. This works because
        // getGenericExpandableListView has already attached the adapter, which supplies the group
        // count the nested list expands against.
        if (mChaptersList.get(chapterPosition).getChildren() != null && mChaptersList.get(chapterPosition).getChildren().size() > 0) {
            for (int i = 0; i < mChaptersList.get(chapterPosition).getChildren().size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
        return expandableListView;
    }

    /**
     * Null until setExpListViewListener is called. Nested item clicks are ignored while it is
     * null.
     */
    private ExpHoritalViewListener expListViewListener;

    public void setExpListViewListener(ExpHoritalViewListener listener) {
        expListViewListener = listener;
    }

    public interface ExpHoritalViewListener {
        void onChildHoritalClickListener(ExpandableListView parent, View v, int chapterPosition,
                                         int groupPosition, int childPosition, long id);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolderGroup {
        TextView titleText;
        ImageView iconView;
    }

    class ViewHolderChild {
    }

    /**
     * Builds a new nested list on every call, with no reuse. groupPosition becomes the nested
     * adapter's chapterPosition, which is what lets it match the chapter part of the reading
     * position.
     */
    public ExpandableListView getGenericExpandableListView(final int groupPosition, CourseChapterBean bean) {

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        CustomExpandableListView view = new CustomExpandableListView(mContext);


        CourseHorizalSequentAdapter sequentAdapter = new CourseHorizalSequentAdapter(bean.getChildren(),
                mContext, groupPosition);
        view.setAdapter(sequentAdapter);
        // No padding, no group indicator and no divider, so the nested rows sit flush inside the
        // outer child row without the default arrows or separators.
        view.setPadding(0, 0, 0, 0);
        view.setGroupIndicator(null);
        view.setDivider(null);
        // Copies the current outer reading position into the new nested adapter. A later
        // setReadingPosition on this adapter reaches the nested lists only after they have been
        // rebuilt.
        sequentAdapter.setReadingPosition(readingGroup, readingChild, readingitem);
        return view;
    }
}
