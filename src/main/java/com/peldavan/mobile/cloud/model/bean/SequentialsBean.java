package com.peldavan.mobile.cloud.model.bean;

/**
 * A sequential of the course outline. The outline reads display_name and id directly.
 */
public class SequentialsBean {

    String display_name;
    String id;
}
