/*
 * Shows the chapters of a downloaded course as the top level of a nested list. Each chapter row
 * has a single child, and that child is a new expandable list driven by a DownDetailSequentAdapter
 * over the chapter's sequentials and the shared download records. Data comes in through setDate
 * and edit mode through setEditState. Both end in notifyDataSetChanged, so every chapter's inner
 * list is rebuilt with the current state. Selection changes flow upward: an inner adapter calls
 * selectChange on this adapter, which passes the flag on to selectCallback.
 */
package com.peldavan.mobile.cloud.view.adapter;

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
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 下载详情二级列表
 */
public class DownDetailChapterAdapter extends BaseExpandableListAdapter implements DownDetailSequentAdapter.OnSelectCallBack {

    private List<CourseChapterBean> mChaptersList = new LinkedList<>();
    private Context mContext;

    /**
     * Download records handed as the same list object to every inner adapter, so select flags set
     * on its beans in one chapter are seen by all chapters.
     */
    private List<DownloadBean> courseDetailSequence = new LinkedList<>();// 3级

    private Map<String,String> map = new HashMap<>();

    // 点击任意子条目
    public interface ExpListViewListener {
        void onChildClickListener(ExpandableListView parent, View sequentView, int chapterPosition,
                                  int sequentPosition, int itemPosition, long id);
    }
    private ExpListViewListener expListViewListener;

    /**
     * Copied into each inner adapter when it is built in getGenericExpandableListView, so a change
     * shows only once the child views are rebuilt.
     */
    private boolean isEditState = false;

    private OnSelectCallBack selectCallback;
    public interface OnSelectCallBack{
        // 返回 董章这一级是否全选
        void selectChangeChapter(boolean chapSelect);
    }
    public DownDetailChapterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setEditState(boolean editState) {
        this.isEditState = editState;
        notifyDataSetChanged();
    }

    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists are
     * not seen until setDate is called again; the DownloadBean objects themselves are shared, not
     * copied.
     */
    public void setDate(LinkedList<CourseChapterBean> chaptersList, LinkedList<DownloadBean> courseDetailSequence) {
        mChaptersList.clear();
        mChaptersList.addAll(chaptersList);
        this.courseDetailSequence.clear();
        this.courseDetailSequence.addAll(courseDetailSequence);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChaptersList == null ? 0 : mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each chapter has exactly one child row, the inner list that holds all of its
        // sequentials; getChildView does not use childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For child 0 this gives the chapter's first sequential, or null when the chapter has
        // none.
        List<CourseSequentialsBean> list = mChaptersList.get(groupPosition).getChildren();
        return list != null && list.size() > childPosition ? list.get(childPosition) : null;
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
        ViewHolderGroup holder;
        // 每次都重新创建条目视图
        if (true) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_group, null);
            holder.title = convertView.findViewById(R.id.text_item_exp_group_detail_title);
            holder.time = convertView.findViewById(R.id.text_item_exp_group_detail_time);
            holder.icon = convertView.findViewById(R.id.img_item_detail_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        // The chapter row shows only its title; the time and icon views of the layout are hidden.
        holder.time.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);

        CourseChapterBean groupBean = mChaptersList.get(groupPosition);

        holder.title.setText(groupBean.getUnit_name());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A new inner list and adapter are built on every call, so nothing from an earlier child
        // view carries over.
        final ExpandableListView table = getGenericExpandableListView(groupPosition, mChaptersList.get(groupPosition));

        // Consuming group clicks keeps the inner sections from being collapsed by a tap.
        table.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        table.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int gPosition, int cPosition, long id) {
                if(expListViewListener != null) {
                    // Reports the outer chapter index along with the inner section and item
                    // indices, e.g. chapter 2, section 0, item 3.
                    expListViewListener.onChildClickListener(parent, v, groupPosition, gPosition, cPosition, id);
                }
                return true;
            }
        });

        // Expands every section so all items show at once; a chapter with null or empty children
        // leaves the inner list with nothing expanded.
        if (mChaptersList.get(groupPosition).getChildren() != null &&
                mChaptersList.get(groupPosition).getChildren().size() > 0) {
            for (int i = 0; i < mChaptersList.get(groupPosition).getChildren().size(); i++) {
                table.expandGroup(i); // 展开所有
            }
        }

        return table;
    }

    class ViewHolderGroup {
        TextView title;
        TextView time;
        ImageView icon;
    }

    class ViewHolderChild {

    }

    public void setExpListViewListener(ExpListViewListener listener){
        this.expListViewListener = listener;
    }

    @Override
    public void selectChange(boolean selectAll) {// 返回3，4级 选中状态
        if(selectCallback != null){
            selectCallback.selectChangeChapter(selectAll);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 负责第二级标题下的NEListView
    public ExpandableListView getGenericExpandableListView(int groupPosition, CourseChapterBean chapterBean) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The padding, null indicator and null divider set below make the inner list sit flush
        // inside the chapter row.
        ExpandableListView view = new CustomExpandableListView(mContext);
        DownDetailSequentAdapter sequentAdapter = null;
        // 3, 4级 Adapter
        sequentAdapter = new DownDetailSequentAdapter(chapterBean.getChildren(), courseDetailSequence, mContext, this);
        view.setAdapter(sequentAdapter);
        view.setPadding(0, 0, 0, 0);
        view.setGroupIndicator(null);
        view.setDivider(null);

        // Setting edit state after setAdapter makes the new inner adapter draw checkboxes or play
        // icons to match this adapter.
        sequentAdapter.setEditState(isEditState);

        return view;
    }

    public void setSelectCallback(OnSelectCallBack selectCallback) {
        this.selectCallback = selectCallback;
    }
}
