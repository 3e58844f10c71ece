/*
 * Persists session tokens, the user profile, platform details and the last notice ID in the
 * "sp_user" preference file through the put and get helpers inherited from BaseSPreferenceUtils.
 * saveUserToken and saveUserInfo write full sets of fields, and the refresh methods update the
 * access token and its save time. clearUserToken overwrites these fields with defaults instead of
 * removing them. Readers get fresh beans rebuilt from stored values, with empty strings or fixed
 * numbers when a key was never written.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.util.BaseSPreferenceUtils;

public class SPUserUtils extends BaseSPreferenceUtils {
    /**
     * All keys share one file, so each constant must stay unique; KEY_PLAT_ID is written by both
     * saveUserInfo and savePlatInfo, and whichever runs later wins.
     */
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_USER_TOKEN_REFRESH = "user_token_refresh";
    public static final String KEY_USER_TOKEN_SAVETIME = "access_token_save_time";
    public static final String KEY_USER_TOKEN_EXPIRES_IN = "access_token_expires_in";
    public static final String KEY_USER_TOKEN_XT_EXPIRES_IN = "access_token_xt_expires_in";
    public static final String KEY_USER_EXPIRES_IN = "expires_in";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NUMBER = "user_number";
    public static final String KEY_USER_UNIQUE_CODE = "unique_code";
    public static final String KEY_USER_NAME = "user_nickname";
    public static final String KEY_USER_USERNAME = "username";
    public static final String KEY_USER_PHONE_NUMBER = "phone_number";
    public static final String KEY_USER_SECURE_EMAIL = "secure_email";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_ALL_NOTICE_ID = "key_all_notice_id";

    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_DOMAIN_PREFIX = "domain_prefix";
    public static final String KEY_PLAT_OWNER = "key_plat_owner";
    public static final String KEY_PLAT_ID = "key_plat_id";
    public static final String KEY_PLAT_NAME = "key_plat_name";
    public static final String KEY_PLAT_MODE = "key_plat_mode";
    public static final String KEY_USER_IDENTITY = "key_user_identity";

    public static final String KEY_LOGIN_TIMESTAMP = "login_timestamp";
    private static final String FILE_NAME = "sp_user";
    private static int REFRESH_TIME = 24 * 3600 * 1000;// 刷新时间
    private Context context;


    public SPUserUtils(Context context) {
        // Both the base class and this field get the application context, not the caller's
        // context.
        super(context.getApplicationContext(), FILE_NAME);
        this.context = context.getApplicationContext();
    }

    public void saveUserToken(LoginTokenBean tokenBean) {
        String userToken = "";
        // These defaults equal the getters' defaults, so a cleared session reads back the same as
        // one that was never saved.
        long userTokenExpiresIn = 7200;
        String userTokenRefresh = "";
        long userIdentity = 1;
        int userTokenXtExpiresIn = 31104000;
        if (null != tokenBean) {
            userToken = tokenBean.getAccess_token();
            userTokenRefresh = tokenBean.getXt();
            userIdentity = tokenBean.getIdentity();
            userTokenExpiresIn = tokenBean.getExpires_in();
            userTokenXtExpiresIn = tokenBean.getXt_expires_in();
            putLong(KEY_USER_TOKEN_SAVETIME, System.currentTimeMillis());
        } else {
            // A save time of 0 marks no session, and getUserTokenSaveTime also returns 0 when the
            // key is absent.
            putLong(KEY_USER_TOKEN_SAVETIME, 0);
        }
        putString(KEY_USER_TOKEN, userToken);
        putString(KEY_USER_TOKEN_REFRESH, userTokenRefresh);
        putLong(KEY_USER_TOKEN_EXPIRES_IN, userTokenExpiresIn);
        putLong(KEY_USER_TOKEN_XT_EXPIRES_IN, userTokenXtExpiresIn);
        // Identity is stored as text, so 2 becomes "2" and is read back as a String.
        putString(KEY_USER_IDENTITY, userIdentity + "");
    }

    public void refreshAccessToken(String accessToken) {
        // A null or empty token is ignored and leaves the stored token and save time unchanged;
        // expiry values are never touched.
        if (!TextUtils.isEmpty(accessToken)) {
            putString(KEY_USER_TOKEN, accessToken);
            putLong(KEY_USER_TOKEN_SAVETIME, System.currentTimeMillis());
        }
    }

    public void refreshAccessToken(RefreshTokenBean refreshTokenBean) {
        if (null != refreshTokenBean) {
            putString(KEY_USER_TOKEN, refreshTokenBean.getAccess_token());
            putLong(KEY_USER_TOKEN_EXPIRES_IN, refreshTokenBean.getExpires_in());
            putLong(KEY_USER_TOKEN_SAVETIME, System.currentTimeMillis());
            // Unlike the String overload, this one also replaces the expiry and the user ID, but
            // not the refresh token or its expiry.
            putInteger(KEY_USER_ID, refreshTokenBean.getUser_id());
        }
    }

    public long getUserTokenExpiresIn() {
        return getLong(KEY_USER_TOKEN_EXPIRES_IN, 7200);
    }

    public long getUserTokenXtExpiresIn() {
        return getLong(KEY_USER_TOKEN_XT_EXPIRES_IN, 31104000);
    }

    public long getUserTokenSaveTime() {
        return getLong(KEY_USER_TOKEN_SAVETIME, 0);
    }

    /***
     * 获取公告ID
     */

    public int getNoticeId() {
        // -1 means no notice ID has been stored yet.
        return getInteger(KEY_ALL_NOTICE_ID, -1);

    }

    /***
     *更新公告ID
     */

    public void updateNoticeId(int id) {
        putInteger(KEY_ALL_NOTICE_ID, id);
    }

    public String getUserToken() {
        return getString(KEY_USER_TOKEN, "");
    }

    public String getUserRefreshToken() {
        return getString(KEY_USER_TOKEN_REFRESH, "");
    }

    public String getUserIdentity() {
        return getString(KEY_USER_IDENTITY, "1");
    }


    public void clearUserToken() {

        // Platform name and domain are not part of either save, so they survive clearing.
        saveUserToken(null);
        saveUserInfo(null);
    }

    /***
     * 保存用户信息
     */
    public void saveUserInfo(UserBean info) {
        if (null != info) {
            // The user ID is written only for a non-null bean, so clearing keeps the last stored
            // ID.
            putInteger(KEY_USER_ID, info.getUser_id());
        }
        putString(KEY_PLAT_ID, null != info ? info.getPlatform_id() : "");
        putString(KEY_USER_NAME, null != info ? info.getNickname() : "");
        putString(KEY_USER_AVATAR, null != info ? info.getAvatar_url() : "");
        putString(KEY_USER_NUMBER, null != info ? info.getNumber() : "");
        putString(KEY_USER_PHONE_NUMBER, null != info ? info.getPhone() : "");
        putString(KEY_USER_USERNAME, null != info ? info.getReal_name() : "");
        putString(KEY_USER_SECURE_EMAIL, null != info ? info.getEmail() : "");
        // The login time is the moment of this save, and clearing stores 0.
        putLong(KEY_LOGIN_TIMESTAMP, null != info ? System.currentTimeMillis() : 0);
    }

    /***
     * 获取用户信息
     */
    public UserBean getUserInfo() {
        UserBean info = new UserBean();
        // Missing values become 0 for the ID and empty strings elsewhere, so a bean is returned
        // even when nothing is stored.
        info.setUser_id(getInteger(KEY_USER_ID, 0));
        info.setNickname(getString(KEY_USER_NAME, ""));
        info.setReal_name(getString(KEY_USER_USERNAME, ""));
        info.setAvatar_url(getString(KEY_USER_AVATAR, ""));
        info.setNumber(getString(KEY_USER_NUMBER, ""));
        info.setPhone(getString(KEY_USER_PHONE_NUMBER, ""));
        info.setEmail(getString(KEY_USER_SECURE_EMAIL, ""));
        info.setPlatform_id(getString(KEY_PLAT_ID, ""));
        return info;
    }

    /***
     * 保存平台信息
     */
    public void savePlatInfo(GetNewOwnerBean getNewOwnerBean) {
        // The bean must be non-null; its name, domain and ID overwrite the stored values.
        putString(KEY_PLAT_NAME, getNewOwnerBean.getName());
        putString(KEY_DOMAIN, getNewOwnerBean.getDomain());
        putString(KEY_PLAT_ID, getNewOwnerBean.getId());
    }

    /***
     * 获取平台信息
     */
    public GetNewOwnerBean getPlatInfo() {
        GetNewOwnerBean getNewOwnerBean = new GetNewOwnerBean();
        getNewOwnerBean.setName(getString(KEY_PLAT_NAME, ""));
        getNewOwnerBean.setDomain(getString(KEY_DOMAIN, ""));
        getNewOwnerBean.setId(getString(KEY_PLAT_ID, ""));
        return getNewOwnerBean;
    }

    public long getLoginTimestamp() {
        // Returns -1 when no login was ever saved and 0 after clearUserToken, so callers can tell
        // the two cases apart.
        return getLong(KEY_LOGIN_TIMESTAMP, -1L);
    }
}
