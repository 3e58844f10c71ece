/*
 * Shows a list of image URLs and sizes each cell by how many images there are. A single image
 * fills the width at its natural height, while several images get square cells one third of the
 * screen width minus padding. Images load through ImageLoadUtil, and an empty URL clears the cell.
 * Call setPaddingSize before rows are drawn, because every getView reads the size.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class TopImgListViewAdapter extends BaseListViewAdapter<String> {
    /**
     * Extra horizontal padding in dp, subtracted from the screen width before the width is split
     * into three.
     */
    private int paddingSize = 0;
    private String imgUrl;

    public TopImgListViewAdapter(Context context, List<String> list) {
        super(context, list);
    }
    
    public void setPaddingSize(int size) {
        this.paddingSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_topimg, null);
            holder.viewImg = (ImageView) convertView.findViewById(R.id.viewImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // URL of the row being bound. It is kept in a field but used only within this call.
        imgUrl = list.get(position);
        if(list != null && list.size() == 1) {
            int w = getScreenWidth(context);
            ViewGroup.LayoutParams params = holder.viewImg.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.viewImg.setLayoutParams(params);
        } else {
            int w = getScreenWidth(context);
            ViewGroup.LayoutParams params = holder.viewImg.getLayoutParams();
            // Example: on a screen 1080 px wide with paddingSize 0, where dip2px(30) gives 90 px,
            // each cell is (1080 - 90) / 3 = 330 px square.
            params.width = (w - SizeConvert.dip2px(context, paddingSize + 30)) / 3; //整个控件宽度减去两个间距的宽度，再除以三
            params.height = params.width;
            holder.viewImg.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            LogUtil.i("TopImgListViewAdapter", "position:" + position + " imgUrl=" + imgUrl);
            ImageLoadUtil.loadImage(context, imgUrl, holder.viewImg);
        } else {
            // Resource 0 clears any image left from an earlier binding of this row view.
            holder.viewImg.setImageResource(0);
        }
        return convertView;
    }

    /**
     * Measures the default display's width in pixels. If context is null, it falls back to the
     * application context held by MyApp.
     */
    private int getScreenWidth(Context context) {
        Context mContext = (null == context) ? MyApp.mContext : context;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public final class ViewHolder {
        private ImageView viewImg;
    }
}
