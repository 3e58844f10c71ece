/*
 * Carries a single row count, which stays 0 until setRows is called.
 */
package com.peldavan.mobile.cloud.model.bean;

public class UpdatePasswordBean {

    /**
     * rows : 0
     */

    private int rows;

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return rows;
    }
}
