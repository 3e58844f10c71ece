/*
 * Adapts Retrofit's two callback methods into the DefaultPresenterInterface events that presenters
 * override. Each path through onResponse and onFailure ends with onComplete, so subclasses can put
 * cleanup there. Failures that have no server error body are given one of the local codes 1001,
 * 1002 or 1004 in an ErrorBean.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DefaultCallback<T> extends BaseCallback<T> implements DefaultPresenterInterface<T> {

    private final String TAG = "DefaultCallback";
    /**
     * The local codes sit above the HTTP status range, so a caller can tell them apart from a
     * server response code.
     */
    public static int NO_RESPONSE = 1001; //约定response==null
    public static int EXCEPTION = 1002; //约定发生异常
    public static int NO_BODY = 1003; //responseBody==null
    public static int RESPONSE_FAILED = 1004;

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        String url = getUrlFromCall(call);
        try {
            if (response != null) {
                if (response.isSuccessful()) {
                    T responseBody = response.body();
                    onResponseSuccessful(response.code(), responseBody);
                    LogUtil.e("DefaultCallback", "responseBody=" + responseBody);

                } else {
                    LogUtil.e("DefaultCallback", "response=" + response.toString());
                    Gson gson = new Gson();
                    // A non-2xx response is expected to carry a JSON error body; if reading or
                    // parsing it throws, the catch below reports EXCEPTION instead.
                    ErrorBean bean = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                    onResponseFailure(response.code(), bean);
                    LogUtil.e("DefaultCallback", "(response != null----responseCode:"
                            + response.code() + " ErrorBean:" + bean);
                }
            } else {
                LogUtil.e("DefaultCallback", "response is null!");
                onResponseFailure(NO_RESPONSE, getErrorBean(NO_RESPONSE, "response is null!"));
                LogUtil.e("DefaultCallback", "(response is null----responseCode:"
                        + NO_RESPONSE + " ErrorBean:" +
                        getErrorBean(NO_RESPONSE, "response is null!"));
            }
        } catch (Exception e) { //说明解析responseBody过程中出现异常
            onResponseFailure(EXCEPTION, getErrorBean(EXCEPTION, e.getMessage()));
        }

        onComplete(url);
    }


    private ErrorBean getErrorBean(int errorCode, String errorInfo) {
        ErrorBean errorBean = new ErrorBean();
        errorBean.setError_code(errorCode);
        errorBean.setMessage(errorInfo);
        return errorBean;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call produces no failure event, only the log line and onComplete.
        if(! call.isCanceled()) {
            ErrorBean errorBean = new ErrorBean();
            errorBean.setError_code(RESPONSE_FAILED);
            errorBean.setMessage("response failed");
            onResponseFailure(RESPONSE_FAILED, errorBean);
        }else{
            LogUtil.i("responseIsCancled","--response isCancled--");
        }
        onComplete(getUrlFromCall(call));
    }
}
