/*
 * Holds one course found by the search, with its ids, display text, student count and two status
 * strings. Name, thumbnail, student count and the statuses have setters, so one instance can be
 * updated in place.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 * One course of the course search.
 */
public class FindCourseBean {

    /**
     * Neither id has a setter, so unlike name or thumbnail they keep the values received.
     */
    private String course_id;
    private String class_id;
    private String name;
    private String org_names;
    private String thumbnail;
    /**
     * An int that stays 0 when never set, so a 0 can mean either no students or no value.
     */
    private int student_num;
    private String time_status;
    private String enrollment_status;

    public String getCourse_id() {
        return course_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg_names() {
        return org_names;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStudent_num() {
        return student_num;
    }

    public void setStudent_num(int student_num) {
        this.student_num = student_num;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public void setEnrollment_status(String enrollment_status) {
        this.enrollment_status = enrollment_status;
    }
}
