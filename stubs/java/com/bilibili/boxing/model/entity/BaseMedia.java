package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * Stand-in for Boxing's BaseMedia (com.bilibili.boxing, photo picker library that no registry
 * here serves): one picked picture. Serializable, since the picks travel in intents and bundles.
 */
public class BaseMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mId;
    private String mPath;

    public BaseMedia(String id, String path) {
        this.mId = id;
        this.mPath = path;
    }

    public String getId() {
        return mId;
    }

    /** Absolute file path of the picture. */
    public String getPath() {
        return mPath;
    }
}
