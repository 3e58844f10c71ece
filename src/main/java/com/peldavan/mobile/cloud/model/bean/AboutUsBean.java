package com.peldavan.mobile.cloud.model.bean;

import java.util.List;

/**
 * Contact data of the platform. Empty fields hide their rows on the about page.
 */
public class AboutUsBean {

    private String qq;
    private String phone;
    private String email;
    private String address;
    private String about;
    private List<CustomerBean> customer_service;

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getAbout() {
        return about;
    }

    public List<CustomerBean> getCustomer_service() {
        return customer_service;
    }
}
