package com.bilibili.boxing.loader;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Stand-in for Boxing's IBoxingMediaLoader (com.bilibili.boxing, photo picker library that no
 * registry here serves): the image loader the picker draws its pictures with.
 */
public interface IBoxingMediaLoader {

    /** Shows a picture file scaled to width x height, as a grid cell. */
    void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height);

    /** Shows a picture file at full size (or width x height when both are positive). */
    void displayRaw(@NonNull ImageView img, @NonNull String absPath, int width, int height, IBoxingCallback callback);
}
