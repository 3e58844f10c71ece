/*
 * Holds the fields of one video playback log report and turns them into a JSON string for upload.
 * The constructor fills the device-side fields: the uuid from the ConfigBean singleton, the app
 * version from PackageUtils, and the mobile tag. The caller sets quality, ccid, url, error type,
 * message, course id and network through the setters before calling toJson.
 */
package com.peldavan.net.bean;

import config.bean.ConfigBean;

import java.io.Serializable;
import java.util.HashMap;

import xtcore.utils.JsonUtils;
import xtcore.utils.PackageUtils;

/**
 * 视频播放日志提交
 */

public class SimpleVideoLogBean implements Serializable {
    private static final long serialVersionUID = 2414267518866313349L;
    /*视频清晰度*/
    private int intQuality;
    /*视频的ccid*/
    private String strCCID, strUrl, strErrorType, strMessage, strCourseID;
    /*移动端标识*/
    private String strMobile;
    /*uuid*/
    private String strUUID;
    /*网络*/
    private String strNet;
    /*app版本*/
    private String strVersion;

    public SimpleVideoLogBean() {
        // Read once at construction, so a uuid set on ConfigBean later is not picked up unless
        // setStrUUID is called.
        strUUID = ConfigBean.getInstance().getStrUUID();
        strVersion = PackageUtils.getVersionName();
        // Constant platform tag, which setStrMobile can still overwrite before toJson.
        strMobile = "android";
    }

    public String toJson() {
        // Field names differ from the JSON keys: strErrorType goes out as "code", strNet as
        // "network" and intQuality as "quality". An unset intQuality is sent as 0, and unset
        // strings go into the map as null, leaving JsonUtils to render them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("quality", intQuality);
        map.put("ccid", strCCID);
        map.put("url", strUrl);
        map.put("code", strErrorType);
        map.put("message", strMessage);
        map.put("course_id", strCourseID);
        map.put("mobile", strMobile);
        map.put("uuid", strUUID);
        map.put("network", strNet);
        map.put("version", strVersion);
        return JsonUtils.fromHashMap(map);
    }

    public int getIntQuality() {
        return intQuality;
    }

    public void setIntQuality(int intQuality) {
        this.intQuality = intQuality;
    }

    public String getStrCCID() {
        return strCCID;
    }

    public void setStrCCID(String strCCID) {
        this.strCCID = strCCID;
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrErrorType() {
        return strErrorType;
    }

    public void setStrErrorType(String strErrorType) {
        this.strErrorType = strErrorType;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public void setStrMobile(String strMobile) {
        this.strMobile = strMobile;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public String getStrNet() {
        return strNet;
    }

    public void setStrNet(String strNet) {
        this.strNet = strNet;
    }

    public String getStrVersion() {
        return strVersion;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }
}
