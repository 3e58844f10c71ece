/*
 * Binds DiscussListBean items to RecyclerView rows that always show the same author name and
 * default avatar, with each item's HTML content addressed to a fixed reply name and its update
 * time. BaseRecyclerAdapter calls onCreate to inflate a row and onBind to fill it. A tap on the
 * reply text is passed, with the row position, to an optional SubClickListener.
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
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class DiscussCommentListAdapter1 extends BaseRecyclerAdapter<DiscussListBean> {
    private final String TAG="DiscussCommentListAdapter1";

    public DiscussCommentListAdapter1(Context context, List<DiscussListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_comment_list1, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, DiscussListBean item) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            HtmlUtil.fromHtml(DataUtils.getDiscussReplyHtmlContent(context, "小助手", item.getContent()), holder.contentText);
            holder.usernameText.setText("示例平台");
            ImageLoadUtil.loadImageCircle(context,
                    "https://images.example/mobile/default_avatar",
                    holder.headImage);
            holder.timeText.setText(item.getUpdated()+"更新");
            // Reattached on every bind so a recycled holder reports its current position; with no
            // listener set the tap does nothing.
            holder.replyText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (subClickListener != null) {
                        subClickListener.OnSubClickListener(v, position);
                    }
                }
            });
        }

    }

    /****************************************************************************/
    /**
     * 设置 submit event
     */
    private SubClickListener subClickListener;

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public interface SubClickListener {
        void OnSubClickListener(View v, int position);
    }

    /**
     * Caches the avatar, name, content, reply and time views of one row for onBind.
     */
    class MyHolder extends Holder{
        ImageView headImage;
        TextView usernameText,contentText,replyText,timeText;

        public MyHolder(View convertView) {
            super(convertView);
            usernameText = (TextView) convertView.findViewById(R.id.mViewUsername);
            contentText = (TextView) convertView.findViewById(R.id.mViewContent);
            replyText = (TextView) convertView.findViewById(R.id.mViewApply);
            timeText = (TextView) convertView.findViewById(R.id.mViewTime);
            headImage = (ImageView) convertView.findViewById(R.id.mViewHead);

        }
    }

}
