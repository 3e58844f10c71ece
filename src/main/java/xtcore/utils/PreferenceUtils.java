/*
 * Stands in for PreferenceUtils of the in-house xtcore library (not in the first commit), written
 * from its callers here.
 */
package xtcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the one preferences store that the xtcore library, the player and the app share
 * (login_number, wifi_only, down_xxh, push_client_id, push_channel_id, quality, play_rate, the log
 * upload keys). It is the app's default store, "&lt;package&gt;_preferences".
 * <p>
 * Built on view.widget.player.PreferenceUtils, the first commit's wrapper of one preferences file,
 * and named again as com.peldavan.mediaplayer.xtcore.PreferenceUtils for the player.
 */
public class PreferenceUtils extends com.peldavan.mobile.cloud.view.widget.player.PreferenceUtils {

    public PreferenceUtils(Context context) {
        super(context, getPrefName(context));
    }

    /**
     * 共享的存储文件名
     */
    public static String getPrefName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return new PreferenceUtils(context).getPreference(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        new PreferenceUtils(context).putPreference(key, value);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return new PreferenceUtils(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        new PreferenceUtils(context).putBoolean(key, value);
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return new PreferenceUtils(context).getLong(key, defaultValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        new PreferenceUtils(context).putLong(key, value);
    }

    /**
     * The wrapper has no float accessors, so floats go to the same store directly.
     */
    public static float getPrefFloat(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }
}
