/*
 * Binds the user's own answers, one DiscussMyAskListBean per row. Each row's first reply, if
 * present, supplies the praise count and the answer body. onCreate inflates item_myanswer_list
 * into a MyHolder, and onBind writes title, reply count, update time, badges and the author.
 * toUserName, mDiscussListBean and mContentComment are overwritten by each bind that has replies
 * and keep only the latest such row's values.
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

public class DiscussMyAnswerAdapter extends BaseRecyclerAdapter<DiscussMyAskListBean> {

    private final String TAG = "DiscussMyAskAdapter";

    /**
     * Label passed to DataUtils as the prefix of the answer HTML. It is set to the fixed text 我的回答
     * for every row that has a reply.
     */
    private String toUserName;
    /**
     * First reply of the most recently bound row that had replies. Rows without replies leave it
     * unchanged.
     */
    private DiscussListBean mDiscussListBean;
    private String mContentComment;

    public DiscussMyAnswerAdapter(Context context, List<DiscussMyAskListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myanswer_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, DiscussMyAskListBean data) {
        if (!(holder instanceof MyHolder)) return;
        MyHolder mHolder = (MyHolder) holder;
        mHolder.titleView.setText(data.getTitle());
        // Appending an empty string turns the count into text. Passing a bare int to setText would
        // be read as a string resource id.
        mHolder.replyNumView.setText(data.getReply_num() + "");
        mHolder.timeView.setText(data.getUpdated() + "更新");
        // Only element 0 of reply_list is shown; a null or empty list goes to the placeholder
        // branch.
        if (data.getReply_list() != null && data.getReply_list().size() > 0) {
            mDiscussListBean = data.getReply_list().get(0);
            // The praise count comes from the reply, not the question; a reply with 3 praises
            // shows 3.
            mHolder.zanView.setText(mDiscussListBean.getPraise_num() + "");
            mContentComment = mDiscussListBean.getContent_raw();
            toUserName = "我的回答";
            HtmlUtil.fromHtml(DataUtils.getDiscussMyAnswerHtmlContent(context, toUserName, mContentComment), mHolder.contentView);
        } else {
            // Content and praise text are both reset here, so a recycled row does not keep the
            // previous row's answer or count.
            mHolder.contentView.setText(context.getResources().getString(R.string.discuss_my_ask_no_reply_hint));
            // This passes a resource id, so the view shows the text_zan string.
            mHolder.zanView.setText(R.string.text_zan);
        }
        //设置置顶
        mHolder.topView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_top()) ? View.VISIBLE : View.GONE);
        mHolder.essenceView.setVisibility(DataUtils.isTrueOrFalse(data.getIs_essence()) ? View.VISIBLE : View.GONE);
        // Name and a 20dp circular avatar come from create_user; when there is no user, the name
        // is cleared and the avatar is loaded with a null URL.
        if (data.getCreate_user() != null) {
            mHolder.usernameView.setText(data.getCreate_user().getReal_name());
            ImageLoadUtil.loadImageCircle(context, DataUtils.getThumbUrlHead(data.getCreate_user().getAvatar_url()), SizeConvert.dip2px(context, 20), SizeConvert.dip2px(context, 20), mHolder.headView);
        } else {
            mHolder.usernameView.setText("");
            ImageLoadUtil.loadImageCircle(context, null, mHolder.headView);
        }
    }

    /**
     * The itemView field holds the mItemView child and hides ViewHolder's own itemView field, so
     * inside this class itemView names that child.
     */
    class MyHolder extends Holder {
        TextView usernameView, essenceView, topView, contentView, zanView, titleView, replyNumView, applyView, timeView;
        ImageView headView;
        View itemView;

        public MyHolder(View itemView) {
            super(itemView);
            // Every lookup below uses the constructor parameter, not the field, so each one
            // searches the whole row.
            this.itemView = itemView.findViewById(R.id.mItemView);
            usernameView = (TextView) itemView.findViewById(R.id.mViewUsername);
            essenceView = (TextView) itemView.findViewById(R.id.mViewType);
            topView = (TextView) itemView.findViewById(R.id.mViewIsTop);
            contentView = (TextView) itemView.findViewById(R.id.mViewContent);
            zanView = (TextView) itemView.findViewById(R.id.mViewZan);
            titleView = (TextView) itemView.findViewById(R.id.mViewTitle);
            // The reply count is shown in the view with id mViewComment.
            replyNumView = (TextView) itemView.findViewById(R.id.mViewComment);
            applyView = (TextView) itemView.findViewById(R.id.mViewApply);
            timeView = (TextView) itemView.findViewById(R.id.mViewTime);
            headView = (ImageView) itemView.findViewById(R.id.mViewHead);
        }
    }
}
