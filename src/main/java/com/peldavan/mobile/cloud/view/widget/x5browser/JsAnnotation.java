/*
 * Exposes app and account data to page JavaScript; MoocBookBrowser registers it under the name
 * mobile. Token, session, user id, SID and client info are returned only while the shared
 * X5WebViewClient reports isOwnPage, and come back as an empty string otherwise. Seq id, client
 * name, version and UUID are returned for any page. Some methods work the other way, letting
 * script store a new access token, flag exam entry, post an exam-submitted event or open the
 * native image browser.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.ImagesBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import config.bean.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class JsAnnotation {
    private Context mContext;
    /**
     * Shared with MoocBookBrowser; each gated getter asks it whether the current page is an own
     * page.
     */
    private X5WebViewClient webClient;

    public JsAnnotation(Context context, X5WebViewClient webClient) {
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
            // Strips the scheme word so script gets the bare token, e.g. "Bearer abc123" becomes
            // "abc123"; a token without the prefix is returned unchanged.
            if (matcher.find()) {
                strToken = strToken.replace("Bearer ", "").trim();
            }
        }
        return strToken;
    }

    @JavascriptInterface
    public String getSeqID() {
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
        return webClient.isOwnPage() ? ConfigBean.getInstance().getStrSession() : "";
    }

    @JavascriptInterface
    public String getBarHeight() {
        // A fixed 56 is returned, not a measured height.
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
    public void enterExamPage(String exam) {
        LogUtil.i("X5WebViewJS", "--enterExamPage(String exam)--");
        // Records in shared preferences, under exam_is_enter, that an exam page was entered.
        SharePreferencesUtil.putBooleanValue(mContext, "exam_is_enter", true);
    }

    @JavascriptInterface
    public void examSubmitSuccess(String exam) {
        LogUtil.i("X5WebViewJS", "--examSubmitSuccess()--");
        // Posted sticky, so an EventBus subscriber that registers after this call still receives
        // the latest such event.
        EventBus.getDefault().postSticky(new MessageEventBus("TYPE_EXAM_SUBMIT_SUCC", "", "考试提交成功,刷新页面"));
    }


    /**
     * @return {"x-identity":"","x-accesstoken":"","x-xt":"","x-client":"android"}
     */
    @JavascriptInterface
    public String getClientInfo() {
        if (!webClient.isOwnPage()) {
            return "";
        }
        // Key order in the JSON follows HashMap iteration, not insertion order.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("x-identity", AccountManager.getIdentity(mContext));
        hashMap.put("x-accesstoken", AccountManager.getAccessToken(mContext));
        hashMap.put("x-xt", AccountManager.getRefreshToken(mContext));
        hashMap.put("x-client", "android");
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        LogUtil.i("X5WebViewJSgetClientInfo()", "--getClientInfo()--");
        return json;
    }

    /**
     * 设置accesstoken
     *
     * @param accesstoken
     */
    @JavascriptInterface
    public void setAccesstoken(String accesstoken) {
        LogUtil.i("X5WebViewJSsetAccesstoken", "--old getAccessToken()");
        // Replaces the stored access token with whatever string the page passes in.
        AccountManager.setAccessToken(mContext, accesstoken);
        LogUtil.i("X5WebViewJSsetAccesstoken", "--new getAccessToken()");
    }

    @JavascriptInterface
    public void openImageBrowse(String jsonImages, int index) {
        LogUtil.i("openImageBrowse", "----openImageBrowse----position:" + index + " jsonImagesInfo:" + jsonImages);
        ArrayList<String> listImages = null;
        try {
            Gson gson = new Gson();
            ImagesBean bean = gson.fromJson(jsonImages, ImagesBean.class);
            listImages = bean.getImagesUrl();
            LogUtil.i("openImageBrowse", bean != null ? bean.toString() : "null");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mContext must be an Activity for this cast; if parsing failed, listImages is still null
        // and is passed on as is, together with the given index.
        ActivityUtils.startImageBrowseActivity((Activity) mContext, listImages, index);
    }

}
