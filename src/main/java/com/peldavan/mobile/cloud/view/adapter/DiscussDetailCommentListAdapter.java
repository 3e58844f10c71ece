/*
 * Binds discussion comments into list rows. getView reuses or inflates a row and keeps its views
 * in a MyHolder. It then fills in the text, author, badges, images and click handlers from the
 * item at that position. At most nine images are shown: initViewImage first resets the slots and
 * hides the ones the count leaves unused, then setViewDataImage sizes and loads the remaining
 * ones, so both run in that order with the same count. Taps on the like count, reply count and
 * whole row go to listeners the host sets, with the row position; image taps open an image browser
 * at that image.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.JustifyTextView;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论区 - 评论列表
 */
public class DiscussDetailCommentListAdapter extends BaseListViewAdapter<WriteAnswerListBean> {
    private final String TAG = "DiscussDetailCommentListAdapter";
    /**
     * Scratch layout params shared by setViewDataImage and setImageViewRoo. Each use reads the
     * target view's params into it first, so it carries nothing from one row to the next.
     */
    private ViewGroup.LayoutParams lp;

    /**
     * Working values for the row currently being bound. They are fields shared by all rows, and
     * getView rewrites them on each call.
     */
    private WriteAnswerListBean mDataItem;
    private List<String> mDataImages;
    private  int countImgSize = 0;

    private SubClickListener subClickListener;
    private CommentClickListener commentClickListener;
    private OnItemClickListener onItemClickListener;
    private int screenWidth = 0;
    /**
     * Width available to a row's images. It is set once in the constructor and divided among
     * columns for grid cells.
     */
    private int maxItemWidth = 0;
    /**
     * Last computed image bound. setViewDataImage (one image) and setImageViewRoo set it before
     * using it.
     */
    private int maxWidth = 0;

    public DiscussDetailCommentListAdapter(Context context, List<WriteAnswerListBean> list) {
        super(context, list);
        screenWidth = SystemUtils.getScreenSize(context)[0];
        // Screen width minus 40 dp. Example: a 1080 px screen at 3 px per dp gives 1080 − 120 =
        // 960 px.
        maxItemWidth = screenWidth - SizeConvert.dip2px(context, 40);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its MyHolder as its tag, so the view lookups run only
        // when a row is first inflated.
        MyHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the XML root's layout attributes aren't applied to the
            // row.
            convertView = inflater.inflate(R.layout.item_discuss_detail_comment_list, null);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        mDataItem = list.get(position);

        // Updated only when the bean has an image list; the branch that caps at nine below may
        // lower it.
        if (mDataItem.getImage_list() != null) {
            countImgSize = mDataItem.getImage_list().size();
        }

        //设置基本信息
        holder.content.setVisibility(TextUtils.isEmpty(mDataItem.getContent_raw()) ? View.GONE : View.VISIBLE);
        // Content is trimmed before display; null or empty content hides the view instead.
        if (!TextUtils.isEmpty(mDataItem.getContent_raw())) holder.content.setText(mDataItem.getContent_raw().trim());
        // Counts are joined with "" so that setText receives a String and not an int, which it
        // would read as a resource id.
        holder.zan.setText(mDataItem.getPraise_num() + "");
        holder.comment.setText(mDataItem.getRreply_num() + "");
        holder.time.setText(mDataItem.getUpdated() + "更新");

        //设置用户信息
        if(mDataItem.getCreate_user() != null){
            holder.username.setText(mDataItem.getCreate_user().getReal_name());
            // The avatar is loaded as a 20 dp circle. With no author, the name is cleared and the
            // loader gets a null URL, so a recycled row doesn't keep the previous author.
            ImageLoadUtil.loadImageCircle(MyApp.mContext, mDataItem.getCreate_user().getAvatar_url(), SizeConvert.dip2px(MyApp.mContext, 20), SizeConvert.dip2px(MyApp.mContext, 20), holder.head);
        } else {
            holder.username.setText("");
            ImageLoadUtil.loadImageCircle(MyApp.mContext, null, holder.head);
        }

        //设置标识
        holder.isTop.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_top()) ? View.VISIBLE : View.GONE);
        holder.type.setVisibility(DataUtils.isTrueOrFalse(mDataItem.getIs_essence()) ? View.VISIBLE : View.GONE);

        //图片最多显示9张
        if (mDataItem.getImage_list() != null && mDataItem.getImage_list().size() > 0) {

            // More than nine images: the first nine are copied into a new list and the count
            // becomes 9. Example: 12 images gives indices 0 to 8 and a count of 9. Otherwise the
            // bean's own list is shown.
            if (mDataItem.getImage_list().size() > 9) {
                mDataImages = new ArrayList<String>();
                for (int i = 0; i < 9; i++) {
                    mDataImages.add(mDataItem.getImage_list().get(i));
                }
                countImgSize = mDataImages.size();

            } else {
                mDataImages = mDataItem.getImage_list();
            }

            // Visibility is set before loading. setViewDataImage then fills only the cells that
            // initViewImage left in use for this count.
            initViewImage(holder, countImgSize);
            setViewDataImage(holder, mDataImages);

        } else {
            holder.imageSingle.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.GONE);
        }

        //设置赞
        DataUtils.setZanView(context, mDataItem.getIs_praised(), holder.zan);

        // Listeners are replaced on every bind so the captured position matches the item now shown
        // in this row. Each one does nothing until its setter has been called.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subClickListener != null) subClickListener.OnSubClickListener(view, position);
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentClickListener != null) commentClickListener.OnCommentClickListener(view, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.OnItemClickListener(view, position);
            }
        });

        return convertView;
    }

    /**
     * Views of one row, looked up once per inflated row. imageSingle shows a lone image; imageMore
     * and box1 to box3 are the containers for the grid cells image1 to image9.
     */
    class MyHolder {
        View itemView;

        TextView username, type, isTop;
        JustifyTextView content;
        TextView time;
        TextView zan, comment;
        ImageView head;

        ImageView imageSingle;
        LinearLayout imageMore, box1, box2, box3;
        ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;

        public MyHolder(View view) {
            itemView = view.findViewById(R.id.mItemView);

            username = (TextView) view.findViewById(R.id.mViewUsername);
            type = (TextView) view.findViewById(R.id.mViewType);
            isTop = (TextView) view.findViewById(R.id.mViewIsTop);
            content = (JustifyTextView) view.findViewById(R.id.mViewContent);
            zan = (TextView) view.findViewById(R.id.mViewZan);
            comment = (TextView) view.findViewById(R.id.mViewComment);
            time = (TextView) view.findViewById(R.id.mViewTime);
            head = (ImageView) view.findViewById(R.id.mViewHead);

            imageSingle = (ImageView) view.findViewById(R.id.mViewImageSingle);
            imageMore = (LinearLayout) view.findViewById(R.id.mViewImageMore);
            box1 = (LinearLayout) view.findViewById(R.id.mViewBox1);
            box2 = (LinearLayout) view.findViewById(R.id.mViewBox2);
            box3 = (LinearLayout) view.findViewById(R.id.mViewBox3);
            image1 = (ImageView) view.findViewById(R.id.mViewImage1);
            image2 = (ImageView) view.findViewById(R.id.mViewImage2);
            image3 = (ImageView) view.findViewById(R.id.mViewImage3);
            image4 = (ImageView) view.findViewById(R.id.mViewImage4);
            image5 = (ImageView) view.findViewById(R.id.mViewImage5);
            image6 = (ImageView) view.findViewById(R.id.mViewImage6);
            image7 = (ImageView) view.findViewById(R.id.mViewImage7);
            image8 = (ImageView) view.findViewById(R.id.mViewImage8);
            image9 = (ImageView) view.findViewById(R.id.mViewImage9);

        }
    }

    /** 初始化图片Layout */
    private void initViewImage(final MyHolder holder, int iSize) {
        // Every slot is shown first because a recycled holder may still have slots hidden by an
        // earlier row.
        holder.imageSingle.setVisibility(View.VISIBLE);
        holder.imageMore.setVisibility(View.VISIBLE);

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

        iSize = iSize > 9 ? 9 : iSize;
        // GONE drops a box or view from layout, while INVISIBLE keeps its space so the cells of a
        // part-filled row stay in their grid place. Example: 2 images keep box1 with image3
        // invisible; 4 images use image1, 2, 4 and 5, with image3 and image6 invisible and box3
        // gone.
        switch (iSize) {
            case 0:
                holder.imageSingle.setVisibility(View.GONE);
                holder.imageMore.setVisibility(View.GONE);
                break;
            case 1:
                holder.imageMore.setVisibility(View.GONE);
                break;
            case 2:
                holder.imageSingle.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 3:
                holder.imageSingle.setVisibility(View.GONE);
                holder.box2.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 4:
                holder.imageSingle.setVisibility(View.GONE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 5:
                holder.imageSingle.setVisibility(View.GONE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 6:
                holder.imageSingle.setVisibility(View.GONE);
                holder.box3.setVisibility(View.GONE);
                break;
            case 7:
                holder.imageSingle.setVisibility(View.GONE);
                holder.image8.setVisibility(View.INVISIBLE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 8:
                holder.imageSingle.setVisibility(View.GONE);
                holder.image9.setVisibility(View.INVISIBLE);
                break;
            case 9:
                holder.imageSingle.setVisibility(View.GONE);
                break;
        }
    }

    /** 设置图片数据 */
    private void setViewDataImage(MyHolder holder, final List<String> images) {
        if (images == null) return;

        // Cases 9 down to 5 have no break, so each count fills its highest cells and then runs on
        // into the lower cases. Example: 7 images load image7 to image1 from indices 6 to 0, and 5
        // images fill image5 and image4, then image3 to image1. Counts 4 and 2 break out on their
        // own because they use other cells.
        switch (images.size()) {
            case 1:
                // One image: its size wraps the content but is held to at most the full item width
                // and half that height. Example: 960 px allows up to 960 × 480.
                maxWidth = maxItemWidth;

                lp = holder.imageSingle.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.imageSingle.setMaxWidth(maxWidth);
                holder.imageSingle.setMaxHeight(maxWidth / 2);
                holder.imageSingle.setLayoutParams(lp);

                ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(images.get(0), images.size()), holder.imageSingle);
                holder.imageSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is cast to ArrayList for the browser, so the list passed in
                        // must be an ArrayList at runtime.
                        ActivityUtils.startImageBrowseActivity((Activity) context, (ArrayList<String>) images, 0);
                    }
                });
                break;
            case 9:
                setImageViewRoo(images, 8, holder.image9, 3);
            case 8:
                setImageViewRoo(images, 7, holder.image8, 3);
            case 7:
                setImageViewRoo(images, 6, holder.image7, 3);
            case 6:
                setImageViewRoo(images, 5, holder.image6, 3);
            case 5:
                setImageViewRoo(images, 4, holder.image5, 3);
                setImageViewRoo(images, 3, holder.image4, 3);
            case 3:
                setImageViewRoo(images, 2, holder.image3, 3);
                setImageViewRoo(images, 1, holder.image2, 3);
                setImageViewRoo(images, 0, holder.image1, 3);
                break;
            case 4:
                // 2x2 layout: the third slot of each row stays empty
                setImageViewRoo(images, 3, holder.image5, 3);
                setImageViewRoo(images, 2, holder.image4, 3);
                setImageViewRoo(images, 1, holder.image2, 3);
                setImageViewRoo(images, 0, holder.image1, 3);
                break;
            case 2:
                setImageViewRoo(images, 1, holder.image2, 3);
                setImageViewRoo(images, 0, holder.image1, 3);
                break;
        }
    }

    /** 设置多图片属性 */
    private void setImageViewRoo(final List<String> images, final int index, ImageView imageView, int width) {
        // width is the number of columns, and each cell is a square of maxItemWidth divided by it.
        // Example: 960 / 3 = 320 px.
        maxWidth = maxItemWidth / width;

        lp = imageView.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxWidth;
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxWidth);
        imageView.setLayoutParams(lp);

        // The tap opens the browser at this image's index within the same list, so index must be
        // below images.size().
        ImageLoadUtil.loadImage(MyApp.mContext, DataUtils.getImageUrl(images.get(index), -1), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startImageBrowseActivity((Activity) context, (ArrayList<String>) images, index);
            }
        });
    }

    /**
     * The host receives the like view and the row position through this listener.
     */
    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * The host receives the reply-count view and the row position through this listener.
     */
    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * The host receives the whole row view and its position through this listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
}
