/*
 * Feeds a RecyclerView with discussion notification messages plus one footer row, with the same
 * structure as CourseNotifyAdapter. setDate copies the given messages into the adapter's own list
 * and setTotalCount stores the overall count, and each call refreshes every row. The footer sits
 * at the index equal to the list size, and its text is shown only while that index is below
 * totalCount. Message rows show text, time and an unread dot. A click calls the optional listener
 * and then routes by message type to courseware, score, announcement or discussion screens.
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

public class DiscussNotifyAdapter extends RecyclerView.Adapter<DiscussNotifyAdapter.ViewHolder> {


    /**
     * Created empty and never replaced; setDate clears and refills this same list.
     */
    private List<MessageCourseDataBean> mList;
    private Context mContext;
    /**
     * Zero until setTotalCount runs, which keeps the footer text hidden because every footer
     * position is at least 0.
     */
    private int totalCount=0;
    private OnDiscussItemClick onDiscussItemClick;

    /**
     * Notified on any message click, ahead of navigation, with no item data.
     */
    public interface OnDiscussItemClick {
        void OnDiscussItemClick();
    }

    public DiscussNotifyAdapter(Context mContext) {
        mList = new ArrayList<>();
        this.mContext = mContext;
    }

    //设置数据
    public void setDate(List<MessageCourseDataBean> list){
        // addAll copies the elements into the adapter's list, so the caller may reuse its own
        // list; passing null throws.
        if (mList!=null){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setTotalCount(int totalCount) {
        // Triggers a full rebind so the footer recomputes its visibility.
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * The only two values getItemViewType returns; onCreateViewHolder inflates
     * item_course_infrom_frag for 1 and item_loading for 2.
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

        return new DiscussNotifyAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Must agree with the type used at creation, or the holder would lack the views this
        // branch touches.
        int viewType = getItemViewType(position);

        // 2 is TYPE_LOADDING.
        if (viewType == 2) {
            // The loading row's position equals the item count, and the row hides once that
            // reaches totalCount. With 5 of 30 loaded it shows; with 30 of 30 it hides.
            holder.loading.setVisibility(position >= totalCount ? View.GONE : View.VISIBLE);
        } else {
            // Safe to index because content type is only given to positions below mList.size().
            final MessageCourseDataBean item = mList.get(position);
            holder.title.setText(item.getContent());
            holder.time.setText(TimeUtils.TZ2ymdh(item.getCreated()));

            // Visibility is set either way, as recycled holders keep the dot state of their
            // previous row.
            if (item.isIs_read()) {//是否阅读
                holder.readPoint.setVisibility(View.GONE);
            } else {
                holder.readPoint.setVisibility(View.VISIBLE);
            }

            // Replaced on every bind so a recycled row never keeps the old item's click target.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击回调
                    if (onDiscussItemClick != null) onDiscussItemClick.OnDiscussItemClick();

                    //消息通知
                    // 2、5、6 -> CoursewareActivity，7、8 -> 成绩
                    // 3--公告,4--讨论

                    String msg_type = item.getMsg_type().trim();

                    // Trimmed codes 2, 5 and 6 open courseware with course name and image, while 7
                    // and 8 open scores with course and class id only.
                    if ("2".equals(msg_type) || "5".equals(msg_type) || "6".equals(msg_type)){
                        ActivityUtils.startCoursewareActivity(mContext, item.getCourse_id(), item.getCourse_name(), item.getCourse_img(),item.getClass_id());
                    }else if ("7".equals(msg_type)||"8".equals(msg_type)){
                        ActivityUtils.startScoreActivity(mContext,item.getCourse_id(),item.getClass_id());
                    }else if ("3".equals(msg_type)){//公告
                        ActivityUtils.startAnnounceDetailActivity(mContext, item.getCourse_id(),
                                item.getQuestion_id(),
                                item.getClass_id());
                    }else if ("4".equals(msg_type)){//讨论
                        // Passes the question id and is_self flag for the discussion screen.
                        ActivityUtils.startDiscussDetailActivity(mContext,item.getCourse_id(),item.getQuestion_id(),item.isIs_self());
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 messages make positions 0 to 2 content and position 3 the footer.
        return mList != null && position < mList.size() ? TYPE_CONTENT : TYPE_LOADDING;
    }

    @Override
    public int getItemCount() {
        // 0 rows for an empty list, otherwise one more than the list size to hold the footer.
        return mList==null||mList.size()==0?0:mList.size()+1;
    }


    /**
     * Fields are filled by type, so bind code must use only the fields of the matching type.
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
            }else {
                loading = (TextView) itemView.findViewById(R.id.loading);
            }

        }
    }

    public void setOnDiscussItemClick(OnDiscussItemClick onDiscussItemClick) {
        // Read when a row is clicked, so rows bound earlier also use a newly set listener.
        this.onDiscussItemClick = onDiscussItemClick;
    }
}
