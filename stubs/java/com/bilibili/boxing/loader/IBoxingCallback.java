package com.bilibili.boxing.loader;

/**
 * Stand-in for Boxing's IBoxingCallback (com.bilibili.boxing, photo picker library that no
 * registry here serves): the outcome of a raw image load.
 */
public interface IBoxingCallback {

    void onSuccess();

    void onFail(Throwable t);
}
