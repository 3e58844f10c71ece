/*
 * Drives a RecyclerView for one announcement's detail page: row 0 is a header with the title,
 * author, praise and reply counts and the body loaded into a web view through X5Browser, followed
 * by one row per reply and a trailing loading row. setDate supplies the header bean together with
 * the replies, setTotalCount controls whether the loading text shows, and setOnItemClickListener
 * routes praise, comment and reply clicks to the caller. The type chosen in getItemViewType
 * decides which layout onCreateViewHolder inflates, which views ViewHolder looks up and which bind
 * method runs.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnouncedDetailListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import java.util.ArrayList;
import java.util.List;

public class AnnounceDetailAdapter extends RecyclerView.Adapter<AnnounceDetailAdapter.ViewHolder> {
    /**
     * Row kinds: the header at position 0, the reply rows, and the footer row after the last
     * reply.
     */
    public static final int TYPE_TITLE    = 1;
    public static final int TYPE_CONTENT  = 2;
    public static final int TYPE_LOADDING = 3;


    private Context mContext;
    private List<AnnouncedDetailListBean> mList;
    private AnnounceDetailBean.ResultsBean.ValueBean valueBean;
    /**
     * Reassigned on every header bind, so it holds only the most recently created browser.
     */
    private X5Browser browser;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with the footer's adapter position to decide whether the loading text is visible.
     */
    private int totalCount = 0;
    /**
     * When true, each reply row shows only its getContent text as a placeholder instead of the
     * author, time and body.
     */
    private boolean isEmptyList = false;

    public AnnounceDetailAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<AnnouncedDetailListBean>();
    }

    /**
     * Clears the adapter's list and copies the given replies into it, then stores the header bean
     * and the empty flag; detailList must not be null for addAll.
     */
    public void setDate(List<AnnouncedDetailListBean> detailList, AnnounceDetailBean.ResultsBean.ValueBean bean, boolean isEmptyList) {
        if (mList != null)  mList.clear();
        this.mList.addAll(detailList);
        this.valueBean = bean;
        this.isEmptyList = isEmptyList;
        this.notifyDataSetChanged();
    }
    /**
     * Unlike setDate, this adopts the caller's list itself and leaves the header bean and empty
     * flag unchanged; a later setDate then clears that same list before refilling it.
     */
    public void setDateList(List<AnnouncedDetailListBean> detailList) {
        this.mList = detailList;
        this.notifyDataSetChanged();
    }
    public void setTotalCount(int count){
        this.totalCount = count;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1 to size are replies, and anything after is the footer; with
        // 3 replies, positions 1 to 3 are content and 4 is the footer.
        return position == 0 ? TYPE_TITLE : ((mList != null && position < mList.size() + 1 ) ? TYPE_CONTENT : TYPE_LOADDING);
    }

    @Override
    public AnnounceDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_TITLE:
                view = (LayoutInflater.from(mContext)).inflate(R.layout.headerview_announce_detail, parent, false);
                break;
            case TYPE_CONTENT:
                view = (LayoutInflater.from(mContext)).inflate(R.layout.item_announce_detail, parent, false);
                break;
            case TYPE_LOADDING:
                view = (LayoutInflater.from(mContext)).inflate(R.layout.item_loading, parent, false);
                break;
            default:
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:
                bindHeader(holder, position);
                break;
            case TYPE_CONTENT:
                bindListView(holder, position);
                break;
            case TYPE_LOADDING:
                // The footer shows its text only while its position is below totalCount; with 3
                // replies the footer sits at 4, so it is visible for totalCount 10 and hidden for
                // 4.
                holder.loadingText.setVisibility(position < totalCount ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list adds the header and the footer, so 3 replies give 5 rows; a null or
        // empty list gives only the header.
        return (mList != null && mList.size() != 0) ? mList.size() + 2 : 1;
    }

    private void bindHeader(ViewHolder holder, int position) {
        // Without a header bean nothing is bound, so the header views stay as inflated or as last
        // bound.
        if (valueBean != null) {
            holder.headerZan.setText(valueBean.getPraise_num() + "");
            DataUtils.setZanView(mContext, valueBean.getIs_praised(), holder.headerZan);
            DataUtils.setViewIsTop(valueBean.getIs_top(), holder.headerFocus);
            holder.headerTitle.setText(valueBean.getTitle());
            holder.headerTime.setText(valueBean.getUpdated() + "更新  ");
            holder.headerComment.setText(valueBean.getReply_num());
            if (valueBean.getCreate_user() != null) {
                ImageLoadUtil.loadImageCircle(mContext, valueBean.getCreate_user().getAvatar_url(),holder.headerHead);
                holder.headerUsername.setText(valueBean.getCreate_user().getReal_name());
            }
            //webView 使用腾讯公布浏览器
            String url = DataUtils.getDiscussDetailUrl(valueBean.getDetail_url());
            // A new X5Browser is wrapped around the holder's web view on each bind, and then the
            // detail URL built from the bean is loaded.
            browser = new X5Browser(mContext, holder.webView);
            browser.loadUrl(url);
            // The listener field is read at click time, so a listener set after binding still
            // receives praise and comment taps.
            holder.headerZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemZanClickListener(v);
                    }
                }
            });
            holder.headerComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemCommentClickListener(v);
                    }
                }
            });
        }
    }

    public void bindListView(ViewHolder holder, final int position) {
        if (mList != null) {
            // In empty mode the placeholder replaces the author, time, body and avatar; otherwise
            // those views are shown again and the placeholder hidden, because a recycled holder
            // may carry either state.
            if (isEmptyList) {
                holder.emptyText.setVisibility(View.VISIBLE);
                holder.itemTime.setVisibility(View.GONE);
                holder.itemContent.setVisibility(View.GONE);
                holder.itemUsername.setVisibility(View.GONE);
                holder.itemHead.setVisibility(View.GONE);
                holder.emptyText.setText(mList.get(position - 1).getContent());
            } else {
                holder.emptyText.setVisibility(View.GONE);
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemContent.setVisibility(View.VISIBLE);
                holder.itemUsername.setVisibility(View.VISIBLE);
                holder.itemHead.setVisibility(View.VISIBLE);
                // The adapter position minus one gives the list index, because the header occupies
                // row 0.
                AnnouncedDetailListBean listBean = mList.get(position - 1);
                holder.itemTime.setText(listBean.getUpdated() + "更新  ");
                holder.itemContent.setText(listBean.getContent_raw());
                // Without a creator the name is blanked and the avatar falls back to the default
                // image, so a recycled row never keeps a previous author.
                if (listBean.getCreate_user() != null) {
                    holder.itemUsername.setText(listBean.getCreate_user().getReal_name());
                    ImageLoadUtil.loadImageCircle(mContext, listBean.getCreate_user().getAvatar_url(), holder.itemHead, R.drawable.bg_default_image);
                } else {
                    holder.itemUsername.setText("");
                    ImageLoadUtil.loadImageCircle(mContext, null, holder.itemHead, R.drawable.bg_default_image);
                }
                // The click reports the list index captured at bind time, not the current adapter
                // position.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       if (onItemClickListener != null) {
                           onItemClickListener.OnItemClickListener(view, position-1);
                       }
                    }
                });
            }

        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds views for all three row types, but only the group matching viewType is looked up; the
     * others stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        ImageView itemHead;
        TextView itemUsername;
        TextView itemContent;
        TextView itemTime;
        TextView loadingText;
        TextView emptyText;

        TextView headerTitle;
        TextView headerFocus;
        TextView headerUsername;
        TextView headerTime;
        TextView headerZan;
        TextView headerComment;
        ImageView headerHead;
        WebView webView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (itemView != null ) {
                switch (viewType) {
                    case TYPE_TITLE:
                        webView = (WebView) itemView.findViewById(R.id.mWebView);
                        headerHead = (ImageView) itemView.findViewById(R.id.mViewHead);
                        headerUsername = (TextView) itemView.findViewById(R.id.mViewUsername);
                        headerComment = (TextView) itemView.findViewById(R.id.tv_comment);
                        headerTime = (TextView) itemView.findViewById(R.id.mViewTime);
                        headerTitle = (TextView) itemView.findViewById(R.id.mViewTitle);
                        headerZan = (TextView) itemView.findViewById(R.id.tv_zan);
                        headerFocus = (TextView) itemView.findViewById(R.id.mBtnFocus);
                        break;
                    case TYPE_CONTENT:
                        itemLayout = itemView.findViewById(R.id.mItemView);
                        emptyText = (TextView) itemView.findViewById(R.id.mEmptyText);
                        itemUsername = (TextView) itemView.findViewById(R.id.mViewUsername);
                        itemContent = (TextView) itemView.findViewById(R.id.mViewContent);
                        itemTime = (TextView) itemView.findViewById(R.id.mViewTime);
                        itemHead = (ImageView) itemView.findViewById(R.id.mViewHead);
                        break;
                    case TYPE_LOADDING:
                        loadingText = (TextView) itemView.findViewById(R.id.loading);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Callbacks to the screen: a tap on a reply row with its list index, and taps on the header's
     * praise and comment views.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(View view, int position);
        void OnItemZanClickListener(View view);
        void OnItemCommentClickListener(View view);

    }
}
