package com.bilibili.boxing.model.config;

import android.net.Uri;

/**
 * Stand-in for Boxing's BoxingCropOption (com.bilibili.boxing, photo picker library that no
 * registry here serves): where the cropped picture goes. The app sets no size or aspect ratio,
 * so those stay 0, which the crop engine reads as "free ratio, no size limit".
 */
public class BoxingCropOption {
    private Uri mDestination;
    private int mMaxWidth;
    private int mMaxHeight;
    private float mAspectRatioX;
    private float mAspectRatioY;

    public BoxingCropOption(Uri destination) {
        this.mDestination = destination;
    }

    public Uri getDestination() {
        return mDestination;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }
}
