package com.peldavan.mobile.cloud.model;

import java.io.Serializable;

/**
 * One selectable tag in the filter and history lists. The search history is saved as a list of
 * these, so it must stay Serializable.
 */
public class TagBean implements Serializable {

    private String id;
    private String name;
    private int order;
    private boolean selected;

    public TagBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public TagBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public TagBean(String id, String name, int order, boolean selected) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "TagBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", order=" + order +
                ", selected=" + selected +
                '}';
    }
}
