package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * An attachment of a question; size is in bytes.
 */
public class FilesBean {

    private String name;
    private long size;
    private String url;

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
