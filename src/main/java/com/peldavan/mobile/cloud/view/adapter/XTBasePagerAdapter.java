/*
 * Pages through a fixed list of views supplied up front. Each view is attached when the pager asks
 * for its position and detached when the pager drops it, and the view itself serves as the page
 * key. releaseAllImageRes clears the bitmaps of the image pages.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.util.app.BitmapUtil;

import java.util.List;

public class XTBasePagerAdapter extends PagerAdapter {

    protected List<View> views;

    public XTBasePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * Clears only ImageView pages and skips other views; all views stay in the list.
     */
    public void releaseAllImageRes() {
        for(View view : views) {
            if(view instanceof ImageView) {
                ImageView imageView = (ImageView)view;
                imageView.setImageBitmap(null);
                BitmapUtil.releaseImageViewResouce(imageView);
            }
        }
    }
}
