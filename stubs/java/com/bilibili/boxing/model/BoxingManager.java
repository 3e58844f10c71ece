package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

/**
 * Stand-in for Boxing's BoxingManager (com.bilibili.boxing, photo picker library that no registry
 * here serves): keeps the config the next picker screen opens with.
 */
public class BoxingManager {
    private static final BoxingManager INSTANCE = new BoxingManager();

    private BoxingConfig mConfig;

    private BoxingManager() {
    }

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public void setBoxingConfig(BoxingConfig config) {
        this.mConfig = config;
    }

    public BoxingConfig getBoxingConfig() {
        return mConfig;
    }
}
