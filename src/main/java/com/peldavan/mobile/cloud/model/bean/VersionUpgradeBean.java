package com.peldavan.mobile.cloud.model.bean;

/**
 * Latest app version. A versionCode above the installed one offers the upgrade. apk_md5 and apkMd5
 * both carry the checksum of the apk; an empty apk_md5 skips the file check. manual is set locally
 * and says whether the user asked for the check.
 */
public class VersionUpgradeBean {

    private int versionCode;
    private String versionName;
    private String apkDownloadUrl;
    private boolean forceUpgrade;
    private String apk_md5;
    private String apkMd5;
    private String description;
    private boolean manual;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getApk_md5() {
        return apk_md5;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public String getDescription() {
        return description;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    @Override
    public String toString() {
        return "VersionUpgradeBean{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", apkDownloadUrl='" + apkDownloadUrl + '\'' +
                ", forceUpgrade=" + forceUpgrade +
                ", apk_md5='" + apk_md5 + '\'' +
                ", apkMd5='" + apkMd5 + '\'' +
                ", description='" + description + '\'' +
                ", manual=" + manual +
                '}';
    }
}
