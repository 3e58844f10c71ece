package com.peldavan.mobile.cloud.model.base;

import java.io.Serializable;

/**
 * Common part of the flat responses: code is 0 on success and message carries the server text.
 * Subclasses add their own payload fields next to these two.
 */
public class BaseBean implements Serializable {

    /**
     * 0 means success; 403 and 1007 mean the token is no longer valid.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
