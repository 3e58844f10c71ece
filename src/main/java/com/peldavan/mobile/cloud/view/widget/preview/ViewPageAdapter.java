/*
 * Each page is a new ImageView that is added to the container and returned as the page key, then
 * filled by Glide from the string at its position. Both Glide outcomes close the shared spinner
 * through LoadingIconDialogUtil, and destroyItem clears the request before removing the view.
 * Together with setData, getItemPosition returning POSITION_NONE makes ViewPager drop and recreate
 * every page when the list changes.
 */
package com.peldavan.mobile.cloud.view.widget.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldavan.mobile.cloud.view.widget.avi.indicators.LoadingIconDialogUtil;

import java.util.List;

/**
 * One full-screen image per page, loaded with Glide from a URL or a local path. The loading
 * spinner shown by the browser is closed once a page has finished (or failed) loading.
 */
public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;

    public ViewPageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public List<String> getData() {
        return images;
    }

    /**
     * Replaces the images; every page is rebuilt, so a removed image disappears at once.
     */
    public void setData(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        Glide.with(context)
                .load(images.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LoadingIconDialogUtil.hideLoading();
                        // Returning false leaves Glide's default handling of the target in place,
                        // after the spinner is closed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LoadingIconDialogUtil.hideLoading();
                        return false;
                    }
                })
                .into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Clearing cancels a load still in flight, so a late result is not set on a page that has
        // been removed.
        Glide.clear(view);
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is destroyed and rebuilt on notifyDataSetChanged, which reloads each
        // visible image through Glide.
        return POSITION_NONE;
    }
}
