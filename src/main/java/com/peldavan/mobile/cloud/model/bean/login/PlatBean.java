/*
 * Wraps a list of GetNewOwnerBean entries together with an int return_code, set through the only
 * constructor or later through setters.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.io.Serializable;
import java.util.List;

public class PlatBean implements Serializable {

    private List<GetNewOwnerBean> data;

    private int return_code;

    /**
     * Stores the given list reference as is, so later changes to that list show through getData; a
     * null list stays null.
     */
    public PlatBean(List<GetNewOwnerBean> data, int return_code) {
        this.data = data;
        this.return_code = return_code;
    }

    public List<GetNewOwnerBean> getData() {
        return data;
    }

    public void setData(List<GetNewOwnerBean> data) {
        this.data = data;
    }


    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    @Override
    public String toString() {
        return "PlatBean{" +
                "data=" + data +
                ", return_code=" + return_code +
                '}';
    }
}
