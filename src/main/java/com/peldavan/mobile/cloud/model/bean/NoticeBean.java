package com.peldavan.mobile.cloud.model.bean;

/**
 * Platform notice; it is shown once per id when content is not empty.
 */
public class NoticeBean {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
