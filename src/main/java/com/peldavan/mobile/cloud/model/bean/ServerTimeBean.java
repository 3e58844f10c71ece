package com.peldavan.mobile.cloud.model.bean;

/**
 * Server time in epoch milliseconds.
 */
public class ServerTimeBean {

    private long ts;

    public long getTs() {
        return ts;
    }
}
