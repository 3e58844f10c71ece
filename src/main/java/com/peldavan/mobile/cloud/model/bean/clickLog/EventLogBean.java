package com.peldavan.mobile.cloud.model.bean.clickLog;

/**
 * Answer to a heartbeat. Only return_code 200 counts as delivered; 401 means the token expired.
 */
public class EventLogBean {

    private int return_code;

    public int getReturn_code() {
        return return_code;
    }
}
