package com.peldavan.mobile.cloud.model.bean;

/**
 * One term of the terms list.
 */
public class HomeTerms {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
