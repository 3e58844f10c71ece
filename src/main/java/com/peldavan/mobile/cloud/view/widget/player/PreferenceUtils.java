/*
 * Wraps one private SharedPreferences file named at construction. Each put or remove commits at
 * once and returns whether the write succeeded, and each get returns the given default when the
 * key is missing.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private SharedPreferences pre;


    public PreferenceUtils(Context context , String preferenceName){

        pre = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public boolean putPreference(String key,String value){

        // commit writes synchronously on the calling thread, unlike apply.
        return pre.edit().putString(key, value).commit();
    }

    public String getPreference(String key,String value){
        // Reading a key stored under another type throws ClassCastException.
        return  pre.getString(key, value);
    }

    public boolean putBoolean(String key,boolean value){
        return pre.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key,boolean defValue){

        return  pre.getBoolean(key, defValue);
    }

    public int getInteger(String key,int defValue){
        return pre.getInt(key, defValue);
    }

    public boolean putInteger(String key,int value){
        return pre.edit().putInt(key, value).commit();
    }

    public long getLong(String key,long defValue){
        return pre.getLong(key, defValue);
    }

    public boolean putLong(String key,long value){
        return pre.edit().putLong(key, value).commit();
    }

    public boolean remove(String key){
        return pre.edit().remove(key).commit();
    }



}
