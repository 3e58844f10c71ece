/*
 * Renders the announcement list in a RecyclerView on top of BaseRecyclerAdapter, which handles the
 * optional header, position offsets and click callbacks. onCreate inflates one row layout into
 * MyHolder, and onBind fills it from an AnnounceListBean.ResultsBean with the title, body, praise
 * and reply counts, update time, pinned marker, and the creator's name and avatar.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class AnnounceListAdapter extends BaseRecyclerAdapter<AnnounceListBean.ResultsBean> {

    public AnnounceListAdapter(Context context, List<AnnounceListBean.ResultsBean> list){
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final AnnounceListBean.ResultsBean dataBean) {
        if (viewHolder instanceof MyHolder) {
            final MyHolder holder = (MyHolder) viewHolder;
            holder.titleView.setText(dataBean.getTitle());
            holder.contentView.setText(dataBean.getContent_raw());
            holder.zanView.setText(dataBean.getPraise_num());
            holder.commentView.setText(dataBean.getReply_num());
            // The update time is shown with an "updated" suffix appended.
            holder.timeView.setText(dataBean.getUpdated() + "更新");
            // DataUtils decides from is_top how the pinned marker view is shown.
            DataUtils.setViewIsTop(dataBean.getIs_top(), holder.isTopView);

            // The creator is optional; without it the name is cleared and the default avatar shown.
            AnnounceListBean.ResultsBean.CreateUserBean createUserBean = dataBean.getCreate_user();
            if (createUserBean != null) {
                holder.usernameView.setText(createUserBean.getReal_name());
                ImageLoadUtil.loadImageCircle(context, createUserBean.getAvatar_url(), holder.headView, R.drawable.bg_default_image);
            } else {
                holder.usernameView.setText("");
                ImageLoadUtil.loadImageCircle(context, null, holder.headView, R.drawable.bg_default_image);
            }
        }
    }

    /**
     * An inner class of the base adapter's Holder that looks up each row view once at creation, so
     * binding avoids repeated lookups.
     */
    class MyHolder extends BaseRecyclerAdapter<AnnounceListBean.ResultsBean>.Holder {
        TextView titleView;
        TextView usernameView;
        TextView isTopView;
        TextView contentView;
        TextView zanView;
        TextView commentView;
        TextView timeView;
        ImageView headView;

        public MyHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mViewTitle);
            usernameView = (TextView) itemView.findViewById(R.id.mViewUsername);
            isTopView = (TextView) itemView.findViewById(R.id.mViewIsTop);
            contentView = (TextView) itemView.findViewById(R.id.mViewContent);
            zanView = (TextView) itemView.findViewById(R.id.tv_zan);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            timeView = (TextView) itemView.findViewById(R.id.mViewTime);
            headView = (ImageView) itemView.findViewById(R.id.mViewHead);
        }
    }
}
