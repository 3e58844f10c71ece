/*
 * Supplies the Boxing picker with image loading through Glide. Local absolute paths become file
 * URIs and are loaded either as centre-cropped thumbnails with a placeholder or as raw bitmaps.
 * The raw load reports its outcome through the optional Boxing callback, and when a callback is
 * present it takes over from Glide's own target handling.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldavan.mobile.cloud.R;

public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height) {
        String FilePath = "file://" + absPath;
        try {
            Glide.with(img.getContext())
                    .load(FilePath)
                    .placeholder(R.drawable.ic_boxing_default_image)
                    .crossFade()
                    .centerCrop()
                    .override(width, height)
                    .into(img);
        } catch (IllegalArgumentException e) {
            // Loads that Glide rejects are ignored so the app does not crash
        }

    }

    @Override
    public void displayRaw(@NonNull final ImageView imageView, @NonNull String absPath, int width, int height,
                           IBoxingCallback callback) {
        String FilePath = "file://" + absPath;
        BitmapTypeRequest<String> request = Glide.with(imageView.getContext())
                .load(FilePath)
                .asBitmap();
        // Non-positive sizes skip the override, so Glide sizes the bitmap from the ImageView
        // itself.
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        request.listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target; with no callback, false lets the target handle the failure as usual.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                // With a callback the bitmap is set here, and true stops Glide from setting it
                // again on the target; without one, false leaves display to the target.
                if (resource != null && callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }

}
