/*
 * Stands in for the player module's copy of xtcore's PreferenceUtils (not in the first commit).
 */
package com.peldavan.mediaplayer.xtcore;

import android.content.Context;

/**
 * The same class as xtcore.utils.PreferenceUtils under the name the player and its screens use, so
 * both names read and write one store.
 */
public class PreferenceUtils extends xtcore.utils.PreferenceUtils {

    public PreferenceUtils(Context context) {
        super(context);
    }
}
