/*
 * Holds one teacher's name, avatar and department as read-only Strings, each null when never set.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One teacher of a course about page.
 */
public class TeachersBean {

    private String name;
    private String avatar;
    private String department;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDepartment() {
        return department;
    }
}
