/*
 * Binds one discussion-board entry per RecyclerView row. onCreate inflates item_discuss_list into
 * a MyHolder, which caches the row's child views. onBind then fills those views from the row's
 * DiscussListBean: the labelled counts, update time, top and essence badges, an HTML reply body,
 * and the author's name, avatar and degree tag. The toUserName field is rewritten before each use,
 * so no value carries from one row to the next.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * <p>Description:</p> 讨论版上面的列表显示 Adapter
 */

public class DiscussListAdapter extends BaseRecyclerAdapter<DiscussListBean> {

    private final String TAG = "DiscussListAdapter";

    /**
     * Recipient name used as the reply prefix. It is recomputed on every onBind and is empty when
     * the item has no to-reply user.
     */
    private String toUserName;

    public DiscussListAdapter(Context context, List<DiscussListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, DiscussListBean data) {
        // A holder not built by onCreate is skipped, which also makes the cast below safe.
        if (!(holder instanceof MyHolder)) return;
        MyHolder mHolder = (MyHolder) holder;
        DiscussListBean.CreateUser user = data.getCreate_user();
        mHolder.titleView.setText(data.getTitle());
        // Counts are concatenated after their labels, so a reply_num of 5 shows as 回答 5.
        mHolder.replyNumView.setText("回答 " + data.getReply_num());
        mHolder.readNumView.setText("阅读 " + data.getRead_num());
        mHolder.timeView.setText(data.getUpdated() + "更新");
        //设置置顶
        mHolder.topView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_top()) ? View.VISIBLE : View.GONE);
        // Both badges go through DataUtils.isTrueOrFalse on the raw flag. GONE, rather than
        // INVISIBLE, frees the badge's space when the flag is unset.
        mHolder.essenceView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_essence()) ? View.VISIBLE : View.GONE);
        //设置回复内容
        toUserName = data.getTo_rreply_user() != null ? data.getTo_rreply_user().getReal_name() : "";
        // The body is shown only when the raw content is non-empty. It is trimmed, then DataUtils
        // wraps it with toUserName into HTML for HtmlUtil to render.
        if (!TextUtils.isEmpty(data.getContent_raw())) {
            mHolder.contentView.setVisibility(View.VISIBLE);
            HtmlUtil.fromHtml(DataUtils.getDiscussReplyHtmlContent(context, toUserName, data.getContent_raw().trim()), mHolder.contentView);
        } else {
            // The body is hidden explicitly because a recycled holder may still show the previous
            // row's body.
            mHolder.contentView.setVisibility(View.GONE);
        }
        // Both branches set name, avatar and degree, so a recycled row never keeps the previous
        // author's values.
        if (user != null) {
            mHolder.usernameView.setText(user.getReal_name());
            // The avatar is a circle 20dp by 20dp, converted to pixels for the device, loaded from
            // the thumbnail URL DataUtils derives.
            ImageLoadUtil.loadImageCircle(context, DataUtils.getThumbUrlHead(user.getAvatar_url()), SizeConvert.dip2px(context, 20), SizeConvert.dip2px(context, 20), mHolder.headView);
            DataUtils.setViewTagDegree(user.getIdentity(), mHolder.degreeView);
        } else {
            mHolder.usernameView.setText("");
            // A null URL and an empty identity are still passed, so the head and degree views are
            // rebound rather than left from the last bind.
            ImageLoadUtil.loadImageCircle(context, null, mHolder.headView);
            DataUtils.setViewTagDegree("", mHolder.degreeView);
        }
    }

    /**
     * Looks up each child view once, at creation, so onBind does no lookups; the ids must exist in
     * item_discuss_list.
     */
    class MyHolder extends Holder {
        TextView titleView, usernameView, degreeView, essenceView, topView, contentView, replyNumView, readNumView, timeView;
        ImageView headView;

        public MyHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.mViewTitle);
            usernameView = (TextView) itemView.findViewById(R.id.mViewUsername);
            degreeView = (TextView) itemView.findViewById(R.id.mViewDegree);
            essenceView = (TextView) itemView.findViewById(R.id.mViewType);
            topView = (TextView) itemView.findViewById(R.id.mViewIsTop);
            contentView = (TextView) itemView.findViewById(R.id.mViewContent);
            // The reply count is shown in the view with id mViewApplyNum.
            replyNumView = (TextView) itemView.findViewById(R.id.mViewApplyNum);
            readNumView = (TextView) itemView.findViewById(R.id.mViewReadNum);
            timeView = (TextView) itemView.findViewById(R.id.mViewTime);
            headView = (ImageView) itemView.findViewById(R.id.mViewHead);
        }
    }
}
