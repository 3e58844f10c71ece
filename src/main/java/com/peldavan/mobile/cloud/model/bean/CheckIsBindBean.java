package com.peldavan.mobile.cloud.model.bean;

/**
 * Security state of an account. has_init_pwd "1" means the initial password still has to be
 * changed; phone and email are the bound contacts, empty when not bound.
 */
public class CheckIsBindBean {

    private String has_init_pwd;
    private String phone;
    private String email;

    public String getHas_init_pwd() {
        return has_init_pwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
