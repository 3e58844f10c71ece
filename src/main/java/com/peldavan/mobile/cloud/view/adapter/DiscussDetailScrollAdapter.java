/*
 * Feeds a RecyclerView for a discussion's detail screen: one row per answer in mList, then one
 * trailing loading row, plus a header layout type that shows the discussion in an embedded X5
 * WebView with an attachments list. setData replaces the answers and header bean, addData appends
 * a page, and setTotalCount tells the loading row when every answer is in. Binding an answer fills
 * its text, like and reply counts and a grid of up to nine images; initViewImage sets the grid's
 * visibility before setViewDataImage sizes and loads it. The WebView, its X5Browser, the
 * attachment adapter and the scratch fields maxWidth and lp live on the adapter and are reused
 * across binds. Clicks go to listeners registered through the setters, and the like, follow and
 * view-all handlers first clear isloadUrlEnable so the next header bind keeps the current page.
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

public class DiscussDetailScrollAdapter extends RecyclerView.Adapter<DiscussDetailScrollAdapter.ViewHolder> {
  /**
   * View-type ids used by getItemViewType, onCreateViewHolder, onBindViewHolder and the ViewHolder
   * constructor to pick layout, lookups and bind path.
   */
  public static final int TYPE_HEADER    = 1;
  public static final int TYPE_CONTENT   = 2;
  public static final int TYPE_LOADDING  = 3;

  private Context                   mContext;           //上下文对象
  private List<WriteAnswerListBean> mList;              //数据对象list集合
  /**
   * Holds up to nine image URLs of the answer being bound; it is rebuilt on each bind, so each
   * click listener keeps the list it was given.
   */
  private List<String>              mDataImages;        //图片URL链接list
  /**
   * Holds the answer most recently bound by bindListView; it is overwritten on every content bind,
   * so it describes only the current bind.
   */
  private WriteAnswerListBean       mDataItem;          //评论详情数据对象
  private DiscussDetailBean         mDataValue;         //头部讨论详情数据对象
  private DiscussFilesListAdapter   mAdapterFiles;      //附件文件列表适配器
  /**
   * One-shot flag: when true, the next header bind that would load skips browser.loadUrl, and
   * bindHeader then resets it to false.
   */
  private boolean                   isH5UnUpdate;       //是否跳过本次h5页面加载
  private boolean                   isMyAnswerDetail;   //是否我的回答详情页面过来的
  private boolean                   isMyAnswerDetailFlag;   //标记
  /**
   * Holds the total number of answers; the loading row at position p is hidden once p >=
   * totalCount.
   */
  private int totalCount   = 0;
  private int countImgSize = 0;
  private int screenWidth  = 0;
  /**
   * Width available to an answer's images: screen width minus 40dp, fixed in the constructor.
   */
  private int maxItemWidth = 0;
  /**
   * Scratch value shared with lp by setViewDataImage and setImageViewRoo; both are overwritten for
   * each image, so neither keeps a meaning between calls.
   */
  private int maxWidth     = 0;
  private ViewGroup.LayoutParams lp;

  /**
   * Cleared by the follow, view-all and like click handlers before they call out, so the header
   * bind set off by the resulting refresh keeps the current page; bindHeader sets it back to true
   * after every bind.
   */
  private boolean isloadUrlEnable = true;   //绑定头部时是否加载网页
  /**
   * Created on the first header bind that loads and kept, so later binds reuse the same WebView
   * instance.
   */
  private WebView mWebView;                 //视图
  private X5Browser browser;                //X5浏览器
  private CustomWebViewClientCallBack mClientCallBack;
  /**
   * Header progress bar, stored only when a load is started; it stays null until then.
   */
  private ProgressBar mProgressBar;

  private FocusClickListener       focusClickListener;
  private CommentAllClickListener  commentAllClickListener;
  private SubClickListener         subClickListener;
  private CommentClickListener     commentClickListener;
  private OnItemClickListener      onItemClickListener;

  public interface FocusClickListener {
    void OnFocusClickListener(View view);
  }

  public interface CommentAllClickListener {
    void OnCommentAllClickListener(View view);
  }

  public interface SubClickListener {
    void OnSubClickListener(View view, int position);
  }

  public interface CommentClickListener {
    void OnCommentClickListener(View view, int position);
  }

  public interface OnItemClickListener {
    void OnItemClickListener(View view, int position);
  }

  public ProgressBar getProgressBar() {
    return mProgressBar;
  }

  /**
   * Lets a caller skip the page reload on the next header bind, the same way the click handlers
   * do.
   */
  public void setIsloadUrlEnable(boolean loadUrlEnable) {
    isloadUrlEnable = loadUrlEnable;
  }

  public CustomWebViewClientCallBack getClientCallBack() {
    return mClientCallBack;
  }

  /**
   * Must be set before the first header bind that loads, because the X5Browser is built once with
   * the callback held at that moment.
   */
  public void setClientCallBack(CustomWebViewClientCallBack clientCallBack) {
    this.mClientCallBack = clientCallBack;
  }

  public WebView getWebView() {
    return mWebView;
  }

  /**
   * Example: if the first value from getScreenSize is 1080 and dip2px gives 120 for 40,
   * maxItemWidth is 960, so each of three grid cells is 320 wide.
   */
  public DiscussDetailScrollAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<WriteAnswerListBean>();
        screenWidth = SystemUtils.getScreenSize(this.mContext)[0];
        maxItemWidth = screenWidth - SizeConvert.dip2px(this.mContext, 40);
    }

  /**
   * Set true to keep the page already shown on the next header bind; bindHeader clears the flag
   * after one use.
   */
  public void setH5UnUpdate(boolean h5UnUpdate) {
    isH5UnUpdate = h5UnUpdate;
  }

  public void setMyAnswerDetail(boolean myAnswerDetail) {
    isMyAnswerDetail = myAnswerDetail;
  }

  public void setMyAnswerDetailFlag(boolean myAnswerDetailFlag) {
    isMyAnswerDetailFlag = myAnswerDetailFlag;
  }

  /**
   * Replaces every answer and the header bean, then refreshes all rows; datas must not be null,
   * since addAll throws on a null collection.
   */
  public void setData(List<WriteAnswerListBean> datas, DiscussDetailBean value) {
     if(mList!=null) {
       mList.clear();
     }
     mList.addAll(datas);
     this.mDataValue = value;
     notifyDataSetChanged();
  }

  public void addData(List<WriteAnswerListBean> datas){
    mList.addAll(datas);
    // The new answers go in before the loading row (setTotalCount has already rebound that row).
    if (datas != null) {
      // Example: with 10 answers and 5 appended, the size becomes 15 and the inserted range starts
      // at 10 with count 5, so positions 10 to 14 are new and the loading row moves to 15.
      notifyItemRangeInserted(mList.size() - datas.size(), datas.size());
    }
  }

  public List<WriteAnswerListBean> getData(){
     return mList;
  }
  /**
   * 设置下拉列表项总数
   * @param count
   */
  public void setTotalCount(int count) {
    // A full refresh makes the loading row check its visibility again against the new total.
    this.totalCount = count;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Positions below mList.size() are answers and the one extra position is the loading row; with
    // no answers, position 0 is the loading row.
    return mList!=null && position < mList.size() ? TYPE_CONTENT : TYPE_LOADDING;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    switch (viewType) {
      case TYPE_HEADER:
        view = LayoutInflater.from(mContext).inflate(R.layout.headerview_act_discuss_detail_recycler, parent, false);
        break;
      case TYPE_CONTENT:
        view = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_detail_comment_list, parent, false);
        break;
      case TYPE_LOADDING:
        view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
        break;
    }
    // viewType decides which child views the holder looks up, so each holder only has the fields
    // of its own layout.
    return new ViewHolder(view, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case TYPE_HEADER:
        bindHeader(holder, position);
        break;
      case TYPE_CONTENT:
        bindListView(holder, position);
        break;
      case TYPE_LOADDING:
        // The loading row sits at position mList.size(). Example: with totalCount 25 and 20
        // answers it is at 20 and visible; once all 25 are loaded it is at 25 and GONE. With
        // totalCount 0 it is hidden at every position.
        holder.loadingView.setVisibility(position >= totalCount ? View.GONE : View.VISIBLE);
        break;
    }
  }

  @Override
  public int getItemCount() {
    // A null or empty list gives a single row, the loading row; otherwise it is the answers plus
    // one, so 20 answers give 21 rows.
    return mList == null || mList.size() == 0 ? 1 : mList.size() + 1;
  }

  /**
   * 绑定头部
   * @param holder ViewHolder布局信息
   * @param position item position
   */
  private void bindHeader(ViewHolder holder, final int position) {
    // Binds nothing until setData has supplied the header bean.
    if(mDataValue == null) return;
    if(mDataValue.getCreate_user()!=null) {
      ImageLoadUtil.loadImageCircle(mContext, DataUtils.getThumbUrlHead(mDataValue.getCreate_user().getAvatar_url()),
          holder.headerAvatar);
      holder.headerUsername.setText(mDataValue.getCreate_user().getReal_name());
    }
    DataUtils.setFocusView(MyApp.mContext, mDataValue.getIs_followed(), mDataValue.getIsself(), holder.focusButton);
    // emptyText shows only when the adapter holds nothing but its one extra row, that is, no
    // answers.
    holder.emptyText.setVisibility(getItemCount()==1 ? View.VISIBLE : View.GONE);
    holder.headerTitle.setText(mDataValue.getTitle());

    holder.updateTimeView.setText(mDataValue.getUpdated()+"更新"+"  ");
    // Both flags must be true to show the view-all link; otherwise the text shows the reply and
    // read counts and no click listener is set here.
    if (isMyAnswerDetail && isMyAnswerDetailFlag) {
      holder.commentAllView.setText("查看全部回答");

      //点击监听
      holder.commentAllView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(commentAllClickListener!=null){
            // Cleared before calling out so the refresh that follows does not reload the page.
            isloadUrlEnable = false;
            commentAllClickListener.OnCommentAllClickListener(view);
          }
        }
      });
    } else {
      holder.commentAllView.setText("回答 " + mDataValue.getReply_num() + "       阅读 " + mDataValue.getRead_num());
    }

    if (isloadUrlEnable) {
      String mUrl = DataUtils.getDiscussDetailUrl(mDataValue.getDetail_url());
      // Created with the application context and added to this holder's container only when first
      // created; later binds reuse it in place.
      if (mWebView == null) {
        //动态创建 WebViews
        mWebView = new WebView(mContext.getApplicationContext());
        holder.webContainer.addView(mWebView);
      }
      if (browser == null) {
        browser = new X5Browser(mContext, mWebView, mClientCallBack);
      }
      // isH5UnUpdate suppresses only this load and is reset right after, whether it was set or
      // not.
      if (!isH5UnUpdate) {
        browser.loadUrl(mUrl);
        mProgressBar = holder.progressBar;
        holder.progressBar.setVisibility(View.VISIBLE);
      }
      isH5UnUpdate = false;
    } else {
      // Loading is skipped, so hide the bar a previous bind may have shown.
      holder.progressBar.setVisibility(View.GONE);
    }

    // Restored after every bind, so a skip asked for by a click affects only one header bind.
    isloadUrlEnable = true;

    //关注点击事件
    holder.focusButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(focusClickListener!=null){
          isloadUrlEnable = false;
          focusClickListener.OnFocusClickListener(view);
        }
      }
    });

    //附件列表显示、Item点击事件
    final List<FilesBean> filesList = mDataValue.getFile_list();
    // With no attachments, the list's visibility is left as it was.
    if(filesList!=null && filesList.size()>0){
      holder.filesList.setVisibility(View.VISIBLE);
      // The attachment adapter is created once and attached to this holder's list; later binds
      // only swap its data and notify it.
      if(mAdapterFiles==null) {
        mAdapterFiles = new DiscussFilesListAdapter(mContext, filesList);
        holder.filesList.setAdapter(mAdapterFiles);
      }else{
        mAdapterFiles.setData(filesList);
        mAdapterFiles.notifyDataSetChanged();
      }
      holder.filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          // isFastClick filters repeated taps, and the URL is read from the attachment adapter's
          // current data at the tapped index.
          if(!MyApp.isFastClick()) {
            DataUtils.downloadFilesUseBrowser(mContext, mAdapterFiles.getData().get(i).getUrl()); //浏览器下载
          }
        }
      });
    }
  }

  /**
   * 列表解析数据
   * @param holder ViewHolder布局信息
   * @param position item position
   */
  public void bindListView(ViewHolder holder, final int position) {
    if(mList==null) return;
    // Answer position maps straight to the list index, since answers occupy positions 0 to size-1.
    mDataItem = mList.get(position);
    //讨论内容
    holder.contentView.setVisibility(TextUtils.isEmpty(mDataItem.getContent_raw()) ? View.GONE : View.VISIBLE);
    // Empty or null content hides the view and leaves its old text, and non-empty content is shown
    // trimmed.
    if (!TextUtils.isEmpty(mDataItem.getContent_raw()))
      holder.contentView.setText(mDataItem.getContent_raw().trim());
    //列表统计（赞，评论，时间）
    holder.zanView.setText(mDataItem.getPraise_num()+"");
    holder.replyView.setText(mDataItem.getRreply_num()+"");
    holder.timeView.setText(mDataItem.getUpdated()+"更新");

    //评论人信息（用户名+头像）
    if(mDataItem.getCreate_user()!=null) {
      holder.itemUsername.setText(mDataItem.getCreate_user().getReal_name());

      ImageLoadUtil.loadImageCircle(MyApp.mContext, DataUtils.getThumbUrlHead(mDataItem.getCreate_user().getAvatar_url()),
          SizeConvert.dip2px(MyApp.mContext, 20), SizeConvert.dip2px(MyApp.mContext, 20), holder.itemAvatar);
    } else {
      // Clears the name and avatar so a recycled row does not show the previous answer's user.
      holder.itemUsername.setText("");
      ImageLoadUtil.loadImageCircle(MyApp.mContext, null, holder.itemAvatar);
    }
    //置顶或者精华
    holder.isTopView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_top()) ? View.VISIBLE : View.GONE);
    holder.typeView.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_essence()) ? View.VISIBLE : View.GONE);

    if(mDataItem.getImage_list()!=null && mDataItem.getImage_list().size()>0) {
      mDataImages = new ArrayList<String>();
      // Keeps only the first nine URLs; for example, 12 images show indices 0 to 8.
      if (mDataItem.getImage_list().size() > 9) {
        for (int i = 0; i < 9; i++) {
          mDataImages.add(mDataItem.getImage_list().get(i));
        }
      } else {
        mDataImages.addAll(mDataItem.getImage_list());
      }

      countImgSize = mDataImages.size();
      initViewImage(holder, countImgSize);
      setViewDataImage(holder, mDataImages);

    }else{
      // Hides both image areas so a recycled row does not keep another answer's pictures.
      holder.singleImage.setVisibility(View.GONE);
      holder.moreImages.setVisibility(View.GONE);
    }

    //赞
    DataUtils.setZanView(mContext, mDataItem.getIs_praised(), holder.zanView);
    holder.zanView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(subClickListener!=null){
          // Cleared before calling out so the refresh after a like does not reload the header
          // page.
          isloadUrlEnable = false;
          // position is the one captured when this row was bound.
          subClickListener.OnSubClickListener(view, position);
        }
      }
    });

    //评论
    holder.replyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(commentClickListener!=null){
          commentClickListener.OnCommentClickListener(view, position);
        }
      }
    });

    //Item详情
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(onItemClickListener!=null){
          onItemClickListener.OnItemClickListener(view, position);
        }
      }
    });

  }

  /**
   * 设置多图和单图，是否可见
   * @param holder
   * @param countImgSize
   */
  private void initViewImage(ViewHolder holder, int countImgSize) {
    //单图和多图可见，图片状态默认可见，后续根据具体数目特殊处理
    holder.singleImage.setVisibility(View.VISIBLE);
    holder.moreImages.setVisibility(View.VISIBLE);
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
    //如果单图，不需要留占位空间
    switch (countImgSize<=9 ? countImgSize : 9){
      case 0:
        holder.singleImage.setVisibility(View.GONE);
        holder.moreImages.setVisibility(View.GONE);
        break;
      case 1:
        holder.moreImages.setVisibility(View.GONE);
        break;
      // Two images fill image1 and image2 in the first row, and image3 stays as an invisible
      // spacer.
      case 2:
        holder.singleImage.setVisibility(View.GONE);
        holder.image3.setVisibility(View.INVISIBLE);
        holder.imageBox2.setVisibility(View.GONE);
        holder.imageBox3.setVisibility(View.GONE);
        break;
      case 3:
        holder.singleImage.setVisibility(View.GONE);
        holder.imageBox2.setVisibility(View.GONE);
        holder.imageBox3.setVisibility(View.GONE);
        break;
      // Four images fill image1, image2, image4 and image5, two per row, with image3 and image6 as
      // spacers.
      case 4:
        holder.singleImage.setVisibility(View.GONE);
        holder.image3.setVisibility(View.INVISIBLE);
        holder.image6.setVisibility(View.INVISIBLE);
        holder.imageBox3.setVisibility(View.GONE);
        break;
      case 5:
        holder.singleImage.setVisibility(View.GONE);
        holder.image6.setVisibility(View.INVISIBLE);
        holder.imageBox3.setVisibility(View.GONE);
        break;
      case 6:
        holder.singleImage.setVisibility(View.GONE);
        holder.imageBox3.setVisibility(View.GONE);
        break;
      // Seven images fill the first two rows and image7 of the third.
      case 7:
        holder.singleImage.setVisibility(View.GONE);
        holder.image8.setVisibility(View.INVISIBLE);
        holder.image9.setVisibility(View.INVISIBLE);
        break;
      case 8:
        holder.singleImage.setVisibility(View.GONE);
        holder.image9.setVisibility(View.INVISIBLE);
        break;
      case 9:
        holder.singleImage.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * 图片显示
   * @param holder
   * @param dataImages
   */
  private void setViewDataImage(ViewHolder holder, final List<String> dataImages){

    if(dataImages==null) return;
    // bindListView only passes one to nine URLs, and each of those sizes has a branch below.
    switch (dataImages.size()){
      case 1:
        maxWidth = maxItemWidth;
        lp = holder.singleImage.getLayoutParams();
        // WRAP_CONTENT is -2, so both comparisons below fall to maxWidth / 3. Example:
        // maxItemWidth 960 gives a 320 by 320 layout size, with a max width of 960 and a max
        // height of 480.
        lp.width = lp.WRAP_CONTENT;
        lp.height = lp.WRAP_CONTENT;
        lp.width = lp.width > maxWidth / 3 ? lp.width : maxWidth / 3;     //宽度过小，修正值
        lp.height = lp.height > maxWidth / 3 ? lp.height : maxWidth / 3;  //高度过小，修正值
        holder.singleImage.setMaxWidth(maxWidth);
        holder.singleImage.setMaxHeight(maxWidth / 2);
        holder.singleImage.setLayoutParams(lp);

        ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(dataImages.get(0), dataImages.size()), holder.singleImage);
        holder.singleImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The cast needs the adapter to have been built with an Activity context; dataImages
            // is the ArrayList built in bindListView.
            ActivityUtils.startImageBrowseActivity((Activity) mContext, (ArrayList<String>) dataImages, 0);
          }
        });

        break;
      case 2:
        setImageViewRoo(dataImages, 1, holder.image2, 3);
        setImageViewRoo(dataImages, 0, holder.image1, 3);
        break;
      case 4:
        //四张图片按两行两列显示
        setImageViewRoo(dataImages, 3, holder.image5, 3);
        setImageViewRoo(dataImages, 2, holder.image4, 3);
        setImageViewRoo(dataImages, 1, holder.image2, 3);
        setImageViewRoo(dataImages, 0, holder.image1, 3);
        break;
      // Cases 9 down to 5 and case 3 fall through with no break, each adding one more cell. For
      // example, 6 images load image6, image5 and image4, then image3, image2 and image1.
      case 9: setImageViewRoo(dataImages, 8, holder.image9, 3);
      case 8: setImageViewRoo(dataImages, 7, holder.image8, 3);
      case 7: setImageViewRoo(dataImages, 6, holder.image7, 3);
      case 6: setImageViewRoo(dataImages, 5, holder.image6, 3);
      case 5: setImageViewRoo(dataImages, 4, holder.image5, 3);
        setImageViewRoo(dataImages, 3, holder.image4, 3);
      case 3: setImageViewRoo(dataImages, 2, holder.image3, 3);
        setImageViewRoo(dataImages, 1, holder.image2, 3);
        setImageViewRoo(dataImages, 0, holder.image1, 3);
        break;
    }
  }

  /**
   * 图片适配
   * @param dataImages
   * @param position
   * @param ivView
   * @param columns
   */
  private void setImageViewRoo(final List<String> dataImages, final int position, ImageView ivView, int columns){
    // Gives a square cell, one column's share of the width; for example, 960 / 3 is 320 for both
    // width and height.
    maxWidth = maxItemWidth / columns;      //图片的值
    lp = ivView.getLayoutParams();
    lp.width = maxWidth;
    lp.height = maxWidth;
    ivView.setMaxWidth(maxWidth);
    ivView.setMaxHeight(maxWidth);
    ivView.setLayoutParams(lp);
    ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(dataImages.get(position), -1), ivView);
    ivView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the image browser at this image's index within the list of up to nine.
        ActivityUtils.startImageBrowseActivity((Activity)mContext, (ArrayList<String>) dataImages, position);
      }
    });

  }

  /**
   * 关注事件
   * @param focusClickListener
   */
  public void setFocusClickListener(FocusClickListener focusClickListener) {
    this.focusClickListener = focusClickListener;
  }

  /**
   * 查看全部回答
   * @param commentAllClickListener
   */
  public void setCommentAllClickListener(CommentAllClickListener commentAllClickListener) {
    this.commentAllClickListener = commentAllClickListener;
  }

  /**
   * 赞点击事件
   * @param subClickListener
   */
  public void setSubClickListener(SubClickListener subClickListener) {
    this.subClickListener = subClickListener;
  }

  /**
   * 评论点击事件
   * @param commentClickListener
   */
  public void setCommentClickListener(CommentClickListener commentClickListener) {
    this.commentClickListener = commentClickListener;
  }

  public void setOnItemClickListener(OnItemClickListener clickListener) {
    onItemClickListener = clickListener;
  }

  /**
   * 自定义ViewHolder类
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    //头部讨论详情的item
    ImageView headerAvatar;     //头像ImageView
    TextView  headerTitle;      //标题TextView
    TextView  headerUsername;   //用户名TextView
    TextView  focusButton;      //关注按钮TextView
    TextView  updateTimeView;   //更新时间TextView
    TextView  commentAllView;   //查看全部回答TextView
    FrameLayout            webContainer;    //浏览容器
    ProgressBar            progressBar;     //进度条
    MyListView             filesList;       //附件列表（没有嵌套无影响）
    TextView               emptyText;       //无回答时的提示TextView

    //列表讨论详情的item
    View       itemView;      //ItemView
    TextView   itemUsername;  //用户名TextView
    TextView   typeView;      //是否精华
    TextView   isTopView;     //是否置顶
    JustifyTextView contentView;   //内容TextView
    TextView   zanView;       //赞TextView
    TextView   replyView;     //评论TextView
    TextView   timeView;      //时间戳TextView
    ImageView  itemAvatar;    //头像ImageView
    ImageView  singleImage;   //一张图片
    LinearLayout moreImages;  //多张图片
    LinearLayout imageBox1;   //图片容器
    LinearLayout imageBox2;   //图片容器
    LinearLayout imageBox3;   //图片容器
    ImageView  image1;
    ImageView  image2;
    ImageView  image3;
    ImageView  image4;
    ImageView  image5;
    ImageView  image6;
    ImageView  image7;
    ImageView  image8;
    ImageView  image9;

    //加载中的item
    TextView loadingView;

    /**
     * ViewHolder
     * @param v
     */
    public ViewHolder(View v, int viewType) {
      super(v);
     // Only the views of the given viewType are looked up; the others stay null and are used only
     // by the matching bind path.
     if(v!=null){
       switch (viewType) {
         case TYPE_HEADER:
           headerAvatar = (ImageView) v.findViewById(R.id.mViewHeadHeaderView);
           headerTitle  = (TextView) v.findViewById(R.id.mViewTitle);
           headerUsername = (TextView) v.findViewById(R.id.mViewUsernameHeaderView);
           focusButton = (TextView) v.findViewById(R.id.mBtnFocus);
           commentAllView = (TextView) v.findViewById(R.id.mViewCommentAll);
           updateTimeView = (TextView) v.findViewById(R.id.mViewUpdateTime);
           focusButton = (TextView) v.findViewById(R.id.mBtnFocus);
           webContainer = (FrameLayout) v.findViewById(R.id.mWebView);
           progressBar = (ProgressBar) v.findViewById(R.id.mProgressBar);
           filesList = (MyListView) v.findViewById(R.id.mListViewFiles);
           emptyText = (TextView) v.findViewById(R.id.mEmptyText);
           break;
         case TYPE_CONTENT:
           // This field hides RecyclerView.ViewHolder.itemView, so holder.itemView in bindListView
           // is the mItemView child, not the row's root view.
           itemView = v.findViewById(R.id.mItemView);
           itemUsername = (TextView) v.findViewById(R.id.mViewUsername);
           typeView = (TextView) v.findViewById(R.id.mViewType);
           isTopView = (TextView) v.findViewById(R.id.mViewIsTop);
           contentView = (JustifyTextView) v.findViewById(R.id.mViewContent);
           zanView = (TextView) v.findViewById(R.id.mViewZan);
           replyView = (TextView) v.findViewById(R.id.mViewComment);
           timeView = (TextView) v.findViewById(R.id.mViewTime);
           itemAvatar = (ImageView) v.findViewById(R.id.mViewHead);
           singleImage = (ImageView) v.findViewById(R.id.mViewImageSingle);
           moreImages = (LinearLayout) v.findViewById(R.id.mViewImageMore);
           imageBox1 = (LinearLayout) v.findViewById(R.id.mViewBox1);
           imageBox2 = (LinearLayout) v.findViewById(R.id.mViewBox2);
           imageBox3 = (LinearLayout) v.findViewById(R.id.mViewBox3);
           image1 = (ImageView) v.findViewById(R.id.mViewImage1);
           image2 = (ImageView) v.findViewById(R.id.mViewImage2);
           image3 = (ImageView) v.findViewById(R.id.mViewImage3);
           image4 = (ImageView) v.findViewById(R.id.mViewImage4);
           image5 = (ImageView) v.findViewById(R.id.mViewImage5);
           image6 = (ImageView) v.findViewById(R.id.mViewImage6);
           image7 = (ImageView) v.findViewById(R.id.mViewImage7);
           image8 = (ImageView) v.findViewById(R.id.mViewImage8);
           image9 = (ImageView) v.findViewById(R.id.mViewImage9);
           break;
         case TYPE_LOADDING:
           loadingView = (TextView) v.findViewById(R.id.loading);
           break;
       }
     }
    }
  }

}
