package com.peldavan.mobile.cloud.constants;

/**
 * Keys for version-upgrade flags and the APK md5, plus relative storage paths for downloaded APKs
 * and other files.
 */
public interface OtherConstants {
    String VERSION_UPGRADE_PRESENTER = "version_upgrade_presenter";
    String VERSION_UPGRADE_FLAG_APPLICATION = "version_upgrade_flag_application";
    String APK_PATH = "xuetangxcloud/mobilev1/apk/";
    String File_PATH = "xuetangxcloud/mobilev1/file/";
    // apk文件的md5
    String APK_FILE_MD5 = "apk_file_md5";

}
