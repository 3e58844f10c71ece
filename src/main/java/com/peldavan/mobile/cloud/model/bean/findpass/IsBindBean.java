package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Contacts of an account that forgot its password, masked by the server, and the id of this reset.
 */
public class IsBindBean {

    private String phone;
    private String email;
    private String reset_id;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getReset_id() {
        return reset_id;
    }
}
