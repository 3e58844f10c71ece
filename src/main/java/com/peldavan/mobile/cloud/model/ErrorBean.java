package com.peldavan.mobile.cloud.model;

/**
 * Body of a non-2xx response, also built locally for transport failures. code is a String (for
 * example "40401"), while error_code and return_code are ints.
 */
public class ErrorBean {

    private String code;
    private int error_code;
    private int return_code;
    private String message;

    public String getCode() {
        return code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getReturn_code() {
        return return_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorBean{" +
                "code='" + code + '\'' +
                ", error_code=" + error_code +
                ", return_code=" + return_code +
                ", message='" + message + '\'' +
                '}';
    }
}
