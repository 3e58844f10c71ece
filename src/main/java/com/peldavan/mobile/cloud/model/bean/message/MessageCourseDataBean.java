/*
 * Read-only record of one notification, holding its text, creation time, read flag, type and the
 * course, class and question it refers to; it has getters only, so its fields are filled from
 * outside the class.
 */
package com.peldavan.mobile.cloud.model.bean.message;

/**
 * One notification. msg_type picks the screen it opens; created uses the format yyyy-MM-
 * dd'T'HH:mm:ss.SSSSSS'Z'.
 */
public class MessageCourseDataBean {

    private String content;
    /**
     * Kept as the raw string; any parsing with the stated pattern happens in the caller.
     */
    private String created;
    private boolean is_read;
    private String msg_type;
    private String course_id;
    private String course_name;
    private String course_img;
    private String class_id;
    private String question_id;
    private boolean is_self;

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Getter names follow the is-prefix rule for boolean fields already named is_..., and an unset
     * boolean reads false.
     */
    public boolean isIs_read() {
        return is_read;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_img() {
        return course_img;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public boolean isIs_self() {
        return is_self;
    }
}
