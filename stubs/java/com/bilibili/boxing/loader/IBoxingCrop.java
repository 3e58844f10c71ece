package com.bilibili.boxing.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

/**
 * Stand-in for Boxing's IBoxingCrop (com.bilibili.boxing, photo picker library that no registry
 * here serves): the crop engine the picker hands a picked picture to.
 */
public interface IBoxingCrop {

    /**
     * Starts cropping picPath; the result must come back to fragment's onActivityResult under
     * requestCode.
     */
    void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption cropConfig, @NonNull String picPath, int requestCode);

    /** Reads the cropped picture out of the crop result, or null when there is none. */
    Uri onCropFinish(int resultCode, Intent data);
}
