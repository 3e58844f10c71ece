/*
 * Bridges Boxing's crop step to uCrop: it launches a crop built from a Boxing crop option and
 * later reads the cropped image's URI back out of the result intent.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

public class BoxingUcrop implements IBoxingCrop {
    @Override
    public void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption cropConfig, @NonNull String picPath, int requestCode) {
        Uri photoUri = new Uri.Builder().scheme("file").appendPath(picPath).build();
        UCrop.Options options = new UCrop.Options();
        // The crop is saved as PNG, capped at the option's maximum width and height, locked to its
        // aspect ratio and written to its destination URI.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.withMaxResultSize(cropConfig.getMaxWidth(), cropConfig.getMaxHeight());
        options.withAspectRatio(cropConfig.getAspectRatioX(), cropConfig.getAspectRatioY());
        UCrop uCrop = UCrop.of(photoUri, cropConfig.getDestination()).withOptions(options);
        uCrop.start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        // The result code is not consulted; an intent that carries no uCrop error yields the
        // output URI, and a null intent or an error yields null.
        if (data != null && UCrop.getError(data) == null) {
            return UCrop.getOutput(data);
        }
        return null;
    }
}
