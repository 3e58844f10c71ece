package com.peldavan.mediaplayer.bean;

/**
 * One subtitle track of a video; tracks with is_delete true are dropped.
 */
public class TrackBean {

    private String language;
    private String download_url;
    private boolean is_delete;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isIs_delete() {
        return is_delete;
    }
}
