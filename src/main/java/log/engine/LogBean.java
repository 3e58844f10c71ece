/*
 * Stands in for LogBean of the in-house log library (not in the first commit), written from its
 * callers here.
 */
package log.engine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xtcore.utils.FileMgr;

/**
 * One log line, appended to the current log file logdata/logdata.txt, which UploadLogTimer moves
 * away for upload.
 */
public class LogBean {

    /**
     * Set while the current log file is written or moved; whoever finds it set leaves the file
     * alone.
     */
    public static volatile boolean IS_WRITE_FILE = false;

    private final long time;
    private final String level;
    private final String tag;
    private final String msg;

    public LogBean(String level, String tag, String msg) {
        this.time = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public String toString() {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return date + " " + level + "/" + tag + ": " + msg;
    }

    /**
     * Appends this line to the current log file; dropped while the file is being moved.
     */
    public static synchronized void writeToFile(LogBean bean) {
        if (IS_WRITE_FILE) {
            return;
        }
        IS_WRITE_FILE = true;
        FileWriter writer = null;
        try {
            File logFile = FileMgr.newFile("logdata", "logdata.txt");
            writer = new FileWriter(logFile, true);
            writer.write(bean.toString());
            writer.write("\n");
        } catch (IOException e) {
            android.util.Log.e("LogBean", String.valueOf(e.getMessage()));
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            IS_WRITE_FILE = false;
        }
    }
}
