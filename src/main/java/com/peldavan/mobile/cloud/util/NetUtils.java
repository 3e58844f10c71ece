/*
 * Maps the active network from ConnectivityManager to 0, 1 or 2; a network that exists but is not
 * connected counts as none.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型判断
 */
public class NetUtils {

    /**
     * @return 0 无网络，1 WIFI，2 移动数据及其他网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        // Any other connected type, e.g. ethernet, falls through to 2.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }
}
