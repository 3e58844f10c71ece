/*
 * Presents the course outline for choosing downloads, using the same shape as the reading view:
 * each chapter group has a single child row that is a freshly built nested list backed by
 * DownSelectSequentAdapter. Alongside the chapter list, the adapter holds a list of item ids and
 * hands it to every nested adapter, which marks those items as selected. Chapter headers hide
 * their arrow icon. Nested item clicks are forwarded to ExpListViewListener together with the
 * chapter index, and nested header clicks are consumed so the sequentials stay expanded.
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

public class DownSelectAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private int readingGroup = 0, readingChild = 0, readingitem = 0;
    private Map<String, String> map = new HashMap<>();
    private List<CourseChapterBean> mChaptersList = new ArrayList<>();
    /**
     * Item ids shared with every nested adapter. An item whose id appears here is drawn with the
     * selected icon.
     */
    private List<String> itemIDList = new ArrayList<>();

    public DownSelectAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the same list instance rather than keeping the caller's list. A null
     * argument makes addAll throw a NullPointerException.
     */
    public void setDate(List<CourseChapterBean> list) {
        mChaptersList.clear();
        mChaptersList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference, not a copy. Each nested adapter built afterwards
     * receives this same object, so the caller's later edits show up at the next redraw.
     */
    public void setDownloadList(List<String> list) {
        this.itemIDList = list;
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
     * One child per chapter, the nested list view. getChild therefore only sees position 0, and it
     * returns the chapter's first sequential or null.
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
            view = View.inflate(this.mContext, R.layout.item_down_select_group, null);
            holder.titleText = (TextView) view.findViewById(R.id.text_item_exp_group_detail_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img_item_detail_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGroup) view.getTag();
        }

        CourseChapterBean bean = mChaptersList.get(groupPosition);
        holder.titleText.setText(bean.getUnit_name());
        // The arrow is hidden because chapters here are only headers, and their single child row
        // is what carries the content.
        holder.iconView.setVisibility(View.GONE);

        return view;
    }

    /**
     * chapterPosition is final so the click listener can capture it and include the outer chapter
     * index in each forwarded click.
     */
    public View getChildView(final int chapterPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListView expandableListView = getGenericExpandableListView(mChaptersList.get(chapterPosition));
        // Consuming header clicks stops a nested sequential from collapsing after the loop below
        // has expanded it.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // groupPosition is the sequential index and childPosition is the item index within the
        // nested list. The click is consumed even when no listener has been set.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (expListViewListener != null) {
                    expListViewListener.onChildClickListener(parent, v, chapterPosition, groupPosition, childPosition, id);
                }
                return true;
            }
        });

        // Expands every sequential so all items, with their select icons, show at once.
        // expandGroup relies on the adapter already attached in getGenericExpandableListView.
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
    private ExpListViewListener expListViewListener;

    public void setExpListViewListener(ExpListViewListener listener) {
        expListViewListener = listener;
    }

    public interface ExpListViewListener {
        void onChildClickListener(ExpandableListView parent, View v, int chapterPosition, int groupPosition, int childPosition, long id);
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
     * A new nested list and adapter are created on every call, so nothing is reused between
     * chapters or redraws.
     */
    public ExpandableListView getGenericExpandableListView(CourseChapterBean bean) {

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        CustomExpandableListView view = new CustomExpandableListView(mContext);


        DownSelectSequentAdapter sequentAdapter = new DownSelectSequentAdapter(bean.getChildren(),
                mContext);
        view.setAdapter(sequentAdapter);
        view.setPadding(0, 0, 0, 0);
        view.setGroupIndicator(null);
        view.setDivider(null);
        // Passes the current id list reference down, so the nested adapter reads the same object
        // this adapter holds.
        sequentAdapter.setDownloadList(itemIDList);
        return view;
    }
}
