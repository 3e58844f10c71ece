/*
 * Reads and writes the signed-in account's tokens, platform, user data and notice id, building a
 * new SPUserUtils for each call, and fetches a fresh access token with a blocking network call.
 * Login state comes only from whether an access token is stored, while expiry compares the refresh
 * token's save time and lifetime with the clock. getNewTokenExecute returns the new token without
 * storing it, so a caller passes the result to setAccessToken(RefreshTokenBean) to keep it.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录账号：token、平台、用户信息的读写都经过 sp_user（SPUserUtils）。
 * 不带 Context 的方法使用 MyApp.mContext，需在 MyApp.onCreate 之后调用。
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    /**
     * No SPUserUtils instance is held here; each call wraps the given context anew.
     */
    private static SPUserUtils sp(Context context) {
        return new SPUserUtils(context);
    }

    /**
     * 有 access token 即为已登录
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so either one means logged out.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static String getAccessToken() {
        return getAccessToken(MyApp.mContext);
    }

    public static String getAccessToken(Context context) {
        return sp(context).getUserToken();
    }

    /**
     * 刷新用的 token（登录返回的 xt）
     */
    public static String getRefreshToken() {
        return getRefreshToken(MyApp.mContext);
    }

    public static String getRefreshToken(Context context) {
        return sp(context).getUserRefreshToken();
    }

    public static String getIdentity() {
        return getIdentity(MyApp.mContext);
    }

    public static String getIdentity(Context context) {
        return sp(context).getUserIdentity();
    }

    /**
     * 所选平台的域名，未选时为 ""
     */
    public static String getDomain() {
        return getDomain(MyApp.mContext);
    }

    public static String getDomain(Context context) {
        return sp(context).getString(SPUserUtils.KEY_DOMAIN, "");
    }

    public static String getPlatId() {
        return sp(MyApp.mContext).getString(SPUserUtils.KEY_PLAT_ID, "");
    }

    /**
     * 当前用户id，从未登录过时为 "0"（退出登录不清除用户id）
     */
    public static String getUid() {
        // getInteger's default 0 becomes the String "0"; a stored 1234 gives "1234".
        return String.valueOf(sp(MyApp.mContext).getInteger(SPUserUtils.KEY_USER_ID, 0));
    }

    public static UserBean getUserInfo() {
        return sp(MyApp.mContext).getUserInfo();
    }

    public static String getStrSID() {
        // A null or empty MyApp.sid both come back as "", so callers can concatenate without a
        // null check.
        return TextUtils.isEmpty(MyApp.sid) ? "" : MyApp.sid;
    }

    public static int getNoticeId() {
        return sp(MyApp.mContext).getNoticeId();
    }

    public static void updateNoticeId(int id) {
        sp(MyApp.mContext).updateNoticeId(id);
    }

    /**
     * 只替换 access token，空值不保存
     */
    public static void setAccessToken(String accessToken) {
        setAccessToken(MyApp.mContext, accessToken);
    }

    public static void setAccessToken(Context context, String accessToken) {
        sp(context).refreshAccessToken(accessToken);
    }

    /**
     * 保存刷新接口返回的 access token、有效期和用户id；null 不保存。refresh token 不变。
     */
    public static void setAccessToken(RefreshTokenBean refreshTokenBean) {
        sp(MyApp.mContext).refreshAccessToken(refreshTokenBean);
    }

    /**
     * 登录是否已过期：refresh token（xt）从保存时起超过 xt_expires_in 秒。没有登录时不算过期。
     */
    public static boolean isTokenXtIsExpire(Context context) {
        SPUserUtils spUserUtils = sp(context);
        if (TextUtils.isEmpty(spUserUtils.getUserToken())) {
            return false;
        }
        // e.g. saved 10,000 s ago with xt_expires_in 7200: 10,000,000 ms exceeds 7,200,000 ms, so
        // it counts as expired; the 1000L keeps the product in long.
        long passed = System.currentTimeMillis() - spUserUtils.getUserTokenSaveTime();
        return passed > spUserUtils.getUserTokenXtExpiresIn() * 1000L;
    }

    /**
     * 退出登录：清除本地 token 和用户信息（平台id一并清空），所选平台的域名和名称保留
     */
    public static void loginout(Context context) {
        sp(context).clearUserToken();
    }

    /**
     * 同步刷新 access token（GET passport/api/v1/oauth/refresh-token），在调用线程上执行，
     * 不可在主线程调用。失败或无数据时返回 null；结果由调用方保存。
     */
    public static RefreshTokenBean getNewTokenExecute() {
        ApiService api = NetWorkUtils.getServiceJSON(true);
        Map<String, String> params = new HashMap<>();
        // The stored refresh token is sent as it is, even when empty; nothing here checks it
        // first.
        params.put("refresh_token", getRefreshToken());
        try {
            HttpResult<RefreshTokenBean> result = api.refreshToken(params).execute().body();
            // A missing body gives null just like an IOException, so a caller cannot tell a server
            // refusal from a network failure.
            return result == null ? null : result.getData();
        } catch (IOException e) {
            // Only IOException is caught; any other exception from the call reaches the caller.
            LogUtil.e(TAG, "--refresh token failed:" + e.getMessage());
            return null;
        }
    }
}
