package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One term of a course about page.
 */
public class AboutTerms {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
