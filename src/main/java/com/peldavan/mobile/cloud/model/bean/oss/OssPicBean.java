package com.peldavan.mobile.cloud.model.bean.oss;

/**
 * Public url of an uploaded picture and its position among the chosen pictures.
 */
public class OssPicBean {

    private int position;
    private String url;

    public OssPicBean(int position, String url) {
        this.position = position;
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
