/*
 * Shows a discussion detail as one RecyclerView list: adapter position 0 is a header built from a
 * DiscussDetailBean, positions 1 to n hold the n answers in mList, and one last position is a
 * loading footer. The header reuses a single WebView, created once, to load the detail page, and
 * lists attached files through a second adapter. Answer rows show text, counts, author and up to
 * nine images; initViewImage picks the visible cells and setViewDataImage fills them. Follow,
 * view-all and praise clicks clear isloadUrlEnable before calling their listener, so the next
 * header bind skips reloading the page.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.FilesBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.JustifyTextView;
import com.peldavan.mobile.cloud.view.widget.MyListView;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import java.util.ArrayList;
import java.util.List;

public class DiscussDetailAdapter extends RecyclerView.Adapter<DiscussDetailAdapter.ViewHolder> {
    /**
     * 总数
     */
    private int totalCount = 0;

    /**
     * 内容
     */
    private List<WriteAnswerListBean> mList;
    /**
     * Scratch value overwritten by every answer bind; the click listeners capture the list index,
     * not this item.
     */
    private WriteAnswerListBean mDataItem;
    /**
     * Header data; while it is null the header bind sets nothing at all.
     */
    private DiscussDetailBean mDataValue;

    /**
     * 区分布局的关键，不同的布局，不同的类型.
     */
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_HEADER = 1;
    /**
     * Used for every position after the last answer, which is only the single footer.
     */
    public static final int TYPE_LOADDING = 3;
    private Context mContext;
    /**
     * Created on the first header bind that has files; later binds hand it the new list through
     * setData instead of creating another.
     */
    private DiscussFilesListAdapter mAdapterFiles;
    /**
     * Wraps mWebView together with the callback held when it was built, and is never rebuilt, so a
     * callback set after the first page load never reaches it.
     */
    private X5Browser browser;
    /**
     * 图片
     */
    private List<String> mDataImages;
    /**
     * Number of images shown for the answer being bound, capped at nine before it is stored.
     */
    private int countImgSize = 0;
    /**
     * Screen width in pixels, read once in the constructor.
     */
    private int screenWidth = 0;
    /**
     * Width the image sizes are derived from: screen width minus the pixel value
     * SizeConvert.dip2px gives for 40. If that value is 120, a 1080 px screen gives 960.
     */
    private int maxItemWidth = 0;
    /**
     * Scratch value rewritten by each image sizing call, so it only holds for the view currently
     * being sized.
     */
    private int maxWidth = 0;
    /**
     * Scratch layout params, reassigned from the view being sized on each call.
     */
    private ViewGroup.LayoutParams lp;
    /**
     * One WebView shared by every header bind; null until the first bind that loads the page.
     */
    private WebView mWebView;
    private CustomWebViewClientCallBack mClientCallBack;
    /**
     * One-shot switch: when false, the next header bind with data skips the page load and hides
     * the progress bar, then sets it back to true.
     */
    private boolean isloadUrlEnable = true;
    /**
     * Progress bar of the header that last started a page load; null before any load.
     */
    private ProgressBar mProgressBar;
    /**
     * When true, the next header bind that would load the page skips loadUrl, and that bind clears
     * it again.
     */
    private boolean isH5UnUpdate;
    /**
     * Both this and isMyAnswerDetailFlag must be true for the header to show the view-all-answers
     * link instead of the counts.
     */
    private boolean isMyAnswerDetail;
    private boolean isMyAnswerDetailFlag;

    /**
     * Null until a header bind has started a page load.
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Only the next header bind with data reads this; that bind resets it to true.
     */
    public void setIsloadUrlEnable(boolean isloadUrlEnable) {
        this.isloadUrlEnable = isloadUrlEnable;
    }

    public CustomWebViewClientCallBack getClientCallBack() {
        return mClientCallBack;
    }

    /**
     * Must be called before the first header bind that loads the page, because the browser copies
     * the callback when it is built.
     */
    public void setClientCallBack(CustomWebViewClientCallBack clientCallBack) {
        this.mClientCallBack = clientCallBack;
    }

    /**
     * Null until the header has loaded the page once.
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Skips only the next page load; the header bind clears it afterwards.
     */
    public void setH5UnUpdate(boolean isH5UnUpdate) {
        this.isH5UnUpdate = isH5UnUpdate;
    }

    public void setMyAnswerDetail(boolean myAnswerDetail) {
        isMyAnswerDetail = myAnswerDetail;
    }

    public void setMyAnswerDetailFlag(boolean myAnswerDetailFlag) {
        isMyAnswerDetailFlag = myAnswerDetailFlag;
    }

    /**
     * Looks up only the views of its own view type; the fields of other types stay null, so each
     * bind path must touch only the fields of its own type. With a null itemView nothing is looked
     * up.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView headerAvatar;
        TextView headerUsername;
        FrameLayout webContainer;
        TextView focusButton;
        TextView titleView;
        TextView updateTimeView;
        TextView commentAllView;
        MyListView filesListView;
        TextView emptyText;
        ProgressBar progressBar;

        View itemLayout;
        TextView username;
        TextView zanView;
        TextView typeView;
        TextView topView;
        JustifyTextView contentView;
        TextView commentView;
        TextView timeView;
        ImageView avatarView;
        ImageView singleImageView;
        LinearLayout moreImagesLayout;
        LinearLayout imageBox1;
        LinearLayout imageBox2;
        LinearLayout imageBox3;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        ImageView image6;
        ImageView image7;
        ImageView image8;
        ImageView image9;

        TextView loadingView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if(itemView!=null){
                switch (viewType){
                    case TYPE_HEADER:
                        headerAvatar = (ImageView) itemView.findViewById(R.id.mViewHeadHeaderView);
                        titleView = (TextView)itemView.findViewById(R.id.mViewTitle);
                        headerUsername = (TextView) itemView.findViewById(R.id.mViewUsernameHeaderView);
                        focusButton = (TextView) itemView.findViewById(R.id.mBtnFocus);
                        commentAllView = (TextView) itemView.findViewById(R.id.mViewCommentAll);
                        updateTimeView = (TextView) itemView.findViewById(R.id.mViewUpdateTime);
                        focusButton = (TextView) itemView.findViewById(R.id.mBtnFocus);
                        webContainer = (FrameLayout) itemView.findViewById(R.id.mWebView);
                        progressBar = (ProgressBar) itemView.findViewById(R.id.mProgressBar);
                        filesListView = (MyListView) itemView.findViewById(R.id.mListViewFiles);
                        emptyText = (TextView) itemView.findViewById(R.id.mEmptyText);

                        break;
                    case TYPE_CONTENT:
                        itemLayout = itemView.findViewById(R.id.mItemView);
                        username = (TextView) itemView.findViewById(R.id.mViewUsername);
                        typeView = (TextView)itemView.findViewById(R.id.mViewType);
                        topView = (TextView)itemView.findViewById(R.id.mViewIsTop);
                        contentView = (JustifyTextView) itemView.findViewById(R.id.mViewContent);
                        zanView = (TextView) itemView.findViewById(R.id.mViewZan);
                        commentView = (TextView) itemView.findViewById(R.id.mViewComment);
                        timeView = (TextView) itemView.findViewById(R.id.mViewTime);
                        avatarView = (ImageView) itemView.findViewById(R.id.mViewHead);
                        singleImageView = (ImageView) itemView.findViewById(R.id.mViewImageSingle);
                        moreImagesLayout = (LinearLayout) itemView.findViewById(R.id.mViewImageMore);
                        imageBox1 = (LinearLayout) itemView.findViewById(R.id.mViewBox1);
                        imageBox2 = (LinearLayout) itemView.findViewById(R.id.mViewBox2);
                        imageBox3 = (LinearLayout) itemView.findViewById(R.id.mViewBox3);
                        image1 = (ImageView) itemView.findViewById(R.id.mViewImage1);
                        image2 = (ImageView) itemView.findViewById(R.id.mViewImage2);
                        image3 = (ImageView) itemView.findViewById(R.id.mViewImage3);
                        image4 = (ImageView) itemView.findViewById(R.id.mViewImage4);
                        image5 = (ImageView) itemView.findViewById(R.id.mViewImage5);
                        image6 = (ImageView) itemView.findViewById(R.id.mViewImage6);
                        image7 = (ImageView) itemView.findViewById(R.id.mViewImage7);
                        image8 = (ImageView) itemView.findViewById(R.id.mViewImage8);
                        image9 = (ImageView) itemView.findViewById(R.id.mViewImage9);
                        break;
                    // The footer layout holds just this one text view.
                    case TYPE_LOADDING:
                        loadingView = (TextView) itemView.findViewById(R.id.loading);
                        break;
                }

            }
        }
    }

    /**
     * The context is later cast to Activity when an image is tapped, so it has to be an Activity.
     * Screen width and maxItemWidth are computed here once and never refreshed.
     */
    public DiscussDetailAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        screenWidth = SystemUtils.getScreenSize(mContext)[0];
        maxItemWidth = screenWidth - SizeConvert.dip2px(mContext,40);
    }

    /**
     * Gets clicks on an answer's praise count with its list index, which is the adapter position
     * minus one, captured when the row was bound.
     */
    public interface SubClickListener {
        void OnSubClickListener(View v,int position);
    }

    /**
     * Gets clicks on an answer's reply count; unlike the praise click it leaves isloadUrlEnable
     * untouched.
     */
    public interface CommentClickListener {
        void OnCommentClickListener(View v,int position);
    }

    /**
     * Gets clicks on the header's view-all link, which is wired only in my-answer mode.
     */
    public interface CommentAllClickListener {
        void OnCommentAllClickListener(View v);
    }

    /**
     * Gets clicks on the header's follow button.
     */
    public interface FocusClickListener {
        void OnFocusClickListener(View v);
    }

    /**
     * Every listener may stay null; each click handler checks for null before calling.
     */
    private CommentAllClickListener commentAllClickListener;
    private FocusClickListener focusClickListener;
    private SubClickListener subClickListener;
    private CommentClickListener commentClickListener;
    private OnItemClickListener onItemClickListener;
    public void setFocusClickListener(FocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }

    public void setCommentAllClickListener(CommentAllClickListener commentAllClickListener) {
        this.commentAllClickListener = commentAllClickListener;
    }

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Gets clicks anywhere on an answer row, with the row's list index.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(View v, int position);
    }

    /**
     * Replaces all answers and the header data, then rebinds every row, so the header reloads the
     * page unless isloadUrlEnable or isH5UnUpdate says otherwise. data is handed straight to
     * addAll.
     */
    public void setData(List<WriteAnswerListBean> data,DiscussDetailBean dataValue) {
        if(mList!=null) {
            mList.clear();
        }
        mList.addAll(data);
        mDataValue=dataValue;
        this.notifyDataSetChanged();
    }

    /**
     * Appends answers below those already loaded without rebinding the header, so the page is not
     * reloaded.
     */
    public void addData(List<WriteAnswerListBean> data) {
        mList.addAll(data);
        if (data != null) {
            // The new answers follow the header and the old answers; the footer moves behind them.
            notifyItemRangeInserted(mList.size() - data.size() + 1, data.size());
            // Example: with 10 answers loaded and 5 added the list holds 15, the insert covers
            // positions 11 to 15, and the footer now at 16 is rebound so its visibility is checked
            // against totalCount again.
            notifyItemChanged(mList.size() + 1);
        }
    }
    /**
     * Returns the adapter's own list, so a change made through it shows only after a notify call.
     */
    public List<WriteAnswerListBean> getData(){
        return mList;
    }

    /**
     * 无数据时只显示头部，否则为头部、列表和加载项
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Example: 0 answers gives 1 row, the header alone, whose emptyText then shows; 10 answers
        // give 12 rows.
        int count;
        if (mList == null || mList.size() == 0) {
            count = 1;//一个0条记录的提示
        } else {
            count = mList.size() + 2;//FootView和HeadView
        }
        return count;
    }

    /**
     * Does not notify; the value is read the next time the footer is bound.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 answers: position 0 is the header, 1 to 3 are answers, 4 is the footer.
        // With no answers only position 0 exists.
        if (position == 0) {
            //头部
            return TYPE_HEADER;
        } else if (mList != null && position < mList.size() + 1) {
            return TYPE_CONTENT;
        }
        return TYPE_LOADDING;
    }

    /**
     * 对RecyclerView用的ViewHolder做装饰
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout, and ViewHolder looks up only that layout's ids.
        View v = null;
        switch (viewType) {
            case TYPE_HEADER:
                v = LayoutInflater.from(mContext).inflate(R.layout.headerview_act_discuss_detail_recycler, parent, false);
                break;
            case TYPE_CONTENT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_detail_comment_list, parent, false);
                break;
            case TYPE_LOADDING:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
                break;
        }

        ViewHolder vh = new ViewHolder(v, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()){
            case TYPE_HEADER:
                bindHeader(viewHolder, position);
                break;
            case TYPE_CONTENT:
                // Answer rows start at position 1 because of the header, so the list index is the
                // position minus one.
                bindListView(viewHolder, position -1);
                break;
            case TYPE_LOADDING:
                // The footer sits at list size plus one and shows while that is below totalCount.
                // Example: totalCount 30 with 10 answers puts it at 11, visible; with 29 answers
                // it is at 30, hidden.
                viewHolder.loadingView.setVisibility(position >= totalCount ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * position is unused, and with no header data the bind sets nothing, including the
     * isloadUrlEnable reset.
     */
    private void bindHeader(ViewHolder holder, final int position) {
        if(mDataValue!=null){
            if(mDataValue.getCreate_user()!=null) {
                ImageLoadUtil.loadImageCircle(mContext,
                        DataUtils.getThumbUrlHead(mDataValue.getCreate_user().getAvatar_url()),holder. headerAvatar);
                holder.headerUsername.setText(mDataValue.getCreate_user().getReal_name());
            }
            DataUtils.setFocusView(MyApp.mContext, mDataValue.getIs_followed(), mDataValue.getIsself(), holder.focusButton);
            // A count of 1 means the header is the only row, that is, there are no answers.
            holder.emptyText.setVisibility(getItemCount()==1?View.VISIBLE:View.GONE);
            holder.titleView.setText(mDataValue.getTitle());
            holder.updateTimeView.setText(mDataValue.getUpdated() + "更新  ");
            // My-answer mode shows a link to all answers in place of the reply and read counts.
            if(isMyAnswerDetail&& isMyAnswerDetailFlag){
                holder.commentAllView.setText("查看全部回答");
                holder.commentAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (commentAllClickListener != null) {
                        // Clearing the flag before the callback keeps the rebind that callback may
                        // cause from reloading the page.
                        isloadUrlEnable = false;
                        commentAllClickListener.OnCommentAllClickListener(v);
                    }
                }
            });
            }else {
                holder.commentAllView.setText("回答 " +
                        mDataValue.getReply_num() + "       " +
                        "阅读 " + mDataValue.getRead_num());
            }
            if(isloadUrlEnable) {
                String url = DataUtils.getDiscussDetailUrl(mDataValue.getDetail_url());
                // Created only once and added to the container only on creation; later binds reuse
                // it as it is.
                if (mWebView == null) {
                    // Built on the application context, so the WebView does not hold the Activity;
                    // it is made non-focusable with no scrollbars or scroll container.
                    mWebView = new WebView(mContext.getApplicationContext());
                    mWebView.setScrollContainer(false);
                    mWebView.setVerticalScrollBarEnabled(false);
                    mWebView.setHorizontalScrollBarEnabled(false);
                    mWebView.setFocusableInTouchMode(false);
                    mWebView.setFocusable(false);
                    holder.webContainer.addView(mWebView);
                }
                if (browser == null) {
                    browser = new X5Browser(mContext, mWebView, mClientCallBack);
                }
                // Page loads can be skipped once through setH5UnUpdate; only a real load sets
                // mProgressBar and shows the bar.
                if(!isH5UnUpdate) {
                    browser.loadUrl(url);
                    //获取webview 加载进度条
                    mProgressBar = holder.progressBar;
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                // Cleared whether or not the load was skipped, so it covers one bind only.
                isH5UnUpdate = false;
            }else {
                holder.progressBar.setVisibility(View.GONE);
            }
            // Reset here so only the bind right after a flagged click skips the page load.
            isloadUrlEnable = true;

            holder.focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (focusClickListener != null) {
                        // Cleared before the callback for the same reason as the view-all click.
                        isloadUrlEnable = false;
                        focusClickListener.OnFocusClickListener(v);
                    }
                }
            });
            final List<FilesBean> filesList =mDataValue.getFile_list();
            if(filesList!=null &&filesList.size()>0) {
                holder.filesListView.setVisibility(View.VISIBLE);
                // The files adapter is attached only on this first creation; later binds only swap
                // its data.
                if(mAdapterFiles==null) {
                    mAdapterFiles = new DiscussFilesListAdapter(mContext, filesList);
                    holder.filesListView.setAdapter(mAdapterFiles);
                }else {
                    mAdapterFiles.setData(filesList);
                    mAdapterFiles.notifyDataSetChanged();
                }
                holder.filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // isFastClick filters rapid repeat taps; the URL comes from the files
                        // adapter's current data, so it follows lists passed in later through
                        // setData.
                        if (!MyApp.isFastClick()) {
                            DataUtils.downloadFilesUseBrowser(mContext,mAdapterFiles.getData().get(position).getUrl());
                        }
                    }
                });
            }

        }

    }

    /**
     * position is a list index, already adjusted for the header, not an adapter position.
     */
    public void bindListView(ViewHolder holder, final int position) {
        if(mList!=null) {
            mDataItem = mList.get(position);

            // Empty raw content hides the text view; otherwise the trimmed text is shown.
            holder.contentView.setVisibility(TextUtils.isEmpty(mDataItem.getContent_raw())?View.GONE:View.VISIBLE);
            if (!TextUtils.isEmpty(mDataItem.getContent_raw()))
                holder.contentView.setText(mDataItem.getContent_raw().trim());
            // Concatenating with an empty string turns the count into text for setText.
            holder.zanView.setText(""+mDataItem.getPraise_num());
            holder.commentView.setText(""+mDataItem.getRreply_num());
            holder.timeView.setText(mDataItem.getUpdated() + "更新");
            if (mDataItem.getCreate_user() != null) {
                holder.username.setText(mDataItem.getCreate_user().getReal_name());
                ImageLoadUtil.loadImageCircle(MyApp.mContext,
                        DataUtils.getThumbUrlHead(mDataItem.getCreate_user().getAvatar_url()),
                        SizeConvert.dip2px(MyApp.mContext, 20), SizeConvert.dip2px(MyApp.mContext, 20),
                        holder.avatarView);
            } else {
                // Without an author the name is cleared and null is passed as the avatar URL, so a
                // reused row keeps no earlier author's name.
                holder.username.setText("");
                ImageLoadUtil.loadImageCircle(MyApp.mContext, null, holder.avatarView);
            }

            // is_top controls topView and is_essence controls typeView, each through
            // DataUtils.isTrueOrFalse.
            holder.topView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_top())?View.VISIBLE:View.GONE);
            holder.typeView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_essence())?View.VISIBLE:View.GONE);
            if ( mDataItem.getImage_list()!=null && mDataItem.getImage_list().size() > 0) {
                mDataImages = new ArrayList<>();
                // Only the first nine images are copied; with 12 images, indexes 0 to 8 are kept.
                if(mDataItem.getImage_list().size()>9){
                    for(int i=0;i<9;i++) {
                        mDataImages.add(mDataItem.getImage_list().get(i));
                    }
                }else {
                    mDataImages.addAll(mDataItem.getImage_list());
                }
                countImgSize = mDataImages.size();

                //设置 图片 View  显示的个数
                initViewImage(holder, countImgSize);
                //设置 图片 View  显示的数据
                setViewDataImage(holder, mDataImages);
            }  else {
                //解决recyclerView 滑动数据紊乱问题
                holder.singleImageView.setVisibility(View.GONE);
                holder.moreImagesLayout.setVisibility(View.GONE);
            }
            // Styles the praise count for the item's praised state before its click handler is
            // set.
            DataUtils.setZanView(mContext,mDataItem.getIs_praised(),holder.zanView);
            holder.zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(subClickListener!=null){
                        // The praise click also clears isloadUrlEnable, so a rebind it causes
                        // leaves the page alone.
                        isloadUrlEnable = false;
                        subClickListener.OnSubClickListener(v,position);
                    }
                }
            });
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(commentClickListener!=null){
                        commentClickListener.OnCommentClickListener(v,position);
                    }
                }
            });
            // The whole row reports its list index, captured at bind time.
            holder.itemLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClickListener(v, position);
                    }
                }
            });

        }
    }

    /**
     * 设置 图片 View  显示的个数
     */
    private void initViewImage(ViewHolder holder, int countImgSize) {
        // Holders are reused, so every image view is made visible first and each case below hides
        // only what its count does not use.
        holder.singleImageView.setVisibility(View.VISIBLE);
        holder.moreImagesLayout.setVisibility(View.VISIBLE);
        holder.imageBox1.setVisibility(View.VISIBLE);
        holder.imageBox2.setVisibility(View.VISIBLE);
        holder.imageBox3.setVisibility(View.VISIBLE);
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        holder.image4.setVisibility(View.VISIBLE);
        holder.image5.setVisibility(View.VISIBLE);
        holder.image6.setVisibility(View.VISIBLE);
        holder.image7.setVisibility(View.VISIBLE);
        holder.image8.setVisibility(View.VISIBLE);
        holder.image9.setVisibility(View.VISIBLE);

        // Counts above nine are treated as nine.
        switch (countImgSize>9?9:countImgSize) {
            // bindListView calls this only with at least one image, so this case is not reached
            // from there.
            case 0:
                holder.singleImageView.setVisibility(View.GONE);
                holder.moreImagesLayout.setVisibility(View.GONE);
                break;
            case 1://显示单张图片
                holder.moreImagesLayout.setVisibility(View.GONE);
                break;
            // Two images: image3 is INVISIBLE, which keeps its space unlike GONE, and the second
            // and third boxes are removed; setViewDataImage then fills image1 and image2.
            case 2:

                holder.singleImageView.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.imageBox2.setVisibility(View.GONE);
                holder.imageBox3.setVisibility(View.GONE);
                break;
            case 3:

                holder.singleImageView.setVisibility(View.GONE);
                holder.imageBox2.setVisibility(View.GONE);
                holder.imageBox3.setVisibility(View.GONE);
                break;
            // Four images: image3 and image6 are invisible and the third box is removed, leaving
            // image1, image2, image4 and image5, the four views setViewDataImage fills.
            case 4:

                holder.singleImageView.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.imageBox3.setVisibility(View.GONE);
                break;
            case 5:

                holder.singleImageView.setVisibility(View.GONE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.imageBox3.setVisibility(View.GONE);
                break;
            case 6:
                holder.singleImageView.setVisibility(View.GONE);
                holder.imageBox3.setVisibility(View.GONE);
                break;
            // Seven images: image8 and image9 are invisible, leaving image1 to image7 for the
            // data.
            case 7:
                holder.singleImageView.setVisibility(View.GONE);
                holder.image8.setVisibility(View.INVISIBLE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 8:

                holder.singleImageView.setVisibility(View.GONE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 9:
                holder.singleImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置 图片 View  显示的数据
     *
     * @param mDataImages
     */
    private void setViewDataImage(ViewHolder holder, final List<String> mDataImages) {
        // Each case must fill exactly the image views initViewImage left visible for the same
        // count; a list longer than nine matches no case.
        if(mDataImages!=null) {
            switch (mDataImages.size()) {
                case 1:
                    maxWidth = maxItemWidth;
                    lp = holder.singleImageView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // WRAP_CONTENT is -2, so neither comparison can pick it and both sides become
                    // maxWidth / 3. Example: 960 gives a 320 by 320 layout.
                    lp.width = (lp.width > maxWidth / 3 ? lp.width : maxWidth / 3);
                    lp.height = (lp.height > maxWidth / 3 ? lp.height : maxWidth / 3);
                    // The single image may grow to the full item width and half that in height,
                    // for example 960 and 480.
                    holder.singleImageView.setMaxWidth(maxWidth);
                    holder.singleImageView.setMaxHeight(maxWidth / 2);
                    holder.singleImageView.setLayoutParams(lp);
                    // The image count 1 goes to getImageUrl, where grid cells pass -1.
                    ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(
                            mDataImages.get(0),mDataImages.size()), holder.singleImageView);
                    holder.singleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cast needs an Activity context; the list is the ArrayList built
                            // in bindListView, so its cast holds.
                            ActivityUtils.startImageBrowseActivity((Activity) mContext,
                                    (ArrayList<String>) mDataImages,0);
                        }
                    });
                    break;
                case 2:
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 3:
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 4:
                    // Four images go to image1, image2, image4 and image5, skipping image3, which
                    // initViewImage made invisible.
                    setImageViewRoo(mDataImages, 3, holder.image5, 3);
                    setImageViewRoo(mDataImages, 2, holder.image4, 3);

                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 5:
                    setImageViewRoo(mDataImages, 4, holder.image5, 3);
                    setImageViewRoo(mDataImages, 3, holder.image4, 3);
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 6:
                    setImageViewRoo(mDataImages, 5, holder.image6, 3);
                    setImageViewRoo(mDataImages, 4, holder.image5, 3);
                    setImageViewRoo(mDataImages, 3, holder.image4, 3);
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 7:
                    setImageViewRoo(mDataImages, 6, holder.image7, 3);
                    setImageViewRoo(mDataImages, 5, holder.image6, 3);
                    setImageViewRoo(mDataImages, 4, holder.image5, 3);
                    setImageViewRoo(mDataImages, 3, holder.image4, 3);
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 8:
                    setImageViewRoo(mDataImages, 7, holder.image8, 3);
                    setImageViewRoo(mDataImages, 6, holder.image7, 3);
                    setImageViewRoo(mDataImages, 5, holder.image6, 3);
                    setImageViewRoo(mDataImages, 4, holder.image5, 3);
                    setImageViewRoo(mDataImages, 3, holder.image4, 3);
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
                case 9:
                    setImageViewRoo(mDataImages, 8, holder.image9, 3);
                    setImageViewRoo(mDataImages, 7, holder.image8, 3);
                    setImageViewRoo(mDataImages, 6, holder.image7, 3);
                    setImageViewRoo(mDataImages, 5, holder.image6, 3);
                    setImageViewRoo(mDataImages, 4, holder.image5, 3);
                    setImageViewRoo(mDataImages, 3, holder.image4, 3);
                    setImageViewRoo(mDataImages, 2, holder.image3, 3);
                    setImageViewRoo(mDataImages, 1, holder.image2, 3);
                    setImageViewRoo(mDataImages, 0, holder.image1, 3);
                    break;
            }
        }
    }
    /**
     * 设置 布局加载图片的宽度
     *
     * @param mDataImages 图片地址
     * @param position    位置
     * @param iv
     */
    private void setImageViewRoo(final List<String> mDataImages, final int position, ImageView iv, int type) {
        // type is how many cells share the item width, so each cell is a square of maxItemWidth /
        // type; with 960 and 3 that is 320 px.
        maxWidth = maxItemWidth/type;
        lp = iv.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxWidth;
        iv.setMaxHeight(maxWidth);
        iv.setMaxWidth(maxWidth);
        iv.setLayoutParams(lp);
        // The grid passes -1 where the single image passes its count.
        ImageLoadUtil.loadImage(MyApp.mContext,
                DataUtils.getImageUrl(mDataImages.get(position),-1),iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image browser at this image's index within the list of at most nine
                // images.
                ActivityUtils.startImageBrowseActivity((Activity) mContext,
                        (ArrayList<String>) mDataImages,position);
            }
        });
    }
}
