/*
 * Stands in for UploadLogStrategyBean of the in-house log library (not in the first commit), written
 * from its callers here.
 */
package log.engine;

import java.util.ArrayList;

/**
 * The log upload strategy in force, one per process; ParserLogStrategy replaces it from the
 * server's answer. Until then: no upload at launch, any network, the default interval.
 */
public class UploadLogStrategyBean {

    private static UploadLogStrategyBean instance;

    private boolean onLaunch = false;
    private boolean wifiUpload = false;
    private int size = 0;
    /**
     * Seconds between uploads as text; "" means the timer's default.
     */
    private String strIntervalTime = "";
    private ArrayList<String> skipPages = new ArrayList<>();

    private UploadLogStrategyBean() {
    }

    public static synchronized UploadLogStrategyBean getInstance() {
        if (instance == null) {
            instance = new UploadLogStrategyBean();
        }
        return instance;
    }

    public synchronized void setUploadLogStrategyBean(boolean onLaunch, boolean wifiUpload, int size,
                                                      String strIntervalTime, ArrayList<String> skipPages) {
        this.onLaunch = onLaunch;
        this.wifiUpload = wifiUpload;
        this.size = size;
        this.strIntervalTime = strIntervalTime;
        this.skipPages = skipPages;
    }

    public synchronized boolean isOnLaunch() {
        return onLaunch;
    }

    public synchronized boolean isWifiUpload() {
        return wifiUpload;
    }

    public synchronized int getSize() {
        return size;
    }

    public synchronized String getStrIntervalTime() {
        return strIntervalTime;
    }

    public synchronized ArrayList<String> getSkipPages() {
        return skipPages;
    }
}
