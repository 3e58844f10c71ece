/*
 * Binds discussion comments to ListView rows: author name and round avatar, an update time, HTML
 * content prefixed with the reply target's name, and zero to nine attached images. Image layout
 * depends on the count. One image uses a single wrap-content view bounded by the row width. Two to
 * nine use a grid of image1..image9 under box1..box3: initViewImage first decides which cells and
 * boxes are visible, then setViewDataImage sizes and loads the ones in use. All sizes come from
 * maxItemWidth, computed once in the constructor. Taps on the reply text and on the row go to two
 * optional listeners together with the row position.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class DiscussCommentListAdapter extends BaseListViewAdapter<CommentListBean> {
    private final String TAG="DiscussDetailCommentListAdapter";
    /**
     * Holds the comment currently being bound; each getView call overwrites it, so it is only
     * meaningful within that call.
     */
    private CommentListBean mDataItem;
    private List<DetailPictureBean> commentImages;
    private CommentListImageAdapter mImageAdapter;
    private String toUserName;
    private int countImgSize=0;
    /**
     * lp and maxWidth are scratch values shared by the sizing methods and recomputed before each
     * use.
     */
    private ViewGroup.LayoutParams lp;
    private int screenWidth=0,maxItemWidth=0,maxWidth=0;

    public DiscussCommentListAdapter(Context context, List<CommentListBean> list) {
        super(context, list);
        // maxItemWidth is the screen width minus 40dp. For example, 1080 px at density 3 gives
        // 1080 - 120 = 960 px, which bounds all image sizing below.
        screenWidth= SystemUtils.getScreenSize(context)[0];
        maxItemWidth=screenWidth-SizeConvert.dip2px(context,40);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;

        // Rows are recycled: a view and MyHolder are only created when convertView is null. Every
        // view below must therefore be set on each call, or it keeps the previous row's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discuss_comment_list, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        mDataItem = list.get(position);
        /*** 获取评论回复里面的图文列表  begin  */
        if (mDataItem.getImage_list() != null) {
            // Updated only when the row has an image list, so the value can carry over from an
            // earlier row. It is read only in the branch below where the current list is
            // non-empty, and there it equals that list's size.
            countImgSize = mDataItem.getImage_list().size();
        }
        /*** 获取评论回复里面的图文列表  end  */
        holder.timeText.setText(mDataItem.getUpdated()+"更新");
        // With no reply target the name is empty; DataUtils combines it with the trimmed content
        // into the HTML shown.
        toUserName=(mDataItem.getTo_rreply_user()!=null?mDataItem.getTo_rreply_user().getReal_name():"");
        HtmlUtil.fromHtml(DataUtils.getDiscussReplyHtmlContent(context, toUserName, mDataItem.getContent().trim()), holder.contentText);
        // Without a creator the name is cleared and loadImageCircle gets a null URL instead of a
        // thumb URL.
        if (mDataItem.getCreate_user() != null) {
            holder.usernameText.setText(mDataItem.getCreate_user().getReal_name());
            ImageLoadUtil.loadImageCircle(context,
                    DataUtils.getThumbUrlHead(mDataItem.getCreate_user().getAvatar_url()),
                    holder.headImage);
        } else {
            holder.usernameText.setText("");
            ImageLoadUtil.loadImageCircle(context, null, holder.headImage);
        }
        // The image views are set up only for at least one image. Otherwise the single view and
        // the grid are both hidden, which also clears what a recycled row showed.
        if (mDataItem.getImage_list() != null && mDataItem.getImage_list().size() > 0) {
            initViewImage(holder, countImgSize);
            LogUtil.i(TAG, "----countImgSize:" + countImgSize);
            setViewDataImage(holder, mDataItem.getImage_list());
        } else {
            holder.singleImage.setVisibility(View.GONE);
            holder.multiImageLayout.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so a recycled row reports its current position.
        // Either listener may be null, and the tap is then ignored.
        holder.replyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OnSubClickListener(v, position);
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.OnItemClickListener(v, position);
            }
        });
        return convertView;
    }

    /**
     *
     * @param holder
     * @param type: 图片数量，三行三列布局
     */
    private void initViewImage(MyHolder holder, int type) {
        //用户回复的图片控件
        holder.singleImage.setVisibility(View.VISIBLE);
        // Everything is made visible first, because a recycled row may have hidden cells left over
        // from a different count; the switch below then hides only what this count does not use.
        holder.multiImageLayout.setVisibility(View.VISIBLE);
        holder.box1.setVisibility(View.VISIBLE);
        holder.box2.setVisibility(View.VISIBLE);
        holder.box3.setVisibility(View.VISIBLE);
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        holder.image4.setVisibility(View.VISIBLE);
        holder.image5.setVisibility(View.VISIBLE);
        holder.image6.setVisibility(View.VISIBLE);
        holder.image7.setVisibility(View.VISIBLE);
        holder.image8.setVisibility(View.VISIBLE);
        holder.image9.setVisibility(View.VISIBLE);

        // GONE takes a view out of the layout, while INVISIBLE keeps its space so the used cells
        // stay in place. Count 4, for example, hides image3 and image6 and removes box3, leaving
        // image1, image2, image4 and image5 as a two-by-two block.
        switch (type) {
            case 0:
                holder.singleImage.setVisibility(View.GONE);
                holder.multiImageLayout.setVisibility(View.GONE);
                break;
            // One image uses singleImage alone, with the whole grid removed.
            case 1:
                //只显示单张布局
                holder.multiImageLayout.setVisibility(View.GONE);
                break;
            // Two images: image1 and image2 in box1, with image3 kept as blank space.
            case 2:
                holder.singleImage.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            // Three images fill box1 completely.
            case 3:
                holder.singleImage.setVisibility(View.GONE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 4:
                holder.singleImage.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 5:
                holder.singleImage.setVisibility(View.GONE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 6:
                holder.singleImage.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            // Seven images fill box1 and box2; box3 shows only image7, with image8 and image9 left
            // blank.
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
     * replyImages holds the comment's image URLs. A single image keeps its natural size, capped at
     * maxItemWidth wide and half that high (960 by 480 px in the example above). Larger counts
     * fill the cells initViewImage left visible with squares.
     */
    private void setViewDataImage(MyHolder holder,List<String> replyImages){
        if(replyImages != null) {
            switch (replyImages.size()) {
                case 1:
                    maxWidth=maxItemWidth;
                    lp=holder.singleImage.getLayoutParams();
                    lp.width=LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.singleImage.setMaxWidth(maxWidth);
                    holder.singleImage.setMaxHeight(maxWidth/2);
                    holder.singleImage.setLayoutParams(lp);
                    ImageLoadUtil.loadImage(context,replyImages.get(0),holder.singleImage);
                    break;
                case 2:
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);
                    break;
                case 3:
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);
                    break;
                // Four images skip image3 to match initViewImage's two-by-two layout: URLs 0 and 1
                // go to image1 and image2, URLs 2 and 3 to image4 and image5.
                case 4:
                    setImageViewRoo(replyImages,3,holder.image5,3);
                    setImageViewRoo(replyImages,2,holder.image4,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);
                    break;
                case 5:
                    setImageViewRoo(replyImages,4,holder.image5,3);
                    setImageViewRoo(replyImages,3,holder.image4,3);
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);

                    break;
                case 6:
                    setImageViewRoo(replyImages,5,holder.image6,3);
                    setImageViewRoo(replyImages,4,holder.image5,3);
                    setImageViewRoo(replyImages,3,holder.image4,3);
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);

                    break;
                case 7:
                    setImageViewRoo(replyImages,6,holder.image7,3);
                    setImageViewRoo(replyImages,5,holder.image6,3);
                    setImageViewRoo(replyImages,4,holder.image5,3);
                    setImageViewRoo(replyImages,3,holder.image4,3);
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);

                    break;
                case 8:
                    setImageViewRoo(replyImages,7,holder.image8,3);
                    setImageViewRoo(replyImages,6,holder.image7,3);
                    setImageViewRoo(replyImages,5,holder.image6,3);
                    setImageViewRoo(replyImages,4,holder.image5,3);
                    setImageViewRoo(replyImages,3,holder.image4,3);
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);

                    break;
                case 9:
                    setImageViewRoo(replyImages,8,holder.image9,3);
                    setImageViewRoo(replyImages,7,holder.image8,3);
                    setImageViewRoo(replyImages,6,holder.image7,3);
                    setImageViewRoo(replyImages,5,holder.image6,3);
                    setImageViewRoo(replyImages,4,holder.image5,3);
                    setImageViewRoo(replyImages,3,holder.image4,3);
                    setImageViewRoo(replyImages,2,holder.image3,3);
                    setImageViewRoo(replyImages,1,holder.image2,3);
                    setImageViewRoo(replyImages,0,holder.image1,3);
                    break;
            }
        }
    }

    /**
     * Makes one grid cell a square of maxItemWidth divided by row, then loads the URL at index
     * into it; with row 3 and 960 px that is 320 by 320 px. The callers keep index below the list
     * size by choosing the case from that size.
     */
    private void setImageViewRoo(List<String> replyImages,int index,ImageView views,int row){
        maxWidth=maxItemWidth/row;
        lp=views.getLayoutParams();
        lp.width=maxWidth;
        lp.height=maxWidth;
        views.setMaxWidth(maxWidth);
        views.setMaxHeight(maxWidth);
        views.setLayoutParams(lp);
        ImageLoadUtil.loadImage(context,replyImages.get(index),views);
    }

    /****************************************************************************/
    /**
     * 设置 submit event
     */
    private SubClickListener subClickListener;

    /**
     * Registers the handler for taps on a row's reply text; getView reads it at tap time, so it
     * can be set after rows are shown.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Receives the tapped reply view and the position of its row in the list.
     */
    public interface SubClickListener {
        void OnSubClickListener(View v, int position);
    }

    //================================
    //property: onItemClickListener
    //================================
    private OnItemClickListener onItemClickListener;

    /**
     * Registers the handler for taps on the whole row.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and its position in the list.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(View v, int position);
    }

    /**
     * Looks up every view of the comment row once per inflated layout, so getView can rebind a
     * recycled row without searching again.
     */
    class MyHolder {
        View itemLayout;
        ImageView headImage, singleImage,image1,image2,image3,image4,image5,image6,image7,image8,image9;
        TextView usernameText, contentText, timeText,replyText;
        LinearLayout multiImageLayout,box1,box2,box3;

        public MyHolder(View convertView) {
            itemLayout = convertView.findViewById(R.id.mItemView);
            headImage = (ImageView) convertView.findViewById(R.id.mViewHead);
            usernameText = (TextView) convertView.findViewById(R.id.mViewUsername);
            contentText = (TextView) convertView.findViewById(R.id.mViewContent);
            timeText = (TextView) convertView.findViewById(R.id.mViewTime);

            singleImage = (ImageView) convertView.findViewById(R.id.mViewImageSingle);
            multiImageLayout = (LinearLayout) convertView.findViewById(R.id.mViewImageMore);
            box1 = (LinearLayout) convertView.findViewById(R.id.mViewBox1);
            box2 = (LinearLayout) convertView.findViewById(R.id.mViewBox2);
            box3 = (LinearLayout) convertView.findViewById(R.id.mViewBox3);
            image1 = (ImageView) convertView.findViewById(R.id.mViewImage1);
            image2 = (ImageView) convertView.findViewById(R.id.mViewImage2);
            image3 = (ImageView) convertView.findViewById(R.id.mViewImage3);
            image4 = (ImageView) convertView.findViewById(R.id.mViewImage4);
            image5 = (ImageView) convertView.findViewById(R.id.mViewImage5);
            image6 = (ImageView) convertView.findViewById(R.id.mViewImage6);
            image7 = (ImageView) convertView.findViewById(R.id.mViewImage7);
            image8 = (ImageView) convertView.findViewById(R.id.mViewImage8);
            image9 = (ImageView) convertView.findViewById(R.id.mViewImage9);
            replyText = (TextView) convertView.findViewById(R.id.mViewApply);
        }
    }

}
