package com.peldavan.mobile.cloud.model.bean;

/**
 * One customer service entry, shown as "title: content".
 */
public class CustomerBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
