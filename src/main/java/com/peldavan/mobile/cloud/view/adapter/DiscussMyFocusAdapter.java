/*
 * Shows questions the user follows, one DiscussMyAskListBean per row, in the item_discuss_list
 * layout. onCreate builds a MyHolder that looks up the child views once. onBind writes title,
 * labelled counts, update time, top and essence badges, a preview of the first reply prefixed with
 * its author's name, and the asker's name, avatar and degree tag. The shared fields toUserName,
 * mDiscussListBean and mContentComment are overwritten by each bind that has replies, so they hold
 * only the latest such row's values.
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
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * <p>Description:</p> 讨论版上面的列表显示 Adapter
 */

public class DiscussMyFocusAdapter extends BaseRecyclerAdapter<DiscussMyAskListBean> {

    private final String TAG = "DiscussMyAskAdapter";

    /**
     * Author name of the bound row's first reply, or empty when that reply has no create_user.
     */
    private String toUserName;
    /**
     * First entry of the most recent non-empty reply_list; rows without replies leave it as it
     * was.
     */
    private DiscussListBean mDiscussListBean;
    /**
     * Raw content of that first reply, passed to DataUtils to build the preview HTML.
     */
    private String mContentComment;

    public DiscussMyFocusAdapter(Context context, List<DiscussMyAskListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, DiscussMyAskListBean data) {
        // The guard lets the cast below run only on holders this adapter created.
        if (!(holder instanceof MyHolder)) return;
        MyHolder mHolder = (MyHolder) holder;
        DiscussMyAskListBean.CreateUser user = data.getCreate_user();
        mHolder.titleView.setText(data.getTitle());
        mHolder.replyNumView.setText("回答 " + data.getReply_num());
        mHolder.readNumView.setText("阅读 " + data.getRead_num());
        // The update time is the raw updated string followed by 更新.
        mHolder.timeView.setText(data.getUpdated() + "更新");
        //设置置顶
        mHolder.topView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_top()) ? View.VISIBLE : View.GONE);
        // Each badge is GONE unless DataUtils.isTrueOrFalse accepts its flag, so the badge row
        // closes up when a flag is unset.
        mHolder.essenceView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_essence()) ? View.VISIBLE : View.GONE);
        // Only element 0 of a non-null, non-empty reply_list is previewed; otherwise the no-reply
        // hint string is shown.
        if (data.getReply_list() != null && data.getReply_list().size() > 0) {
            mDiscussListBean = data.getReply_list().get(0);
            mContentComment = mDiscussListBean.getContent_raw();
            // A missing reply author gives an empty name, and the preview still renders.
            toUserName = mDiscussListBean.getCreate_user() != null ? mDiscussListBean.getCreate_user().getReal_name() : "";
            HtmlUtil.fromHtml(DataUtils.getDiscussAskHtmlContent(context, toUserName, mContentComment), mHolder.contentView);
        } else {
            // Setting the hint overwrites any preview a recycled holder still shows.
            mHolder.contentView.setText(context.getResources().getString(R.string.discuss_my_ask_no_reply_hint));
        }
        // Both branches touch name, avatar and degree, so no value from an earlier row remains.
        if (user != null) {
            mHolder.usernameView.setText(user.getReal_name());
            // 20dp is converted to pixels for both width and height, and the thumbnail URL comes
            // from DataUtils.getThumbUrlHead.
            ImageLoadUtil.loadImageCircle(context, DataUtils.getThumbUrlHead(user.getAvatar_url()), SizeConvert.dip2px(context, 20), SizeConvert.dip2px(context, 20), mHolder.headView);
            DataUtils.setViewTagDegree(user.getIdentity(), mHolder.degreeView);
        } else {
            mHolder.usernameView.setText("");
            ImageLoadUtil.loadImageCircle(context, null, mHolder.headView);
            DataUtils.setViewTagDegree("", mHolder.degreeView);
        }
    }

    /**
     * Caches item_discuss_list children once per holder; mViewType is the essence badge and
     * mViewIsTop the top badge.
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
            replyNumView = (TextView) itemView.findViewById(R.id.mViewApplyNum);
            readNumView = (TextView) itemView.findViewById(R.id.mViewReadNum);
            timeView = (TextView) itemView.findViewById(R.id.mViewTime);
            headView = (ImageView) itemView.findViewById(R.id.mViewHead);
        }
    }
}
