/*
 * Carries an access token and an xt string, each with its own int expiry field, plus login time,
 * identity and plat_id, through plain getters and setters. Being Serializable, a whole instance
 * can be written with Java serialization.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.io.Serializable;

public class LoginTokenBean implements Serializable{

    /**
     * access_token pairs with expires_in, and xt pairs with xt_expires_in; the two expiries are
     * stored separately.
     */
    private String access_token;
    /**
     * Times and expiries are plain ints with no unit fixed here, and nothing in the bean derives
     * an expiry moment from login_time.
     */
    private int login_time;
    private int xt_expires_in;
    private int identity;
    private String xt;
    private int expires_in;
    /**
     * plat_id is an int here, unlike the String platform_id in UserBean.
     */
    private int plat_id;

    public int getPlat_id() {
        return plat_id;
    }

    public void setPlat_id(int plat_id) {
        this.plat_id = plat_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLogin_time(int login_time) {
        this.login_time = login_time;
    }

    public void setXt_expires_in(int xt_expires_in) {
        this.xt_expires_in = xt_expires_in;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setXt(String xt) {
        this.xt = xt;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getLogin_time() {
        return login_time;
    }

    public int getXt_expires_in() {
        return xt_expires_in;
    }

    public int getIdentity() {
        return identity;
    }

    public String getXt() {
        return xt;
    }

    public int getExpires_in() {
        return expires_in;
    }


}
