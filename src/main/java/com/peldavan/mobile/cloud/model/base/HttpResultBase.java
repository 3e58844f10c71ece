package com.peldavan.mobile.cloud.model.base;

/**
 * Envelope that only carries data; HttpResult adds the return and error codes to it.
 */
public class HttpResultBase<T> {

    private T data;

    public T getData() {
        return data;
    }
}
