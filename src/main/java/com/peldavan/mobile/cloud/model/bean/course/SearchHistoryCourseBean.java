/*
 * Holds one course entry: its id, name, status, thumbnail, source, enrollment count and two rate
 * values. Accessors pass values through with no checks.
 */
package com.peldavan.mobile.cloud.model.bean.course;

public class SearchHistoryCourseBean {
    private String video_rate;
    private String course_name;
    private String course_status;
    /**
     * The only number here, an int that reads 0 when never set. The two rates stay strings for the
     * caller to parse.
     */
    private int enroll_num;
    private String accmp_rate;

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * course_id, thumbnail and source are declared between the methods, which Java allows, and
     * each stays null until its setter runs.
     */
    private String course_id;

    private String thumbnail;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVideo_rate(String video_rate) {
        this.video_rate = video_rate;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_status(String course_status) {
        this.course_status = course_status;
    }

    public void setEnroll_num(int enroll_num) {
        this.enroll_num = enroll_num;
    }

    public void setAccmp_rate(String accmp_rate) {
        this.accmp_rate = accmp_rate;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo_rate() {
        return video_rate;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_status() {
        return course_status;
    }

    public int getEnroll_num() {
        return enroll_num;
    }

    public String getAccmp_rate() {
        return accmp_rate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String source;
}
