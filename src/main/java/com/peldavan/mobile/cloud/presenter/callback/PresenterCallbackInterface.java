/*
 * Caller-side events keyed by the request URL, with failures reported as a Throwable.
 */
package com.peldavan.mobile.cloud.presenter.callback;

public interface PresenterCallbackInterface<T> {
    void onResponseSuccessful(String url, T t);

    void onResponseFailure(String url, Throwable error);

    void onComplete(String url);
}
