/*
 * Binds discussion replies into RecyclerView rows. onCreate inflates a row and wraps it in
 * MyHolder. onBind then fills in the reply text and update time, a fixed user name and avatar, the
 * row's images and a reply tap handler. setViewImage shows a single image in imageSingle, or two
 * or three square cells in imageMore sized through setCellSize. Reply taps go, with the row
 * position, to the listener set through setSubClickListener.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * 讨论详情 - 回复列表
 */
public class DiscussDetailCommentListAdapter1 extends BaseRecyclerAdapter<DiscussListBean> {
    private final String TAG = "DiscussDetailCommentListAdapter1";
    private CommentListImageAdapter mImageAdapter;
    /**
     * Images of the row being bound. setViewImage overwrites it on each bind.
     */
    private List<DetailPictureBean> commentImages;

    private SubClickListener subClickListener;

    public DiscussDetailCommentListAdapter1(Context context, List<DiscussListBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's XML layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_discuss_detail_comment_list1, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final DiscussListBean bean) {
        // Holders of any other type are left as they are.
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            holder.content.setText(bean.getContent());
            // The name and avatar are fixed values here and aren't read from the bean.
            holder.username.setText("示例平台");

            ImageLoadUtil.loadImageCircle(context, "https://images.example/newcloud_mobile/android_test_cd/20180718113722_847733_1", holder.head);

            holder.time.setText(bean.getUpdated() + "更新");

            //添加 九宫格 图片
            setViewImage(bean, holder);

            //回复
            holder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; with no listener set, the tap does
                    // nothing.
                    if (subClickListener != null) subClickListener.OnSubClickListener(view, position);
                }
            });

        }
    }

    /**
     * Views of one row: imageSingle for a lone image, and imageMore holding the cells image1 to
     * image3.
     */
    class MyHolder extends BaseRecyclerAdapter.Holder {
        TextView username, content, apply;
        TextView time;
        ImageView head;

        ImageView imageSingle, image1, image2, image3;
        ConstraintLayout imageMore;

        public MyHolder(View view) {
            super(view);

            username = (TextView) view.findViewById(R.id.mViewUsername);
            content = (TextView) view.findViewById(R.id.mViewContent);
            apply = (TextView) view.findViewById(R.id.mViewApply);
            time = (TextView) view.findViewById(R.id.mViewTime);
            head = (ImageView) view.findViewById(R.id.mViewHead);

            imageSingle = (ImageView) view.findViewById(R.id.mViewImageSingle);
            imageMore = (ConstraintLayout) view.findViewById(R.id.mViewImageMore);
            image1 = (ImageView) view.findViewById(R.id.mViewImage1);
            image2 = (ImageView) view.findViewById(R.id.mViewImage2);
            image3 = (ImageView) view.findViewById(R.id.mViewImage3);
        }
    }

    //添加图片 九宫格样式
    private void setViewImage(DiscussListBean bean, MyHolder holder) {
        commentImages = bean.getCommentImages();
        // Only counts 1 to 3 are laid out. With null, 0 or more than 3 images, the image views stay
        // hidden.
        holder.imageSingle.setVisibility(View.GONE);
        holder.imageMore.setVisibility(View.GONE);
        if (commentImages != null) {
            LogUtil.i(TAG, "----commentImages.size()=" + commentImages.size());
            // The screen width is read again on each bind that has an image list.
            int screenWidth = SystemUtils.getScreenSize(context)[0];
            // A cell's side is a third of the screen minus 10 dp. Example: 1080 px with 10 dp as
            // 30 px gives (1080 − 30) / 3 = 350 px. Each cell's own params then get that size.
            int cellSize = (screenWidth - SizeConvert.dip2px(context, 10)) / 3;

            switch (commentImages.size()) {
                case 1:
                    holder.imageSingle.setVisibility(View.VISIBLE);
                    holder.imageMore.setVisibility(View.GONE);

                    ImageLoadUtil.loadImage(context, commentImages.get(0).getImgUrl(), holder.imageSingle);
                    return;
                // Two images: image3 is INVISIBLE rather than GONE, so it keeps its space in the
                // row, and no image is loaded into it.
                case 2:
                    holder.image3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    // Made visible again because a recycled holder may have been hidden by the
                    // two-image case.
                    holder.image3.setVisibility(View.VISIBLE);
                    setCellSize(holder.image3, cellSize);
                    ImageLoadUtil.loadImage(context, commentImages.get(2).getImgUrl(), holder.image3);
                    break;
                default:
                    // Zero or more than three images return here with both containers still
                    // hidden.
                    return;
            }

            // Reached only for two or three images.
            holder.imageSingle.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.VISIBLE);

            //九宫格模式，通过父容器布局固定宽高，hold图片宽高都是均分的
            setCellSize(holder.image1, cellSize);
            setCellSize(holder.image2, cellSize);

            ImageLoadUtil.loadImage(context, commentImages.get(0).getImgUrl(), holder.image1);
            ImageLoadUtil.loadImage(context, commentImages.get(1).getImgUrl(), holder.image2);

        }
    }

    private void setCellSize(View cell, int size) {
        // Changes the view's current params in place and sets them back so the new size gets laid
        // out.
        ViewGroup.LayoutParams cellLp = cell.getLayoutParams();
        cellLp.width = size;
        cellLp.height = size;
        cell.setLayoutParams(cellLp);
    }

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Called with the tapped reply view and the row position it was bound at.
     */
    public interface SubClickListener {
        void OnSubClickListener(View view, int position);
    }

}
