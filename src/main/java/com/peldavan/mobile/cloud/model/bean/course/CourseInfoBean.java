/*
 * Carries a course's descriptive values: name, subtitle, about text, thumbnails, intro video,
 * organisation id, and the visibility and download flags. CourseAboutBean holds it and hands it
 * out through getInfo. Setters and getters pass values through unchanged. It implements
 * Serializable, which serializing a CourseAboutBean that holds one requires.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.io.Serializable;

/**
 * As with CourseAboutBean, no serialVersionUID is declared, so changing the fields changes the
 * derived ID.
 */
public class CourseInfoBean implements Serializable {

    private String name;
    /**
     * serialized and org_id are ints and visible and video_download are booleans, so unset values
     * read as 0 and false, not null.
     */
    private int serialized;
    private boolean video_download;
    private String about;
    private String subtitle;
    private int org_id;
    private boolean visible;
    private String thumbnail;
    private String intro_video;
    private String video_thumbnail;

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVideo_download(boolean video_download) {
        this.video_download = video_download;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setIntro_video(String intro_video) {
        this.intro_video = intro_video;
    }

    public void setSerialized(int serialized) {
        this.serialized = serialized;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isVideo_download() {
        return video_download;
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getIntro_video() {
        return intro_video;
    }

    public int getSerialized() {
        return serialized;
    }
}
