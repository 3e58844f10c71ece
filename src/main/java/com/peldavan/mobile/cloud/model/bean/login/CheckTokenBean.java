/*
 * Holds one int user_id, which reads 0 until the setter is called.
 */
package com.peldavan.mobile.cloud.model.bean.login;

public class CheckTokenBean {
    private int user_id;

    public void setUser_id(int userId) {
        this.user_id = userId;
    }

    public int getUser_id() {
        return user_id;
    }
}
