/*
 * Stands in for DeviceInfo2Json of the in-house log library (not in the first commit), written from
 * its callers here.
 */
package log.engine;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import config.bean.ConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import xtcore.utils.PackageUtils;

/**
 * The device info the log service keeps per device.
 */
public class DeviceInfo2Json {

    /**
     * The device as JSON. With withTime the moment of sending is added; without it the text stays
     * the same while nothing about the device changes, so it can be compared with a stored copy.
     */
    public static String getDeviceJson(boolean withTime) throws JSONException {
        Context context = ConfigBean.getInstance().getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        json.put("uuid", ConfigBean.getInstance().getStrUUID());
        json.put("uid", ConfigBean.getInstance().getStrUID());
        json.put("platform", "android");
        json.put("brand", String.valueOf(Build.BRAND));
        json.put("model", String.valueOf(Build.MODEL));
        json.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        json.put("sdk_int", Build.VERSION.SDK_INT);
        json.put("app_version", PackageUtils.getVersionName());
        json.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        if (withTime) {
            json.put("time", System.currentTimeMillis());
        }
        return json.toString();
    }
}
