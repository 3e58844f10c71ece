/*
 * Polls once a second on a Handler, comparing the time since the last successful upload with the
 * strategy interval. When due, it rotates the live log file into a timestamped file if the log
 * folder is nearly empty, makes sure device info was uploaded, then starts a zip upload whose
 * callbacks restart the polling. Polling starts from onResume or sendEmptyMessage and stops in
 * onDestroy. IS_UPLOAD keeps uploads from overlapping.
 */
package log.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import config.bean.Config;
import config.bean.ConfigBean;
import config.bean.XTCoreConfig;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import log.engine.interf.UploadCallBackInterf;

import xtcore.utils.FileMgr;
import xtcore.utils.PreferenceUtils;

public class UploadLogTimer extends Activity {


    private final int COUNT = 0;

    private static UploadLogTimer logTimer;

    private TimerTask timerTask;
    private Timer timer;

    public UploadLogTimer() {
    }

    public static synchronized UploadLogTimer getInstance() {
        if (logTimer == null) {
            logTimer = new UploadLogTimer();
        }
        return logTimer;
    }

    /**
     * Set before an upload starts and cleared in both callbacks; while it is set, a tick does
     * nothing and schedules no further tick.
     */
    public static volatile boolean IS_UPLOAD = false;

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(COUNT);
    }

    public void sendEmptyMessage() {
        handler.sendEmptyMessage(COUNT);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * first getInstance call needs a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT:
                    long curTime = System.currentTimeMillis();
                    long lastUpLogTime = PreferenceUtils.getPrefLong(ConfigBean.getInstance().getContext(), "sp_last_upload_log_time", 0L);
                    String strIntervalT = UploadLogStrategyBean.getInstance().getStrIntervalTime();
                    // The interval is a string of seconds; empty falls back to 180, so an upload
                    // is due once 180,000 ms have passed since the stored time, and a stored 0
                    // makes the first tick due at once.
                    if (curTime - lastUpLogTime >= (Long.parseLong(TextUtils.isEmpty(strIntervalT) ? "180" : strIntervalT) * 1000)) {
                        // Polling continues from uploadLogZip or from its upload callbacks.
                        uploadLogZip();
                    } else {
                        handler.sendEmptyMessageDelayed(COUNT, 1000);
                    }
                    break;

                default:
                    break;
            }
        }

    };


    private void uploadLogZip() {
        if (!IS_UPLOAD) {
            String logDirPath = PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(), "logDirPath", "");
            // When the log folder holds less than 1000 bytes, the live logdata.txt is first
            // rotated into cachelog so it has something to upload.
            if (FileMgr.getListLogFileSize(logDirPath) / 1000 == 0) {
                backLogFile();
            }
            long logSize = FileMgr.getListLogFileSize(logDirPath) / 1000;
            if (!TextUtils.isEmpty(logDirPath) && logSize > 0) {
                final String url = Config.BASE_URL_API + "/api/v2/logs";
                boolean uploadUUIDSucc = PreferenceUtils.getPrefBoolean(ConfigBean.getInstance().getContext(), "uploadUUIDSucc", false);
                // Device info must be uploaded before any log upload; this tick ends here and
                // polls again.
                if (!uploadUUIDSucc) {
                    String uuidUrl = Config.BASE_URL_API + "/api/v2/device";
                    XTCoreConfig.uploadUUID(uuidUrl);
                    handler.sendEmptyMessageDelayed(COUNT, 1000);
                    return;
                }
                IS_UPLOAD = true;
                UpLoadLog.startZipUpload(url, new UploadCallBackInterf() {
                    @Override
                    public void succ() {
                        // The flag is cleared before the immediate tick so that tick passes the
                        // IS_UPLOAD check; the stored time marks the start of the next interval.
                        IS_UPLOAD = false;
                        handler.sendEmptyMessage(0);
                        PreferenceUtils.setPrefLong(ConfigBean.getInstance().getContext(), "sp_last_upload_log_time", System.currentTimeMillis());
                    }

                    @Override
                    public void failure(int ret, String errData) {
                        IS_UPLOAD = false;
                        handler.sendEmptyMessageDelayed(COUNT, 1000);
                    }
                });
            } else {
                handler.sendEmptyMessageDelayed(COUNT, 1000);
            }
        }
    }

    //备份日志文件
    private void backLogFile() {
        File logFile = FileMgr.newFile("logdata", "logdata.txt");
        String logDataPath = logFile.getAbsolutePath();
        File cacheLogDir = new File("cachelog");
        // The rename happens only when the file has content and LogBean.IS_WRITE_FILE is clear;
        // the flag stays set for the whole move.
        if (logFile.exists() && logFile.length() > 0 && !LogBean.IS_WRITE_FILE) {
            LogBean.IS_WRITE_FILE = true;
            File tostFile = FileMgr.newFile(cacheLogDir.getAbsolutePath(), System.currentTimeMillis() + ".log");
            // logDirPath is pointed at the folder of the new timestamped file, which is the folder
            // that zipLogFile later archives.
            PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(), "logDirPath", tostFile.getParent());
            if (tostFile.exists()) {
                tostFile.delete();
            }
            logFile.renameTo(tostFile);
            new File(logDataPath);
            LogBean.IS_WRITE_FILE = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the one-second polling loop.
        handler.removeMessages(COUNT);
    }
}
