/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, and offers typed
 * reads and writes on it. Each write opens a fresh editor and commits at once, so the boolean it
 * returns is the result of that commit. Reads return the given default when the key is absent.
 */
package com.peldavan.net.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP操作类
 */
public class BaseSPreferenceUtils {
    private SharedPreferences pre;

    public BaseSPreferenceUtils(Context context, String preference_name) {
        pre = context.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
    }

    public boolean putString(String key, String value) {
        // commit() writes before returning, unlike apply(), so a caller on the main thread blocks
        // until the write finishes.
        return pre.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValues) {
        return pre.getString(key, defValues);
    }

    public boolean putBoolean(String key, boolean value) {
        return pre.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValues) {
        return pre.getBoolean(key, defValues);
    }

    public int getInteger(String key, int defValues) {
        return pre.getInt(key, defValues);
    }

    public boolean putInteger(String key, int defValues) {
        return pre.edit().putInt(key, defValues).commit();
    }

    public long getLong(String key, long defValues) {
        return pre.getLong(key, defValues);
    }

    public boolean putLong(String key, long defValues) {
        return pre.edit().putLong(key, defValues).commit();
    }

    public boolean remove(String key) {
        return pre.edit().remove(key).commit();
    }
}
