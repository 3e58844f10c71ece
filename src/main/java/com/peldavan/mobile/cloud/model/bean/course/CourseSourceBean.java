/*
 * Holds one category entry: its id, its display name and an int order, which stays 0 when never
 * set.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 * One course category.
 */
public class CourseSourceBean {

    private String id;
    private String name;
    private int order;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
