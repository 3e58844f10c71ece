/*
 * Holds a video's length, a rate, a last point and an id. The three numbers are floats that read
 * 0.0 until set.
 */
package com.peldavan.mobile.cloud.model.bean.course;

public class CourseVideoProgressBean {
    private float video_length;
    private float rate;
    private float last_point;
    private String id;

    public float getVideo_length() {
        return video_length;
    }

    public void setVideo_length(float video_length) {
        this.video_length = video_length;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getLast_point() {
        return last_point;
    }

    public void setLast_point(float last_point) {
        this.last_point = last_point;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prints only rate, last_point and id, each in single quotes, and leaves video_length out. A
     * fresh instance prints rate='0.0', last_point='0.0', id='null'.
     */
    @Override
    public String toString() {
        return "CourseVideoProgressBean{" +
                "rate='" + rate + '\'' +
                ", last_point='" + last_point + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
