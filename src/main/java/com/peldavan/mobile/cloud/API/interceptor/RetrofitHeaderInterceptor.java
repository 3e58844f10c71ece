/*
 * Adds client, version, sign and optional bearer-token headers to every request, then applies
 * caller-supplied headers. After the response, it stores any new_access_token header. When the
 * user is logged in, it reads the body to check whether the token has expired, fetches a new token
 * synchronously and replays the request once.
 */
package com.peldavan.mobile.cloud.API.interceptor;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 处理token问题。
 */

public class RetrofitHeaderInterceptor implements Interceptor {

    private final String TAG = "RetrofitHeaderInterceptor";

    /**
     * When true, the Authorization and x-refreshtoken headers are skipped; defaults to false.
     */
    private boolean isNoAccessToken;

    public RetrofitHeaderInterceptor() {
    }

    public RetrofitHeaderInterceptor(boolean isNoAccessToken) {
        this.isNoAccessToken = isNoAccessToken;
    }

    /**
     * Must be set before requests run; null or empty adds nothing.
     */
    private Map<String, String> headerMaps;

    public void setHeaderMaps(Map<String, String> headerMaps) {
        this.headerMaps = headerMaps;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a header already on the original request is kept alongside these
        // values.
        builder.addHeader("User-Agent", UrlsContants.agent);
        builder.addHeader("Content-Type", "application/json");
        if (!isNoAccessToken && !TextUtils.isEmpty(AccountManager.getAccessToken())) {
            builder.addHeader("Authorization", "Bearer " + AccountManager.getAccessToken());
            builder.addHeader("x-refreshtoken", "Bearer " + AccountManager.getRefreshToken());
            LogUtil.i(TAG, "Authorization:Bearer added");
        }

        if (!TextUtils.isEmpty(AccountManager.getDomain())) {
            builder.addHeader("x-platform-domain", AccountManager.getDomain());
        }

        int versionCode = APKVersionCodeUtil.getVersionCode(MyApp.mContext);
        String versionName = APKVersionCodeUtil.getVerName(MyApp.mContext);
        String appName = APKVersionCodeUtil.getAppName(MyApp.mContext);


        builder.addHeader("version-code", versionCode + "");
        builder.addHeader("version-name", versionName);
        builder.addHeader("app-name", appName);
        // A fresh sign value is computed for each request.
        builder.addHeader("sign", DataUtils.getSignTS());

        if (headerMaps != null && headerMaps.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = headerMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // header() replaces earlier values with the same name, so a map entry such as
                // Content-Type overrides the defaults set above.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request newUrlRequest = builder.build();
        Response orginalResponse = chain.proceed(newUrlRequest);
        // Stores the server-issued token for later requests; the current response is still
        // returned as is.
        if (orginalResponse.header("new_access_token") != null) {
            AccountManager.setAccessToken(orginalResponse.header("new_access_token"));
            LogUtil.i(TAG, "new_access_token received");
        }
        // Only logged-in sessions have their body inspected; otherwise the response passes through
        // untouched.
        if (AccountManager.isLogin()) {
            String requesetUrl = newUrlRequest.url().toString();
            ResponseBody responseBody = orginalResponse.body();

            BufferedSource source = responseBody.source();
            // Loads the whole body into memory; reading from a clone leaves the buffer intact, so
            // the caller can still consume the body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            // UTF-8 is used when there is no content type or it names no charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            String bodyString = buffer.clone().readString(charset);
            boolean isTokenExpired = DataUtils.isTokenExpired(bodyString);
            if (isTokenExpired) {
                LogUtil.i(TAG, "----" + "Token过期啦，移动端刷新替换机制启动..." + "----");
                RefreshTokenBean refreshTokenBean = AccountManager.getNewTokenExecute();
                Request.Builder resetBuilder = newUrlRequest.newBuilder();
                // If the refresh returns null, the request is replayed with the old Authorization
                // header.
                if (refreshTokenBean != null) {
                    LogUtil.i(TAG, "----" + "Expires_in：" + "----" + refreshTokenBean.getExpires_in());
                    AccountManager.setAccessToken(refreshTokenBean);
                    // AccessToken
                    resetBuilder.header("Authorization", "Bearer " + refreshTokenBean.getAccess_token());
                }
                // URL, method and body are copied from the first request; the replayed response is
                // not checked for expiry again, so at most one retry happens.
                Request request = resetBuilder.url(requesetUrl).method(newUrlRequest.method(), newUrlRequest.body())
                        .build();
                // The first response is closed before proceeding again so its connection is
                // released.
                orginalResponse.body().close();
                orginalResponse = chain.proceed(request);
            }
        }
        return orginalResponse;
    }
}
