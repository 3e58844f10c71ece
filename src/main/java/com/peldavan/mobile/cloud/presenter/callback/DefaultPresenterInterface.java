/*
 * Caller-side events: a success or a failure, each with a response code, followed by completion
 * with the request URL.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import com.peldavan.mobile.cloud.model.ErrorBean;

public interface DefaultPresenterInterface<T> {

    void onResponseSuccessful(int responseCode, T responseBody);

    void onResponseFailure(int responseCode, ErrorBean errorInfo);

    void onComplete(String url);
}
