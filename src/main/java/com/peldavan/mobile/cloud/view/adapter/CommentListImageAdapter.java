/*
 * Lays out the picture thumbnails of a detail item, using the list, inflater and context inherited
 * from BaseListViewAdapter. A lone picture is stretched to full width with its natural height.
 * With more pictures, each cell is a square sized so three fit across the screen after subtracting
 * a side margin plus the caller's paddingSize. Cells with an empty URL are cleared rather than
 * loaded, so a recycled view does not keep an old picture.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * 详情里图片
 */
public class CommentListImageAdapter extends BaseListViewAdapter<DetailPictureBean> {

    /**
     * Extra horizontal space in dp, beyond the fixed 20, that the surrounding layout takes from
     * the screen width. Set it before the list binds views.
     */
    private int paddingSize = 0;

    private String imgUrl;

    public CommentListImageAdapter(Context context, List<DetailPictureBean> list) {
        super(context, list);
    }

    public void setPaddingSize(int paddingSize) {
        this.paddingSize = paddingSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gv_imageview, null);
            viewHolder.viewImg = (ImageView) convertView.findViewById(R.id.viewImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imgUrl = list.get(position).getImgUrl();
        if (list != null && list.size() == 1) {
            imgUrl = list.get(position).getImgUrl();
            int width = getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = viewHolder.viewImg.getLayoutParams();

            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.viewImg.setLayoutParams(layoutParams);
        } else {
            int width = getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = viewHolder.viewImg.getLayoutParams();
            // For example, on a 1080-pixel screen with paddingSize 10, if dip2px turns 30 dp into
            // 90 px, each square is (1080 - 90) / 3 = 330 px.
            layoutParams.width = (width - SizeConvert.dip2px(context, 20 + paddingSize)) / 3;
            layoutParams.height = layoutParams.width;
            viewHolder.viewImg.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            LogUtil.i("ImgListViewAdapter", "position:" + position + " imgUrl=" + imgUrl);
            ImageLoadUtil.loadImage(context, imgUrl, viewHolder.viewImg);
        } else {
            // Resource id 0 clears the drawable, so a reused cell with no URL shows nothing
            // instead of the previous picture.
            viewHolder.viewImg.setImageResource(0);
        }

        return convertView;
    }

    /**
     * Reads the full width of the default display in pixels, not the width of the list itself.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public final class ViewHolder {
        private ImageView viewImg;
    }

}
