/*
 * Stands in for XTCoreConfig of the in-house xtcore library (not in the first commit), written from
 * its callers here.
 */
package config.bean;

import log.engine.UpLoadLog;
import log.engine.UploadLogTimer;
import log.engine.interf.UploadCallBackInterf;

import xtcore.utils.LogUtils;
import xtcore.utils.PreferenceUtils;

/**
 * Library-wide steps.
 */
public class XTCoreConfig {

    /**
     * Posts the device info to url once; on success it is marked done ("uploadUUIDSucc", which
     * UploadLogTimer waits for) and the log timer ticks again, so the logs follow.
     */
    public static void uploadUUID(String url) {
        new UpLoadLog().uploadUUID(url, new UploadCallBackInterf() {
            @Override
            public void succ() {
                PreferenceUtils.setPrefBoolean(ConfigBean.getInstance().getContext(), "uploadUUIDSucc", true);
                UploadLogTimer.getInstance().sendEmptyMessage();
            }

            @Override
            public void failure(int ret, String errData) {
                LogUtils.e("uploadUUID " + ret + " " + errData);
            }
        });
    }
}
