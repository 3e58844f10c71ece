/*
 * Feeds a RecyclerView with course notification messages followed by one footer row at the end.
 * setDate refills the held list and setTotalCount records how many messages exist overall, and
 * both refresh every row. getItemCount and getItemViewType together place the footer at the index
 * equal to the list size. onBindViewHolder either shows or hides the footer text by comparing its
 * position with totalCount, or fills a message row and sets its click. A click first calls the
 * optional listener, then opens a screen through ActivityUtils, chosen by the trimmed message
 * type.
 */
package com.peldavan.mobile.cloud.view.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.message.MessageCourseDataBean;
import com.peldavan.mobile.cloud.util.app.TimeUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseNotifyAdapter extends RecyclerView.Adapter<CourseNotifyAdapter.ViewHolder> {


    /**
     * Backing rows for the content type; created empty in the constructor and refilled in place by
     * setDate, so the adapter keeps the same list object.
     */
    private List<MessageCourseDataBean> mList;
    private Context mContext;
    /**
     * Overall message count compared with the footer's position; until setTotalCount is called it
     * stays 0, so the footer text is hidden.
     */
    private int totalCount = 0;

    private OnCourseItemClick onCourseItemClick;

    /**
     * Called on every message click before navigation; it passes nothing about which item was
     * clicked.
     */
    public interface OnCourseItemClick {
        void OnCourseItemClick();
    }

    public CourseNotifyAdapter(Context mContext) {
        mList = new ArrayList<>();
        this.mContext = mContext;
    }

    //设置数据
    public void setDate(List<MessageCourseDataBean> list) {
        // Clears and refills the adapter's own list, so later changes to the caller's list do not
        // reach the adapter; a null argument makes addAll throw.
        if (mList != null) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setTotalCount(int totalCount) {
        // Refreshes every row so the footer re-checks its visibility against the new total.
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Returned by getItemViewType and used to pick both the inflated layout and the views the
     * holder looks up.
     */
    public static final int TYPE_CONTENT = 1;  //正常的内容
    public static final int TYPE_LOADDING = 2;  //正在加载的


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_CONTENT:
                //内容
                view = LayoutInflater.from(mContext).inflate(R.layout.item_course_infrom_frag, parent, false);
                break;
            case TYPE_LOADDING:
                //加载中
                view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
                break;
        }

        return new CourseNotifyAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Recomputed from the position, so it must stay in step with getItemViewType as used when
        // the holder was created.
        int viewType = getItemViewType(position);

        // 2 is TYPE_LOADDING, the footer row.
        if (viewType == 2) {
            // The loading row sits at position mList.size() and is hidden once that reaches
            // totalCount. With 10 of 20 loaded it shows; with 20 of 20 it is gone.
            holder.loading.setVisibility(position >= totalCount ? View.GONE : View.VISIBLE);
        } else {
            // Position is below mList.size() here, because getItemViewType sends every other
            // position to the footer branch.
            final MessageCourseDataBean item = mList.get(position);
            holder.title.setText(item.getContent());
            holder.time.setText(TimeUtils.TZ2ymdh(item.getCreated()));

            // Both branches set the dot, because recycled holders may carry the previous row's
            // visibility.
            if (item.isIs_read()) {//是否阅读
                holder.readPoint.setVisibility(View.GONE);
            } else {
                holder.readPoint.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind, replacing the one left from the holder's earlier
            // row; it captures the final item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击回调
                    if (onCourseItemClick != null) onCourseItemClick.OnCourseItemClick();

                    //消息通知
                    // 2、5、6 -> CoursewareActivity，7、8 -> 成绩
                    // 3--公告,4--讨论

                    String msg_type = item.getMsg_type().trim();

                    // The type is compared after trim, so surrounding spaces still match; a type
                    // outside 2 to 8 only fires the callback and opens nothing.
                    if ("2".equals(msg_type) || "5".equals(msg_type) || "6".equals(msg_type)) {
                        ActivityUtils.startCoursewareActivity(mContext, item.getCourse_id(), item.getCourse_name(), item.getCourse_img(), item.getClass_id());
                    } else if ("7".equals(msg_type) || "8".equals(msg_type)) {
                        ActivityUtils.startScoreActivity(mContext, item.getCourse_id(), item.getClass_id());
                    } else if ("3".equals(msg_type)) {//公告
                        ActivityUtils.startAnnounceDetailActivity(mContext, item.getCourse_id(),
                                item.getQuestion_id(),
                                item.getClass_id());
                    } else if ("4".equals(msg_type)) {//讨论
                        // Discussion detail gets the is_self flag in place of the class id that
                        // the announcement branch passes.
                        ActivityUtils.startDiscussDetailActivity(mContext, item.getCourse_id(), item.getQuestion_id(), item.isIs_self());
                    }

                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 messages, positions 0 to 9 are content and position 10 is the footer.
        return mList != null && position < mList.size() ? TYPE_CONTENT : TYPE_LOADDING;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer appears alone; 10 messages give 11 rows.
        return mList == null || mList.size() == 0 ? 0 : mList.size() + 1;
    }


    /**
     * Looks up only the views of its own layout: content fields stay null in a footer holder and
     * loading stays null in a content holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView readPoint;
        TextView time;
        TextView name;
        View root;
        TextView loading;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            root = itemView;
            if (type == TYPE_CONTENT) {
                title = (TextView) itemView.findViewById(R.id.tv_infrom_title);
                readPoint = (ImageView) itemView.findViewById(R.id.iv_read_point);
                time = (TextView) itemView.findViewById(R.id.tv_infrom_time);
                name = (TextView) itemView.findViewById(R.id.tv_infrom_name);
            } else {
                loading = (TextView) itemView.findViewById(R.id.loading);
            }

        }
    }

    public void setOnCourseItemClick(OnCourseItemClick onCourseItemClick) {
        // The click listeners read this field at click time, so setting it later also applies to
        // rows already bound.
        this.onCourseItemClick = onCourseItemClick;
    }

}
