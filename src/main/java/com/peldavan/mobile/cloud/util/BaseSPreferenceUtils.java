/*
 * Adds no members; its one constructor passes the context and preference name to the net library's
 * class unchanged.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;

/**
 * SP操作类。与 com.peldavan.net.bean.BaseSPreferenceUtils 是同一个类，这里只是 app 包下的名字。
 */
public class BaseSPreferenceUtils extends com.peldavan.net.bean.BaseSPreferenceUtils {

    public BaseSPreferenceUtils(Context context, String preference_name) {
        super(context, preference_name);
    }
}
