/*
 * Drives a two-level course outline: each chapter is a group row, and its single child row is a
 * whole nested ExpandableListView that lists the chapter's sections through a
 * CourseSequentAdapter. The nested list is built anew on every getChildView call from the course
 * and class ids, last-read position and video progress map held here. So setDate,
 * setReadingPosition and setVideoProgress take effect through the notifyDataSetChanged each one
 * calls. Clicks inside the nested list are relayed to one ExpListViewListener along with the outer
 * chapter index.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.TimeUtils;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseChapterAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Last-read position as group, child and item indices, passed unchanged to every nested
     * adapter. All three start at 0 until setReadingPosition is called.
     */
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingitem = 0;
    private String course_id = "";
    private String class_id = "";
    /**
     * Current server time string, compared with a chapter's open and end times to decide whether
     * the in-progress badge shows. Set it before the list binds rows.
     */
    private String server_time;
    private List<CourseChapterBean> mChaptersList = new ArrayList<CourseChapterBean>();
    /**
     * Video progress keyed by string and handed by reference to each nested adapter.
     * setVideoProgress replaces the whole map rather than merging into it.
     */
    private Map<String, CourseVideoProgressBean> map = new HashMap<String, CourseVideoProgressBean>();

    public CourseChapterAdapter(Context context) {
        mContext = context;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    /**
     * Copies the chapters into the adapter's own list, so later changes to the caller's list are
     * not seen until setDate is called again.
     */
    public void setDate(List<CourseChapterBean> chaptersList, String course_id, String class_id) {
        if (mChaptersList != null) {
            mChaptersList.clear();
            mChaptersList.addAll(chaptersList);
        }
        this.course_id = course_id;
        this.class_id = class_id;
        notifyDataSetChanged();
    }

    public void setReadingPosition(int readingGroup, int readingChild, int readingitem) {
        this.readingGroup = readingGroup;
        this.readingChild = readingChild;
        this.readingitem = readingitem;
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String, CourseVideoProgressBean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChaptersList == null ? 0 : mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every chapter has exactly one child: the nested list that holds all of its sections.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks in the chapter's section list even though each group has one child, and returns
        // null when the index is past its end.
        List<CourseSequentialsBean> childList = mChaptersList.get(groupPosition).getChildren();
        return childList != null && childList.size() > childPosition ? childList.get(childPosition) : null;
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

    class ViewHolderGroup {
        TextView title;
        TextView time;
        TextView status;
        ImageView icon;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewGroup = null;

        // always inflates a fresh group view instead of reusing convertView
        if (true) {
            viewGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_group, null);
            viewGroup.title = (TextView) convertView.findViewById(R.id.text_item_exp_group_detail_title);
            viewGroup.time = (TextView) convertView.findViewById(R.id.text_item_exp_group_detail_time);
            viewGroup.status = (TextView) convertView.findViewById(R.id.mBtnStatus);
            viewGroup.icon = (ImageView) convertView.findViewById(R.id.img_item_detail_icon);
            convertView.setTag(viewGroup);
        } else {
            viewGroup = (ViewHolderGroup) convertView.getTag();
        }

        if (mChaptersList != null && mChaptersList.size() > 0) {
            CourseChapterBean chapterBean = mChaptersList.get(groupPosition);
            viewGroup.title.setText(chapterBean.getUnit_name());

            String unit_type = chapterBean.getUnit_type();
            String open_time = chapterBean.getOpen_time();
            String end_time = chapterBean.getEnd_time();
            if ("2".equals(unit_type)) {
                viewGroup.icon.setVisibility(View.GONE);
                viewGroup.time.setVisibility(View.VISIBLE);
                viewGroup.status.setVisibility(View.GONE);
                // A "0" in either time means the unit has no window and can be answered at any
                // time. This check wins over whatever the other time holds.
                if ("0".equals(open_time) || "0".equals(end_time)) {
                    viewGroup.time.setText("可随时作答");
                } else {
                    // With both times, the row shows the open and end times formatted to the
                    // minute and joined by "~". With only one time, it shows that time with a
                    // start or deadline suffix. With neither, it falls back to the any-time text.
                    if (!TextUtils.isEmpty(open_time) && !TextUtils.isEmpty(end_time)) {
                        viewGroup.time.setText(TimeUtils.string2DateMiniute(open_time) + "~" + TimeUtils.string2DateMiniute(end_time));
                        //当时间处于开始时间点和过期时间点之间时就显示  进行中 状态
                        if (DataUtils.isTimeStatusIng(server_time, open_time, end_time)) {
                            viewGroup.status.setVisibility(View.VISIBLE);
                        }
                    } else if (!TextUtils.isEmpty(open_time) && TextUtils.isEmpty(end_time)) {
                        viewGroup.time.setText(TimeUtils.string2DateMiniute(open_time) + "开始");
                    } else if (!TextUtils.isEmpty(end_time) && TextUtils.isEmpty(open_time)) {
                        viewGroup.time.setText(TimeUtils.string2DateMiniute(end_time) + "截止");
                    } else {
                        viewGroup.time.setText("可随时作答");
                    }
                }
            } else {
                // Other unit types act as expandable chapters, so the arrow follows isExpanded and
                // the time and badge are hidden.
                viewGroup.icon.setVisibility(View.VISIBLE);
                viewGroup.time.setVisibility(View.GONE);
                viewGroup.status.setVisibility(View.GONE);
                viewGroup.icon.setImageResource(isExpanded ? R.mipmap.ic_up : R.mipmap.ic_down);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListView genericExpandableListView = getGenericExpandableListView(groupPosition, mChaptersList.get(groupPosition));

        // Returning true consumes the click, so tapping a nested section never collapses it. The
        // listener is told only when that section's unit_type is "1", and it receives the outer
        // chapter index and the section index.
        genericExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parentListView, View v, int seternalChildPosition, long id) {
                if (mChaptersList != null && mChaptersList.size() > 0 && mChaptersList.get(groupPosition).getChildren() != null) {
                    String unit_type = mChaptersList.get(groupPosition).getChildren().get(seternalChildPosition).getUnit_type();
                    if (!TextUtils.isEmpty(unit_type) && "1".equals(unit_type)
                            && expListViewListener != null) {
                        expListViewListener.onSquentialClickListener(parentListView, v, groupPosition, seternalChildPosition);
                    }
                }
                return true;
            }
        });

        // Child clicks are always forwarded and consumed. The outer groupPosition is added so the
        // listener can locate the item across both levels.
        genericExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parentListView, View v, int seternalGroupPosition,
                                        int seternalChildPosition, long id) {
                if (expListViewListener != null) {
                    expListViewListener.onChildClickListener(parentListView, v, groupPosition,
                            seternalGroupPosition, seternalChildPosition, id);
                }
                return true;
            }
        });

        // Expands every section of the nested list so all items show at once, since its own group
        // clicks are consumed and cannot expand them.
        if (mChaptersList.get(groupPosition).getChildren() != null &&
                mChaptersList.get(groupPosition).getChildren().size() > 0) {
            for (int childIndex = 0; childIndex < mChaptersList.get(groupPosition).getChildren().size(); childIndex++) {
                genericExpandableListView.expandGroup(childIndex);
            }
        }

        return genericExpandableListView;
    }

    /**
     * Single receiver for clicks from every nested list. While it is null, clicks are consumed
     * silently.
     */
    private ExpListViewListener expListViewListener;

    /**
     * 点击事件
     */
    public interface ExpListViewListener {
        void onChildClickListener(ExpandableListView parentListView, View v, int groupPosition,
                                  int seternalGroupPosition, int seternalChildPosition, long id);

        void onSquentialClickListener(ExpandableListView parentListView, View v, int seternalGroupPosition,
                                      int seternalChildPosition);
    }

    public void setExpListViewListener(ExpListViewListener expListViewListener) {
        this.expListViewListener = expListViewListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 获取listView
     *
     * @param position          level
     * @param courseChapterBean bean
     * @return view
     */
    public ExpandableListView getGenericExpandableListView(int position,
                                                           CourseChapterBean courseChapterBean) {
        // Uses the custom list class for the nested level. The nested adapter receives the
        // chapter's sections, the outer position, and the course and class ids.
        ExpandableListView exp = new CustomExpandableListView(mContext);
        CourseSequentAdapter leveTwoExpanbleListAdapter = new CourseSequentAdapter(courseChapterBean.getChildren(), mContext, position, course_id, class_id);
        exp.setAdapter(leveTwoExpanbleListAdapter);
        exp.setPadding(0, 0, 0, 0);
        // Removes the nested list's indicator, divider and padding so its rows sit flush inside
        // the outer child row.
        exp.setGroupIndicator(null);
        exp.setDivider(null);
        //传值阅读到章的位置
        leveTwoExpanbleListAdapter.setReadingPosition(readingGroup, readingChild, readingitem);
        //设置视频观看进度
        leveTwoExpanbleListAdapter.setVideoProgress(map);
        return exp;
    }

}
