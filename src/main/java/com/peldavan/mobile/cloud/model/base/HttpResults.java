package com.peldavan.mobile.cloud.model.base;

/**
 * Envelope of the forum lists. error_code is the String "0" on success, count is the total number
 * of items on the server and results holds the page itself.
 */
public class HttpResults<T> {

    private String error_code;
    private int code;
    private String message;
    private int count;
    private T results;

    public String getError_code() {
        return error_code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public T getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "HttpResults{" +
                "error_code='" + error_code + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", count=" + count +
                ", results=" + results +
                '}';
    }
}
