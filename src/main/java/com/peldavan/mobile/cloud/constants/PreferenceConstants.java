package com.peldavan.mobile.cloud.constants;

/**
 * Preference key names for last boot time, OSS credentials and their server timestamp, exam entry,
 * the ignored upgrade version code, and the discussion course class ID.
 */
public interface PreferenceConstants {
    /**
     * 上次开机时间
     */
    String KEY_LAST_BOOT = "last_boot";

    /**
     * oss凭证
     */
    String KEY_OSS_STS = "oss_sts";
    String KEY_OSS_TOKEN = "oss_token";
    // oss 获取token的服务器时间戳
    String KEY_OSS_STS_SIGNATURE = "oss_sts_signature";

    /* 考试是否进入 */
    String EXAM_IS_ENTER = "exam_is_enter";

    /* 版本升级忽略版本的versioncode */
    String UPGRADE_IGNORE_VERSION_CODE = "upgrade_ignore_version_code";

    /* 我的课程-我的讨论 课程目录ID */
    String COURSE_CLASS_ID = "course_class_id";


}
