/*
 * Adapts Retrofit responses to PresenterCallbackInterface events keyed by the request URL. Success
 * is reported only when the response is 2xx and its body is non-null. Any other outcome becomes a
 * failure carrying an exception, and onComplete follows on every path.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import com.peldavan.mobile.cloud.util.app.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetrofitCallback<T> extends BaseCallback<T> implements PresenterCallbackInterface<T> {

    private static final String TAG = "RetrofitCallback";

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        String url = getUrlFromCall(call);
        LogUtil.i(TAG, "url=" + url);
        try {
            LogUtil.i(TAG, "response.code()==" + response.code());
            if (response != null) {
                if (response.isSuccessful()) {
                    T responseBody = response.body();
                    if (responseBody != null) {
                        // An exception from the subclass's success handler is wrapped in
                        // ParseDataException, with the cause kept in realException, so callers can
                        // tell it apart from a transport error.
                        try {
                            onResponseSuccessful(url, responseBody);
                        }catch(Exception e){
                            e.printStackTrace();
                            final ParseDataException error = new ParseDataException();
                            error.realException = e;
                            onResponseFailure(url, error);
                        }
                    } else {
                        onResponseFailure(url, new Exception("response body is null!"));
                    }
                } else {
                    onResponseFailure(url, new Exception("response is not successful!"));
                }
            }

        } catch (Exception e) {
            onResponseFailure(url, e);
        }
        onComplete(url);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network errors and cancellations both go to onResponseFailure with the original
        // Throwable.
        String url = getUrlFromCall(call);
        onResponseFailure(url, t);
        onComplete(url);
    }

}
