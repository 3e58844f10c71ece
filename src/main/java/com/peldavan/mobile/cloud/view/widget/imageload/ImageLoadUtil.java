/*
 * Static helpers that load images into ImageViews with Glide, each building one request from a URL
 * or local path, a placeholder and error drawable, and optionally a fixed size, a circle or blur
 * transform and cache settings. Most overloads fall back to the two default drawables held in
 * static fields. pause and resume stop and restart Glide's requests for a context, falling back to
 * the application context when given null.
 */
package com.peldavan.mobile.cloud.view.widget.imageload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.image.GlideCircleTransform;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 几种特殊样式的图片尽量使用统一方法加载 不要重复写代码
 */

public class ImageLoadUtil {

    /**
     * Shared defaults: changing these fields changes every later load that uses them.
     */
    public static int mDefaultUrl        = R.drawable.bg_default_gray;
    public static int mDefaultUrlCircle  = R.drawable.bg_default_circle;

    private static final String TAG = "ImageLoadUtil";

    /**
     * 普通加载图片
     * @param context
     * @param url
     * @param image
     */
    public static void loadImage(Context context, String url, ImageView image){
        // RESULT caches only the final transformed image on disk, not the source.
        Glide.with(context).load(url).placeholder(mDefaultUrl).error(mDefaultUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(image);
    }

    public static void loadImage(Context context, String url, int imgWidth, int imgHeight, ImageView image){
        // override makes Glide size the image to exactly imgWidth by imgHeight pixels instead of
        // the view's size.
        Glide.with(context).load(url).placeholder(mDefaultUrl).error(mDefaultUrl).override(imgWidth, imgHeight).diskCacheStrategy(DiskCacheStrategy.RESULT).into(image);
    }

    public static void loadImageDefault(Context context, String url, ImageView image, int defaultImge){
        // No disk strategy is set here, so Glide's default applies.
        Glide.with(context).load(url).placeholder(defaultImge).error(defaultImge).into(image);
    }

    /**
     * 加载圆形图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageCircle(Context context, String url, ImageView imageView){
        loadImageCircle(context, url, imageView, mDefaultUrlCircle);
    }

    public static void loadImageCircle(Context context, String url, int imgWidth, int imgHeight, ImageView image){
        loadImageCircle(context, url, imgWidth, imgHeight, image, mDefaultUrlCircle);
    }

    public static void loadImageCircle(Context context, String url, int imgWidth, int imgHeight, ImageView image, int defaultImage){
        // The error drawable is always the circle default, even when defaultImage is given.
        Glide.with(context).load(url).placeholder(defaultImage).error(mDefaultUrlCircle).override(imgWidth, imgHeight).bitmapTransform(
                new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(image);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView, int defaultImage){
        Glide.with(context).load(url).placeholder(defaultImage).error(mDefaultUrlCircle).bitmapTransform(
                new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView, int imgWidth, int imgHeight){
        loadImageCircle(context, url, imageView, mDefaultUrlCircle, imgWidth, imgHeight);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView, int defaultImage, int imgWidth, int imgHeight){
        // 0 means no resource, so it falls back to the circle default; the other overloads pass
        // defaultImage through as given.
        if (defaultImage==0) {
            defaultImage = mDefaultUrlCircle;
        }
        // Here the size goes to GlideCircleTransform instead of to override.
        Glide.with(context).load(url).placeholder(defaultImage).error(mDefaultUrlCircle).bitmapTransform(
                new GlideCircleTransform(context, imgWidth, imgHeight)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 不使用内存和磁盘缓存加载图片
     */
    public static void loadImageCache(Context context, String url, ImageView imageView, int defaultImage){
        // Skipping both caches means every call fetches and decodes the image again.
        Glide.with(context).load(url).placeholder(defaultImage).error(defaultImage).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * 加载gif动图
     */
    public static void loadImageCache(Context context, String url, ImageView imageView, boolean isGif, int defaultImage){
        // asGif makes Glide decode the source as an animated GIF, with no size or cache settings.
        Glide.with(context).load(url).asGif().placeholder(defaultImage).error(defaultImage).into(imageView);
    }

    /**
     * 暂停加载
     */
    public static void pause(Context context){
        LogUtil.i(TAG, "--pause load--");
        // With a null context the application context is used; if that is null too, nothing
        // happens.
        if (context==null) {
            context = MyApp.mContext;
        }
        // Checking isPaused first makes repeated pause calls do nothing.
        if (context!=null&& !Glide.with(context).isPaused()) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * 恢复加载
     */
    public static void resume(Context context){
        LogUtil.i(TAG, "--resume load--");
        if (context==null) {
            context = MyApp.mContext;
        }
        // Resumes only when paused, so resume without an earlier pause does nothing.
        if (context!=null&&Glide.with(context).isPaused()) {
            Glide.with(context).resumeRequests();
        }
    }

    public static void loadImageCircleLocal(Context context, String path, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            String uri = "file://"+path;
            Glide.with(context).load(uri).centerCrop().into(imageView);
        }else{
            // For an empty path no Glide request is made; the default is set as the view's
            // background, not its image.
            imageView.setBackgroundResource(mDefaultUrl);
        }
    }

    public static void loadImageBlur(Context context, String url, ImageView imageView){
        // BlurTransformation with radius 5 takes bitmaps from Glide's bitmap pool to reuse memory.
        Glide.with(context).load(url).placeholder(mDefaultUrl).error(mDefaultUrl).bitmapTransform(
                new BlurTransformation(context, Glide.get(context).getBitmapPool(), 5)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

}
