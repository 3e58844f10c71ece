/*
 * Shared base for Retrofit callbacks, supplying a null-tolerant way to read a call's URL and an
 * exception type that wraps a handler failure.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class BaseCallback<T> implements Callback<T> {

    public String getUrlFromCall(Call<T> call) {
        return ((call == null || call.request() == null
                || call.request().url() == null) ? "" : call.request().url().toString());
    }

    public static class ParseDataException extends Exception {
        public Exception realException;
    }

}
