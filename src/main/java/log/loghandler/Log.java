/*
 * Stands in for Log of the in-house log library (not in the first commit), written from its callers
 * here.
 */
package log.loghandler;

import config.bean.ConfigBean;

import log.engine.LogBean;

/**
 * Logs to logcat and, once the app is up, to the log file that log.engine uploads.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        if (ConfigBean.getInstance().getContext() != null) {
            LogBean.writeToFile(new LogBean("E", tag, msg));
        }
    }
}
