package com.peldavan.mobile.cloud.model.base;

/**
 * Envelope of the auth, account, portal and search calls. Success is return_code 200; code and
 * message are read for token failures, and total_num only by the course search. data comes from
 * HttpResultBase.
 */
public class HttpResult<T> extends HttpResultBase<T> {

    private int return_code;
    private String return_msg;
    private int code;
    private String message;
    private int total_num;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal_num() {
        return total_num;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "return_code=" + return_code +
                ", return_msg='" + return_msg + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + getData() +
                ", total_num=" + total_num +
                '}';
    }
}
