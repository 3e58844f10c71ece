package com.peldavan.mobile.cloud.model.bean.login;

/**
 * New access token, its lifetime in seconds and the user it belongs to.
 */
public class RefreshTokenBean {

    private String access_token;
    private int expires_in;
    private int user_id;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public int getUser_id() {
        return user_id;
    }
}
