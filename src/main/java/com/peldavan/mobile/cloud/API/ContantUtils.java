/*
 * Holds the app-wide string constants that screens share so they read and write the same names: a
 * preference name, Intent extra keys, preference keys for playback and APK update state, and a few
 * mutable statics for screen size and status codes. Because Intent and preference lookups match on
 * the string value alone, two constants holding the same value address the same slot, and changing
 * a value here silently breaks data already stored under the old one.
 */
package com.peldavan.mobile.cloud.API;

/**
 * Exposes only static members, so every reader shares one copy of each value and no instance is
 * needed.
 */
public class ContantUtils {
    /**
     * 以下为preference中保存的属性值
     */
    public static final String SP_DEFAULT = "preference";

    /**
     * 以下为intent中传递的key值
     */
    public static final String INTENT_FIND_USER_ID = "user_id";
    /**
     * Paired with INTENT_FIND_USER_ID on the find-password flow; the receiving screen must read
     * the extra under this same constant for the lookup to match.
     */
    public static final String INTENT_FIND_SMS_ID = "sms_id";
    public static final String INTENT_PASSWORD = "password";
    public static final String INTENT_MESSAGE_TAB = "message_tab";
    /**
     * Has the same value as INTENT_FIND_USER_ID, so an extra stored under either constant is read
     * back by the other and one overwrites the other in the same Intent.
     */
    public static final String INTENT_USER_ID = "user_id";
    public static final String INTENT_USER_ACCOUNT = "user_account";
    public static final String INTENT_COURSE_TYPE = "course_type";//是录播还是直播
    public static final String INTENT_COURSE_LOCATION = "intent_course_location";//课程位置
    public static final String INTENT_LIVE_TYPE = "intent_live_type";
    public static final String INTENT_GROUP_POSITION = "group_position";
    public static final String INTENT_CHILD_POSITION = "child_position";
    public static final String INTENT_COURSE_CLASS_ID = "course_class_id";
    public static final String INTENT_LOCAL_ITEM_ID = "local_item_id";
    public static final String INTENT_MOOC_BOOK_URL = "mooc_book_url";
    public static final String INTENT_ANNOUNCE_QUESTION_ID = "announce_question_id";
    public static final String INTENT_CAST_ID = "cast_id";//录播id
    public static final String INTENT_CAST_COURSE_ID = "intent_cast_course_id";//课程id
    public static final String INTENT_CAST_SELECTASK = "intent_cast_selectAsk";//是否直播能提问
    public static final String INTENT_CAST_LIVE_TITLE = "intent_cast_live_title";//直播标题
    public static final String INTENT_CAST_ISCANREPLAY = "intent_cast_iscanreplay";//是否能观看回放
    public static final String INTENT_CAST_ISXUEFEN = "intent_cast_isxuefen";//学分云播是不是学分云播
    public static final String INTENT_LOGIN_NUMBER = "login_number";
    public static final String INTENT_ACCTIVE_SECURE_MOBILE = "acctive_secure_mobile";
    public static final String INTENT_ACCTIVE_ORG_NUMBER = "acctive_org_number";
    public static final String INTENT_ACCTIVE_SECURE_EMAIL = "acctive_secure_email";
    public static final String INTENT_COURSE_ID = "course_id";
    public static final String INTENT_CLASS_ID = "class_id";
    public static final String INTENT_COURSE_NAME = "course_name";
    public static final String INTENT_COURSE_IMAGE = "course_image";
    public static final String INTENT_COURSE_GUIDE_SHOW = "course_guide_show";
    public static final String INTENT_RESULT_SCORE_VIDEO = "intent_result_score_video";
    public static final String INTENT_SECURE_MOBILE = "secure_mobile";
    public static final String INTENT_SECURE_EMAIL = "intent_secure_email";
    /**
     * A bare generic key; it collides with any other extra stored under the same value in one
     * Intent, so reuse it only where a single id is passed.
     */
    public static final String INTENT_ID = "id";
    public static final String INTENT_ACCOUNT_ACTIVE = "intent_account_active";
    public static final String INTENT_IS_FORBID_PLAT = "is_forbid_plat";
    public static final String INTENT_LOCAL_PLAYURL = "local_playurl";
    public static final String INTENT_TERM_ID = "term_id";
    public static final String INTENT_ISBIND_PHONE = "intent_isbind_phone";
    public static final String INTENT_ISBIND_EMAIL = "intent_isbind_email";
    public static final String INTENT_BIND_SEND_EMAIL = "bind_send_email";
    public static final String INTENT_PHONE_CHPTCHA = "phone_chptcha";
    public static final String INTENT_DOWNLOADABLE = "download_able";
    public static final String INTENT_COURSE_TITLE = "course_title";
    public static final String INTENT_HOME_WORK_ID = "home_work_id";
    public static final String INTENT_SEQ_ID = "sequence_id";
    public static final String INTENT_SEQ_NAME = "sequence_name";
    public static final String INTENT_SCORE_TEACHER = "score_teacher";
    public static final String INTENT_SCORE_DES = "score_des";
    public static final String INTENT_SCORE_ALL = "score_all";
    public static final String INTENT_SCORE_TIME = "score_time";
    public static final String INTENT_FROM = "from";
    public static final String INTENT_RESULT_ARGS1 = "intent_result_args1";
    public static final String INTENT_WEBVIEW_TITLE = "intent_webview_title";
    public static final String INTENT_WEBVIEW_TYPE = "intent_webview_type";
    public static final String INTENT_WEBVIEW_ISLOADING = "intent_webview_isloading";
    public static final String INTENT_WEBVIEW_URL = "intent_webview_url";
    /**
     * Unlike the keys above it is not final and is a relative path ending in a slash, so a file
     * name can be appended directly; reassigning it moves the cache location for every later
     * reader.
     */
    public static String P_VIDEO = "xuetangcloudnew/mobilev1/videocache/";
    /**
     * This group is non-final, so any code can reassign a key at runtime, after which values
     * written under the old key are no longer found.
     */
    public static String LOGIN_OUT = "login_out";
    public static String PLAT_LIVE_INFO = "plat_live_info";
    public static String FIRST_START_APP = "first_start_app";
    public static String COURSE_INFO = "course_info";
    public static String TALK_INFO = "talk_info";
    public static String WIFI_ONLY = "wifi_only";
    public static String DOWN_XXH = "down_xxh";
    public static String LIVE_REMIND = "live_remind";
    public static String PUSH_CHANNEL_ID = "push_channel_id";
    public static String PUSH_CLIENT_ID = "push_client_id";
    public static String CURRENT_TERM_ID = "current_term_id";
    public static String PUSH_CLASS_ID = "push_class_id";
    public static String SEARCH_PLATS = "search_plats";
    public static String INTENT_DOWN_LIST = "download_list";
    /**
     * Preference keys that together record a playback position: course, section, video and watched
     * time are stored separately and must be written as a set to stay consistent.
     */
    public static final String SP_MOOC_COURSE_ID = "mooc_course_id";
    public static final String SP_MOOC_SEQUENTIAL_ID = "mooc_sequential_id";
    public static final String SP_MOOC_VIDEO_ID = "mooc_video_id";
    public static final String SP_MOOC_WATCH_TIME = "mooc_watch_time";
    public static final String SP_SETTINGS = "settings";
    /**
     * Preference keys for a pending APK update: a downloading flag, the saved file path, and the
     * expected MD5 used to compare against the downloaded file.
     */
    public static final String APK_UPDATE_DOWNLOADING = "apk_update_downloading";
    public static final String DOWNLOAD_APK_FILE_PATH = "download_apk_file_path";
    public static final String APK_FILE_MD5 = "apk_file_md5";
    /**
     * Starts at -1 because no real screen dimension is negative, so -1 marks "not measured yet";
     * code must set both before using them or check for -1.
     */
    public static int SCREEN_HEIGHT = -1;
    public static int SCREEN_WIDTH = -1;
    /**
     * Holds 200, the HTTP success status, but is not final, so a reassignment would change what
     * every comparison against it treats as success.
     */
    public static int STATUS_CODE_SUCC = 200;
    /**
     * A complete absolute address with its query parameters already embedded, so callers open it
     * as is rather than joining it to the Retrofit base URL.
     */
    public static final String ABOUT_US_URL = "http://test.cloud.example/mobile/about_new?owner=mobile-newcloud-dev&flag=true";
    /**
     * These two values identify whether a download detail screen was reached from the home
     * fragment or from the download activity, letting the receiver branch on the entry point.
     */
    public static final String DOWNLOAD_DETAIL_FROM_FRAGMENT = "home_download_fragment";
    public static final String DOWNLOAD_DETAIL_FROM_ACTIVITY = "download_activity";
}
