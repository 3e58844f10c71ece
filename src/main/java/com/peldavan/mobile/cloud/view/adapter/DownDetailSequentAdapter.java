/*
 * Lists the sections of one chapter as groups and their downloaded items as children. Each item's
 * download record is found by matching the item's id against the record's ccId. In normal mode a
 * tap marks the record as watched, stores it, and opens the local video player on a copy of the
 * records sorted by chapter, section and item number. In edit mode a tap or the checkbox toggles
 * the record's select flag. After each checkbox change the adapter works out whether every matched
 * record in its sections is selected and reports it through selectCallback.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 下载详情三级list
 */
public class DownDetailSequentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; null gives zero groups.
     */
    private List<CourseSequentialsBean> mSequentsList = new LinkedList<>();
    /**
     * The caller's list object, read on each redraw and in isAllSelected, so the select flags read
     * here are the ones on the shared beans.
     */
    private List<DownloadBean> courseDetailSequence = new LinkedList<>();// 3级
    /**
     * Own copy of the records, sorted once in the constructor and passed to the player together
     * with the tapped record's index in it.
     */
    private List<DownloadBean> localPlayList = new LinkedList<>();

    private Map<String, String> map = new HashMap<>();

    // 当前选中播放的position
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingItem = 0;

    private int chapterPosition = 0;

    // 是否是编辑状态
    private boolean isEditState = false;

    private OnSelectCallBack selectCallback;
    public interface OnSelectCallBack{
        void selectChange(boolean selectAll);
    }
    public DownDetailSequentAdapter(List<CourseSequentialsBean> list,
                                    List<DownloadBean> courseDetailSequence,
                                    Context context, OnSelectCallBack selectCallback) {
        this.mContext = context;
        this.mSequentsList = list;
        this.courseDetailSequence = courseDetailSequence;
        this.selectCallback = selectCallback;

        if (localPlayList != null && localPlayList.size() > 0) {
            localPlayList.clear();
        }
        localPlayList.addAll(courseDetailSequence);

        // Sorting happens only here, so later changes to courseDetailSequence are not reflected in
        // this copy.
        sortList(localPlayList);

    }

    private void sortList(List<DownloadBean> localPlayList){
        try {
            // Orders by chapterNum, then sequenceNum, then itemNum; e.g. (1,2,5) comes before
            // (1,3,1) because the section numbers differ first.
            Collections.sort(localPlayList, new Comparator<DownloadBean> (){
                @Override
                public int compare(DownloadBean o1, DownloadBean o2) {
                    TableDownloadBean downloadList1 = o1.getTableDownloadList();
                    TableDownloadBean downloadList2 = o2.getTableDownloadList();

                    int result = downloadList1.chapterNum - downloadList2.chapterNum;
                    if(result != 0){
                        return result;
                    }
                    result = downloadList1.sequenceNum - downloadList2.sequenceNum;
                    if(result != 0){
                        return result;
                    }
                    return downloadList1.itemNum - downloadList2.itemNum;
                }
            });

        }catch (Exception e){
            // An exception thrown while sorting, e.g. from a record with no table bean, is printed
            // and not passed on to the constructor's caller.
            e.printStackTrace();
        }
    }

    public void setEditState(boolean editState) {
        this.isEditState = editState;
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with null items has no children.
        return mSequentsList.get(groupPosition).getItems() == null ? 0 : mSequentsList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean.ItemsBeanX> list = mSequentsList.get(groupPosition).getItems();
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
            // Section rows use the child layout of the course detail list, with its work icon,
            // time and arrow hidden below.
            convertView = View.inflate(mContext, R.layout.item_course_detail_child, null);
            holder.title = convertView.findViewById(R.id.text_item_exp_child_detail_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        CourseSequentialsBean groupBean = mSequentsList.get(groupPosition);

        holder.title.setText(groupBean.getUnit_name());

        holder.workIcon = convertView.findViewById(R.id.img_item_child_work);
        holder.time = convertView.findViewById(R.id.text_item_time);
        holder.arrowIcon = convertView.findViewById(R.id.iv_arrow_right);

        holder.workIcon.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        // 每次都重新创建条目视图
        if (true) {
            holder = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_down_detail_item, null);
            holder.title = convertView.findViewById(R.id.text_item_down_detail_title);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            holder.playIcon = convertView.findViewById(R.id.iv_play);
            holder.readPointIcon = convertView.findViewById(R.id.iv_read_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // Items is non-null here because getChildrenCount returns 0 for a null list, so no child
        // of such a section is drawn.
        CourseSequentialsBean.ItemsBeanX beanX = mSequentsList.get(groupPosition).getItems().get(childPosition);

        holder.title.setText(beanX.getName());

        // 查询下载表的数据
        DownloadBean downloadBean = null;
        String item_id = beanX.getItem_id();
        // Linear search for the first record whose ccId equals this item's id; with no match
        // downloadBean stays null.
        for (int i = 0; i < courseDetailSequence.size(); i++) {
            if (item_id.equals(courseDetailSequence.get(i).getTableDownloadList().ccId)) {
                downloadBean = courseDetailSequence.get(i);
                break;
            }
        }
        // Edit mode hides the unread dot; otherwise it is INVISIBLE for a watched record, keeping
        // its space, and VISIBLE when unwatched or when no record matched.
        if (isEditState) {
            holder.readPointIcon.setVisibility(View.GONE);
        } else {
            if (downloadBean != null && downloadBean.isWatch()) {
                holder.readPointIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.readPointIcon.setVisibility(View.VISIBLE);
            }
        }
        if (isEditState) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);

            // The checkbox is set before bindData attaches its listener, so this setChecked
            // reports nothing to selectCallback; with no record the box keeps its layout default.
            if(downloadBean != null) {
                holder.checkBox.setChecked(downloadBean.isSelect());
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        bindData(convertView, holder, downloadBean);

        return convertView;
    }

    private void bindData(View itemView, final ViewHolderChild holder, final DownloadBean download) {

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes on a row with no matching record are neither stored nor reported.
                if(download != null){
                    download.setSelect(isChecked);
                    if(selectCallback != null){
                        // Reports after every change, so the chapter adapter learns at once when
                        // the last box is ticked or one is cleared.
                        selectCallback.selectChange(isAllSelected());
                    }
                }

            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditState) {// 编辑状态
                    // Toggling the box fires the listener set above, which already stores the flag
                    // and reports the selection; the next lines set the same value again.
                    holder.checkBox.setChecked(holder.checkBox.isChecked() ? false : true);
                    if (download != null) {
                        download.setSelect(holder.checkBox.isChecked());
                    }

                } else {// 非编辑状态
                    if (download != null) {
                        TableDownloadBean tableDownloadBean = download.getTableDownloadList();

                        // 读 1-2
                        String courseId = "";
                        String courseName = "";
                        if (!TextUtils.isEmpty(tableDownloadBean.courseId)) {
                            courseId = tableDownloadBean.courseId;
                        }
                        if (!TextUtils.isEmpty(tableDownloadBean.courseName)) {
                            courseName = tableDownloadBean.sequenceName;
                        }
                        // 读1-3
                        String seqId = "";
                        if (!TextUtils.isEmpty(tableDownloadBean.sequenceId)) {
                            seqId = tableDownloadBean.sequenceId;
                        }

                        boolean upload = false;
                        // 修改为已读，更新数据库
                        if (tableDownloadBean.isWatch == 0) {
                            tableDownloadBean.isWatch = 1;
                            // insert is called with true and the unique_id column name and this
                            // record's value for it.
                            tableDownloadBean.insert(true, "unique_id", tableDownloadBean.uniqueId);
                            upload = true;
                        }

                        if (upload) {// 更新数据，刷新列表
                            download.setTableDownloadBean(tableDownloadBean);
                            notifyDataSetChanged();
                        }

                        // The watched flag is stored before this check, so a record without a
                        // course id is still marked read before the toast is shown.
                        if (TextUtils.isEmpty(courseId)) {
                            SystemUtils.Toast(mContext, "数据异常，请删除后重新下载");
                            return;
                        }
                        // 播放视频页面播放
                        int p = getDownloadPosition(localPlayList, download);

                        ActivityUtils.startLocalVideoActivity(mContext, localPlayList, p);
                    }
                }
            }
        });
    }

    private boolean isAllSelected() {
        // Only records matched to an item in this chapter's sections count. Items without a record
        // are passed over, so a chapter with no matched records, or no sections, counts as all
        // selected.
        for (CourseSequentialsBean seq : mSequentsList) {
            List<CourseSequentialsBean.ItemsBeanX> items = seq.getItems();
            if (items == null) {
                continue;
            }
            for (CourseSequentialsBean.ItemsBeanX item : items) {
                for (DownloadBean bean : courseDetailSequence) {
                    // Only the first record with a matching ccId is checked, as the break below
                    // ends the search for that item.
                    if (item.getItem_id().equals(bean.getTableDownloadList().ccId)) {
                        if (!bean.isSelect()) {
                            return false;
                        }
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取对应下载的对应位置
     * @param localPlayList
     * @param downloadBean
     * @return
     */
    private int getDownloadPosition(List<DownloadBean> localPlayList, DownloadBean downloadBean){
        // Falls back to 0, the first record, when no ccId matches or the tapped record has no
        // ccId.
        int p = 0;
        for(int i = 0; i < localPlayList.size(); i++){

            if(downloadBean.getTableDownloadList() != null && downloadBean.getTableDownloadList().ccId != null &&
                    downloadBean.getTableDownloadList().ccId.equals(localPlayList.get(i).getTableDownloadList().ccId)){
                p = i;
                break;
            }
        }
        return p;
    }

    class ViewHolderGroup {
        TextView title;
        ImageView workIcon;
        TextView time;
        TextView arrowIcon;
    }

    class ViewHolderChild {
        TextView title;
        CheckBox checkBox;
        ImageView playIcon;
        ImageView readPointIcon;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
