/*
 * Glide module that decodes images as ARGB_8888 and keeps Glide's disk cache in a GlideCache
 * folder at the external storage root, capped at 100,000,000 bytes. applyOptions hands the builder
 * a DiskLruCacheFactory holding the path and size, and Glide later calls its build() to open the
 * cache.
 */
package com.peldavan.mobile.cloud.view.widget.imageload;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * Glide 配置：解码格式与磁盘缓存
 */
public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 image decodes to 4,000,000 bytes.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        String cachePicture = Environment.getExternalStorageDirectory() + "/GlideCache";
        //设置磁盘缓存大小
        int diskCacheSize = 100*1000*1000; //100M
        // The cap is 100,000,000 decimal bytes, about 95.4 MiB.
        builder.setDiskCache(new DiskLruCacheFactory(context, cachePicture, diskCacheSize));
    }

    /**
     * Adds no components, so Glide's default loaders stay in use.
     */
    @Override
    public void registerComponents(final Context context, final Glide glide) {
    }


    public static class DiskLruCacheFactory implements DiskCache.Factory{

        int maxSize;
        String cachePath;
        private Context context;
        public DiskLruCacheFactory(Context context, String path , int maxSize) {
            this.cachePath = path;
            this.maxSize = maxSize;
            this.context = context;
        }

        @Override
        public DiskCache build() {
            // The cache lives in the path given to this factory, and the directory is
            // created first if it is missing.
            File fileDirectory = new File(cachePath);
            //磁盘缓存路径
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            return DiskLruCacheWrapper.get(fileDirectory , maxSize);
        }
    }
}
