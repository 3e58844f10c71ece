/*
 * Gives page script the same config getters and gated account getters as JsAnnotation, plus four
 * course-playback values read from shared preferences; MoocBookBrowser registers it as MoocBook.
 * Token, session, UID and SID return an empty string unless the X5WebViewClient reports isOwnPage.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;

import config.bean.ConfigBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtcore.utils.PreferenceUtils;

public class JsAnnotationMooc {
    private Context mContext;
    private X5WebViewClient webClient;

    public JsAnnotationMooc(Context context, X5WebViewClient webClient) {
        this.mContext = context;
        this.webClient = webClient;
    }

    @JavascriptInterface
    public String getToken() {
        String strToken = "";
        if (AccountManager.isLogin() && webClient.isOwnPage()) {
            strToken = AccountManager.getAccessToken();
            Pattern pattern = Pattern.compile("^Bearer");
            Matcher matcher = pattern.matcher(strToken);
            // Removes the leading "Bearer " so script gets the bare token, e.g. "Bearer xyz"
            // yields "xyz".
            if (matcher.find()) {
                strToken = strToken.replace("Bearer ", "").trim();
            }
        }
        return strToken;
    }

    @JavascriptInterface
    public String getSeqID() {
        // The seq id is turned into text by string concatenation and is returned for any page.
        return ConfigBean.getInstance().getSeqId() + "";
    }

    @JavascriptInterface
    public String getClient() {
        return mContext.getString(R.string.client);
    }

    @JavascriptInterface
    public String getClientVersion() {
        return APKVersionCodeUtil.getVersionCode(mContext) + "";
    }

    @JavascriptInterface
    public String getSession() {
        // Only an own page gets the session; any other page gets an empty string.
        return webClient.isOwnPage() ? ConfigBean.getInstance().getStrSession() : "";
    }

    @JavascriptInterface
    public String getBarHeight() {
        // Always the fixed value 56.
        int statusBarHeight = 56;
        return statusBarHeight + "";
    }

    @JavascriptInterface
    public String getUUID() {
        return ConfigBean.getInstance().getStrUUID();
    }

    @JavascriptInterface
    public String getUID() {
        String uid = "";
        if (AccountManager.isLogin() && webClient.isOwnPage()) {
            uid = AccountManager.getUid();
        }
        return uid;
    }

    @JavascriptInterface
    public String getSID() {
        return webClient.isOwnPage() ? AccountManager.getStrSID() : "";
    }

    @JavascriptInterface
    public String getCourseId(){
        // Returns an empty string when there is no context or the mooc_course_id key is not set;
        // the next three getters follow the same rule for their own keys.
        return mContext != null ? PreferenceUtils.getPrefString(mContext, "mooc_course_id","") : "";
    }

    @JavascriptInterface
    public String getSequentialId(){
        return mContext != null ? PreferenceUtils.getPrefString(mContext, "mooc_sequential_id","") : "";
    }

    @JavascriptInterface
    public String getVideoId(){
        return mContext != null ? PreferenceUtils.getPrefString(mContext, "mooc_video_id","") : "";
    }

    @JavascriptInterface
    public String getWatchTime(){
        return mContext != null ? PreferenceUtils.getPrefString(mContext, "mooc_watch_time","") : "";
    }
}
