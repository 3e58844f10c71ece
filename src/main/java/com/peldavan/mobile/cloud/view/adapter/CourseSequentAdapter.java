/*
 * Feeds an expandable list in which each group is one CourseSequentialsBean unit and each child is
 * one of that unit's items. Group rows show the unit name, and only for unit type "1" also an
 * icon, a submit counter and an open/end time text. Child rows show the item name, a
 * type-dependent icon or circular progress, and an optional book icon that opens a web page. Two
 * setters replace the shared highlight position and the per-item progress map, then call
 * notifyDataSetChanged so every visible row redraws with the new state. A child is highlighted
 * only when chapterPosition, fixed at construction, equals the group passed to setReadingPosition.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.CircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSequentAdapter extends BaseExpandableListAdapter{

    private Context mContext;
    private List<CourseSequentialsBean> mSequentsList;
    //当前播放项
    private int readingGroup=0,readingChild=0,readingItem=0;
    /**
     * Compared with readingGroup in getChildView; only when they are equal can any child of this
     * adapter be highlighted.
     */
    private int chapterPosition = 0;
    /**
     * Used only to build the book page URL in the child row's click listener.
     */
    private String course_id="",class_id="";
    //视频播放进度
    private Map<String,CourseVideoProgressBean> map = new HashMap<>();
    /**
     * position becomes chapterPosition, the value setReadingPosition's first argument is matched
     * against; the list is indexed by group position everywhere below.
     */
    public CourseSequentAdapter(List<CourseSequentialsBean> sequentsList,Context context,int position,String course_id,String class_id){
        mContext = context;
        mSequentsList = sequentsList;
        chapterPosition = position;
        this.course_id=course_id;
        this.class_id=class_id;
    }

    //接收当前播放对应的位置
    public void setReadingPosition(int groupPosition,int childPosition,int item) {
        // getChildView matches these three values against chapterPosition, the group position and
        // the child position; the notifyDataSetChanged call below re-renders rows already on
        // screen with the new highlight.
        readingGroup=groupPosition;
        readingChild=childPosition;
        readingItem=item;
        notifyDataSetChanged();
    }
    //接收视频播放进度
    public void setVideoProgress(Map<String,CourseVideoProgressBean> progress) {
        // The map is keyed by item id; setItemIcon reads a rate from it for type "0" children, and
        // the redraw below applies the new rates at once.
        map=progress;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A unit whose item list is null counts as having zero children.
        return mSequentsList.get(groupPosition).getItems() == null?0:mSequentsList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean.ItemsBeanX> list = mSequentsList.get(groupPosition).getItems();
        // Returns null instead of throwing when the group has no item list or childPosition is
        // past its end.
        return list == null || list.size() <=childPosition ?null : list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the list changes; hasStableIds returns
        // false to match.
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
        ViewHolderGroup viewHolderGroup = null;
        if (0 == 0) {
            // A fresh layout and holder are built on each call, so every row is populated from
            // scratch.
            viewHolderGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_child, null);
            viewHolderGroup.titleText = (TextView) convertView.findViewById(R.id.text_item_exp_child_detail_title);
            viewHolderGroup.workIcon = (ImageView) convertView.findViewById(R.id.img_item_child_work);
            viewHolderGroup.timeText = (TextView) convertView.findViewById(R.id.text_item_time);
            viewHolderGroup.submitText = (TextView) convertView.findViewById(R.id.iv_arrow_right);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        CourseSequentialsBean bean=mSequentsList.get(groupPosition);
        viewHolderGroup.titleText.setText(bean.getUnit_name());
        String type=bean.getUnit_type();
        String open_time = bean.getOpen_time();
        String end_time = bean.getEnd_time();
        // Only unit type "1" shows the icon, time and submit counter; for example current 2 and
        // max 3 gives "提交2/3次". Any other type hides all three views.
        if ("1".equals(type)) {
            viewHolderGroup.workIcon.setVisibility(View.VISIBLE);
            viewHolderGroup.timeText.setVisibility(View.VISIBLE);
            viewHolderGroup.submitText.setVisibility(View.VISIBLE);
            viewHolderGroup.submitText.setText("提交"+bean.getCurrent_submit()+"/"+bean.getMax_submits()+"次");
            // A "0" in either time takes priority. Otherwise both present gives "open~end", e.g.
            // "09-01~09-30"; only one present gets the start or deadline suffix.
            if ("0".equals(open_time) || "0".equals(end_time)) {
                viewHolderGroup.timeText.setText("可随时作答");
            } else if (!TextUtils.isEmpty(open_time) && !TextUtils.isEmpty(end_time)) {
                viewHolderGroup.timeText.setText(open_time+"~"+end_time);
            } else if (!TextUtils.isEmpty(open_time) && TextUtils.isEmpty(end_time)) {
                viewHolderGroup.timeText.setText(open_time+"开始");
            } else if (!TextUtils.isEmpty(end_time) && TextUtils.isEmpty(open_time)) {
                viewHolderGroup.timeText.setText(end_time+"截止");
            }else{
                // Both times empty or null fall back to the same any-time text as the "0" case.
                viewHolderGroup.timeText.setText("可随时作答");
            }
        }else{
            viewHolderGroup.workIcon.setVisibility(View.GONE);
            viewHolderGroup.timeText.setVisibility(View.GONE);
            viewHolderGroup.submitText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild = null;
        if (0 == 0) {
            viewHolderChild = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_course_detail_item, null);
            viewHolderChild.titleText = (TextView) convertView.findViewById(R.id.text_item_title);
            viewHolderChild.timeText = (TextView) convertView.findViewById(R.id.text_item_time);
            viewHolderChild.progressBar = (CircleProgressBar) convertView.findViewById(R.id.img_item_child_video);
            viewHolderChild.typeIcon = (ImageView) convertView.findViewById(R.id.img_item_child_work);
            viewHolderChild.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            viewHolderChild.moocIcon = (ImageView) convertView.findViewById(R.id.iv_mooc);
            viewHolderChild.progressLayout = (RelativeLayout) convertView.findViewById(R.id.layout_progress);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        final CourseSequentialsBean.ItemsBeanX item=mSequentsList.get(groupPosition).getItems().get(childPosition);
        viewHolderChild.titleText.setText(item.getName());
        setItemIcon(viewHolderChild,item);
        // Highlights a child only if three checks hold. Built with position 2,
        // setReadingPosition(2, 1, 3) colours group 1, child 3. Any other first argument
        // highlights nothing.
        viewHolderChild.titleText.setTextColor(mContext.getResources().getColor((chapterPosition==readingGroup && readingChild==groupPosition && readingItem==childPosition) ? R.color.bg_actionbar : R.color.color4a4a));
        // The book icon appears only when the item has a languages value. The listener below is
        // still attached, but a GONE view receives no taps, so the text "null" that String.valueOf
        // gives for a missing value is never sent.
        if(item.getMooc_book_languages()!=null){
            viewHolderChild.moocIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolderChild.moocIcon.setVisibility(View.GONE);
        }

        final String languages=String.valueOf(item.getMooc_book_languages());

        viewHolderChild.moocIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the URL from the account domain, course_id, the item id, the languages
                // text and class_id, and passes false as the third argument.
                ActivityUtils.startX5MoocWebActivity(mContext
                        , "https://" + AccountManager.getDomain() + "/h5/moocbook?course_id=" + course_id + "&video_id=" + item.getItem_id()+"&lang="+languages+"&class_id="+class_id
                        , false);
            }
        });
        return convertView;
    }

    /**
     * Chooses which of the type icon, progress layout, time text and arrow are visible from the
     * item type. Each branch sets every one it touches, so the row shows exactly one style.
     */
    private void setItemIcon(ViewHolderChild viewHolderChild,CourseSequentialsBean.ItemsBeanX itemsBeanX){
        if ("0".equals(itemsBeanX.getType())) {
            viewHolderChild.arrowIcon.setVisibility(View.GONE);
            viewHolderChild.typeIcon.setVisibility(View.GONE);
            viewHolderChild.timeText.setVisibility(View.GONE);
            viewHolderChild.progressLayout.setVisibility(View.VISIBLE);
            // A max of 1 lets the stored rate be used directly as a fraction of the circle.
            viewHolderChild.progressBar.setMax(1f);
            //设置进度
            try {
                float p = 0;
                // An item with no entry in the progress map shows 0.
                if (map.get(itemsBeanX.getItem_id())!= null){
                    p = map.get(itemsBeanX.getItem_id()).getRate();
                }
                LogUtil.i("courseProgress","progress:"+p);
                // Rates of 0.9 and above are drawn as complete: 0.93 becomes 1.0, while 0.5 stays
                // 0.5.
                if (p>=0.9){
                    p = 1f;
                }
                viewHolderChild.progressBar.setProgress(p);
            } catch (Exception ex) {
            }
        } else if ("4".equals(itemsBeanX.getType())) {
            // Types "4" and "7" show a type icon whose image switches to the blue variant once the
            // item is marked watched.
            viewHolderChild.progressLayout.setVisibility(View.GONE);
            viewHolderChild.typeIcon.setVisibility(View.VISIBLE);
            viewHolderChild.typeIcon.setBackgroundResource(itemsBeanX.isWatched() ? R.mipmap.ic_course_type4_blue : R.mipmap.ic_course_type4);
            viewHolderChild.timeText.setVisibility(View.GONE);
            viewHolderChild.arrowIcon.setVisibility(View.GONE);
        } else if ("7".equals(itemsBeanX.getType())) {
            viewHolderChild.progressLayout.setVisibility(View.GONE);
            viewHolderChild.typeIcon.setVisibility(View.VISIBLE);
            viewHolderChild.typeIcon.setBackgroundResource(itemsBeanX.isWatched() ? R.mipmap.ic_course_type7_blue : R.mipmap.ic_course_type7);
            viewHolderChild.timeText.setVisibility(View.GONE);
            viewHolderChild.arrowIcon.setVisibility(View.GONE);
        } else {
            // Any other type shows the progress layout without setting a value on the bar.
            viewHolderChild.progressLayout.setVisibility(View.VISIBLE);
            viewHolderChild.typeIcon.setVisibility(View.GONE);
            viewHolderChild.timeText.setVisibility(View.GONE);
            viewHolderChild.arrowIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's click listener.
        return true;
    }

    /**
     * Caches the child row's views so setItemIcon can switch their visibility without looking them
     * up again.
     */
    class ViewHolderChild{
        TextView titleText,timeText;
        ImageView typeIcon,arrowIcon,moocIcon;
        CircleProgressBar progressBar;
        RelativeLayout progressLayout;
    }

    /**
     * Caches the group row's title, time, submit text and icon views.
     */
    class ViewHolderGroup{
        TextView titleText,timeText,submitText;
        ImageView workIcon;
    }

}
