package com.bilibili.boxing.model.config;

import android.support.annotation.DrawableRes;

/**
 * Stand-in for Boxing's BoxingConfig (com.bilibili.boxing, photo picker library that no registry
 * here serves): what the picker offers, built in a chain.
 */
public class BoxingConfig {
    /** Used when no positive count is given. */
    public static final int DEFAULT_SELECTED_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    /** How a picked picture may be looked at before returning; the plain picker has no viewer. */
    public enum ViewMode {
        PRE_EDIT
    }

    private Mode mMode;
    private ViewMode mViewMode;
    private BoxingCropOption mCropOption;
    private boolean mNeedCamera;
    private int mCameraRes;
    private boolean mNeedGif;
    private int mMaxCount = DEFAULT_SELECTED_COUNT;

    public BoxingConfig(Mode mode) {
        this.mMode = mode;
    }

    /** Asks for a camera entry with this icon; the plain picker only keeps the request. */
    public BoxingConfig needCamera(@DrawableRes int cameraRes) {
        this.mNeedCamera = true;
        this.mCameraRes = cameraRes;
        return this;
    }

    /** Lists GIF pictures too. */
    public BoxingConfig needGif() {
        this.mNeedGif = true;
        return this;
    }

    /** A count of 0 or less keeps the current one. */
    public BoxingConfig withMaxCount(int count) {
        if (count > 0) {
            this.mMaxCount = count;
        }
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.mCropOption = cropOption;
        return this;
    }

    public BoxingConfig withViewer(ViewMode viewMode) {
        this.mViewMode = viewMode;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isSingleImageMode() {
        return mMode == Mode.SINGLE_IMG;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    public int getMaxCount() {
        return mMaxCount;
    }
}
