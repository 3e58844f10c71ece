/*
 * Gathers the app's screen navigation into static helpers. Each method builds an explicit Intent
 * for one target activity, copies its arguments into string-keyed extras and starts it from the
 * given Context. The extra keys are a contract with the target screens, which read the same names
 * back, so renaming a key here means renaming it there. Methods that need a result either cast the
 * context to Activity or check its type, then call startActivityForResult with one of the public
 * request-code constants that the caller's onActivityResult matches. A few methods validate their
 * input and show a toast instead of navigating, and the last two start a heartbeat service only
 * when a scan of running services does not find it.
 */
package com.peldavan.mobile.cloud.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.view.activity.AboutUsActivity;
import com.peldavan.mobile.cloud.view.activity.AccountActivateActivity;
import com.peldavan.mobile.cloud.view.activity.AccountInitPwdActivity;
import com.peldavan.mobile.cloud.view.activity.AnnounceActivity;
import com.peldavan.mobile.cloud.view.activity.AnnounceDetailActivity2;
import com.peldavan.mobile.cloud.view.activity.ChangeBindActivity;
import com.peldavan.mobile.cloud.view.activity.ChangeEmailActivity;
import com.peldavan.mobile.cloud.view.activity.ChangePassActivity;
import com.peldavan.mobile.cloud.view.activity.CourseAboutActivity;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussCommentListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussDetailActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussMyDiscussActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussWriteAnswerActivity;
import com.peldavan.mobile.cloud.view.activity.DownDetailActivity;
import com.peldavan.mobile.cloud.view.activity.DownSelectChapterActivity;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassVerifyCodeActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseDelActivity;
import com.peldavan.mobile.cloud.view.activity.LocalVideoActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.activity.MessageActivity;
import com.peldavan.mobile.cloud.view.activity.ResetPassActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreIntroActivity;
import com.peldavan.mobile.cloud.view.activity.SearchHistoryActivity;
import com.peldavan.mobile.cloud.view.activity.SendEmailActivity;
import com.peldavan.mobile.cloud.view.activity.SettingAccountActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.activity.WebActivity;
import com.peldavan.mobile.cloud.view.activity.X5MoocWebActivity;
import com.peldavan.mobile.cloud.view.activity.X5WebActivity;
import com.peldavan.mobile.cloud.view.activity.schoolClassify.PlatSelectActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面跳转集中化
 *
 */
public class ActivityUtils {

    /**
     * 启动课件
     * @param context 上下文
     * @param course_id 课程ID
     * @param courseName 课程名
     * @param course_class_id 个人课程
     */
    public static void startCoursewareActivity(Context context, String course_id, String courseName,
                                               String courseImage, String course_class_id) {

        // Opens the courseware screen for one course. All four strings go in unchecked, so a null
        // argument is stored as null and read back as null by the target.
        Intent intent = new Intent(context, CoursewareActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_class_id", course_class_id);
        intent.putExtra("course_image", courseImage);
        context.startActivity(intent);
    }

    /**
     * 打开首页
     */
    public static void startMainActivity(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开登录页
     */
    public static void startLoginActivity(Context context, boolean isLogout) {
        // Only a logout request clears the account through AccountManager and posts
        // TYPE_LOGINOUT_SUCC on the default EventBus. A plain call, such as the one-argument
        // overload that passes false, just shows the login screen.
        if (isLogout) {
            // 退出登录
            AccountManager.loginout(context);
            EventBus.getDefault().post(new MessageEventBus("TYPE_LOGINOUT_SUCC", "", "退出登录成功"));

        }
        Intent intent = new Intent(context, LoginActivity.class);
        // REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead of
        // stacking a second copy. Because this is setFlags, it replaces any flags already on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Shortcut that opens the login screen without logging out.
     */
    public static void startLoginActivity(Context context) {
        startLoginActivity(context, false);
    }

    /**
     * Request code for the platform picker. It and the other request codes (2017, 1009, 10010,
     * 1007, 1008) are all distinct, which lets one onActivityResult tell the returning screens
     * apart.
     */
    public final static int REQUEST_CODE = 2017;
    public static void startPlatSelectActivity(Context context) {
        Intent intent = new Intent(context, PlatSelectActivity.class);
        // Only an Activity can receive a result, so an Activity context launches with
        // REQUEST_CODE. Any other context just starts the picker, and no result comes back.
        if (context instanceof Activity){
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * 打开加载网页
     */
    public static void startWebActivity(Context context ,String url, String title){
        // Plain web view; title and URL use the same intent_webview_* keys as the X5 variants
        // below.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("intent_webview_title",title);
        intent.putExtra("intent_webview_url", url);
        context.startActivity(intent);
    }

    /**
     * 打开加载网页
     */
    public static void startX5WebActivity(Context context ,String type, String url, String title, boolean showProgress){
        // Logs the full URL before opening the X5 web screen.
        LogUtil.i("startX5WebActivity", "url:" + url);
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("intent_webview_type",type);
        intent.putExtra("intent_webview_title",title);
        intent.putExtra("intent_webview_url", url);
        // showProgress is sent as intent_webview_isloading. The launch below casts context to
        // Activity, so any other context throws ClassCastException, and the result returns under
        // REQUEST_CODE_RESULTFOR_HOMEWORK.
        intent.putExtra("intent_webview_isloading", showProgress);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_RESULTFOR_HOMEWORK);
    }
    /**
     * Matched in the caller's onActivityResult for results from startX5WebActivity.
     */
    public static final int REQUEST_CODE_RESULTFOR_HOMEWORK = 1009;

    /**
     * 设置-账号
     */
    public static void startSettingAccountActivity(Context context){
        Intent intent = new Intent(context, SettingAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置-修改密码
     */
    public static void startChangePassActivity(Context context){

        Intent intent = new Intent(context, ChangePassActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置-修改绑定
     */
    public static void startChangeBindActivity(Context context , String phoneStr, boolean isBindEmail){

        Intent intent = new Intent(context, ChangeBindActivity.class);
        // The same string goes under either the email key or the phone key depending on
        // isBindEmail, and the flag itself is sent as well. For example, isBindEmail=true puts the
        // string only under intent_isbind_email, with isBindEmail=true beside it.
        if (isBindEmail){
            intent.putExtra("intent_isbind_email", phoneStr);
        } else {
            intent.putExtra("intent_isbind_phone", phoneStr);
        }
        // The launch below casts context to Activity, so only an Activity may call this method.
        intent.putExtra("isBindEmail", isBindEmail);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_RESULTFOR_CHANGE_BIND);
    }
    /**
     * Result code for the change-bind screen launched by startChangeBindActivity.
     */
    public static final int REQUEST_CODE_RESULTFOR_CHANGE_BIND = 10010;

    /**
     * 设置-修改电话
     */
    public static void startChangePhoneActivity(Context context , String phoneStr){

        // Opens the same ChangeBindActivity as startChangeBindActivity, but with only the phone
        // key, no isBindEmail flag and no result.
        Intent intent = new Intent(context, ChangeBindActivity.class);
        intent.putExtra("intent_isbind_phone", phoneStr);
        context.startActivity(intent);
    }

    /**
     * 设置-修改邮箱
     */
    public static void startChangeEmailActivity(Context context , String emailStr){

        // The current email is passed under intent_isbind_email, the same key ChangeBindActivity
        // receives in its email case.
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        intent.putExtra("intent_isbind_email", emailStr);
        context.startActivity(intent);
    }

    /**
     * 忘记密码
     */
    public static void startFindPassPhoneActivity(Context context , String sms_id, String newMobile){

        // Reuses FindPassActivity with the acctive_* keys: sms_id goes under acctive_secure_email
        // and newMobile under acctive_org_number.
        Intent intent = new Intent(context, FindPassActivity.class);
        intent.putExtra("acctive_secure_email", sms_id);
        intent.putExtra("acctive_org_number", newMobile);
        context.startActivity(intent);
    }

    /**
     * 忘记密码
     */
    public static void startFindPassActivity(final Context context , String mobile,
                                             String email, String reset_id){

        // Same target as startFindPassPhoneActivity, but keyed phone, email and reset_id instead.
        Intent intent = new Intent(context, FindPassActivity.class);
        intent.putExtra("phone", mobile);
        intent.putExtra("email", email);
        intent.putExtra("reset_id", reset_id);
        context.startActivity(intent);
    }

    /**
     * 忘记密码
     */
    public static void startSendEmailActivity(final Context context , String sms_id){

        Intent intent = new Intent(context, SendEmailActivity.class);
        // The sms_id argument is sent under the user_account key.
        intent.putExtra("user_account", sms_id);
        context.startActivity(intent);
    }

    /**
     * 重置密码
     */
    public static void startResetPassActivity(Context context , String sms_id, String user_id){

        Intent intent = new Intent(context, ResetPassActivity.class);
        intent.putExtra("sms_id", sms_id);
        intent.putExtra("user_id",user_id);
        context.startActivity(intent);
    }

    /**
     * 输入验证码
     */
    public static void startFindPassVerifyCodeActivity(final Context context){
        Intent intent = new Intent(context, FindPassVerifyCodeActivity.class);
        context.startActivity(intent);
    }

    public static void startSearchCourseActivity(Activity context){
        // Takes an Activity rather than a Context, so the search screen is always started from an
        // activity.
        context.startActivity(new Intent(context , SearchHistoryActivity.class));
    }

    public static void startScoreActivity(Context context , String course_id, String class_id){

        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("class_id", class_id);
        // Only a CoursewareActivity caller waits for a result, under REQUEST_CODE_SCORE_VIDEO.
        // From any other context the score screen starts plainly and returns nothing.
        if (context instanceof CoursewareActivity){
            ((CoursewareActivity) context).startActivityForResult(intent, REQUEST_CODE_SCORE_VIDEO);
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Result code returned to CoursewareActivity from the score screen.
     */
    public static final int REQUEST_CODE_SCORE_VIDEO = 1007;

    public static void startDownDetailActivity(Context context , String direct, String course_id, String course_title){
        Intent intent = new Intent(context, DownDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", course_title);
        // from is added only when it is non-empty, so a null or empty direct leaves the extra
        // absent.
        if (!TextUtils.isEmpty(direct)) {
            intent.putExtra("from", direct);
        }
        context.startActivity(intent);
    }

    public static void startDownSelectChapterActivity(Context context , String from, String course_id, String course_title){
        Intent intent = new Intent(context, DownSelectChapterActivity.class);
        // Unlike startDownDetailActivity, from is always put here, so a null or empty value still
        // arrives. The guarded put below writes the same key with the same value.
        intent.putExtra("from", from);
        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", course_title);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from",from);
        }
        context.startActivity(intent);
    }

    public static void startAccountActiveActivity(Context context, String mobile, String email) {
        // This overload sends mobile and email as separate strings; the Bundle overload below
        // sends one nested bundle instead.
        Intent intent = new Intent(context, AccountActivateActivity.class);
        intent.putExtra("secure_mobile", mobile);
        intent.putExtra("intent_secure_email", email);
        context.startActivity(intent);
    }

    public static void startAccountInitPwdActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountInitPwdActivity.class);
        // The bundle is nested as a single extra under intent_account_active, the same key the
        // Bundle overload of startAccountActiveActivity uses.
        intent.putExtra("intent_account_active", bundle);
        context.startActivity(intent);
    }

    public static void startAccountActiveActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountActivateActivity.class);
        intent.putExtra("intent_account_active", bundle);
        context.startActivity(intent);
    }

    public static void startMyDisscussActivity(Context context, int position) {
        Intent intent = new Intent(context, DiscussMyDiscussActivity.class);
        // The caller's list position is passed as mPosition.
        intent.putExtra("mPosition", position);
        context.startActivity(intent);
    }

    public static void startDownloadActivity(Context context){
        Intent intent = new Intent(context , DownloadActivity.class);
        // CLEAR_TOP means that if a DownloadActivity is already in the task, the activities above
        // it are finished and it comes back on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWriteAnswerActivity(Context context, String questionId) {
        Intent intent = new Intent(context, DiscussWriteAnswerActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }


    public static void startDisscussAskQuestionActivity(Context context , boolean isFromPlayer,
                                                        List<CourseChapterBean> chapterList,
                                                        String termId, String mCourseId, String classId) {

        // Short form for callers without a video; both video fields are sent as empty strings.
        startDisscussAskQuestionActivity(context, isFromPlayer, chapterList, termId, mCourseId, classId, "", "");
    }

    public static void startDisscussAskQuestionActivity(Context context , boolean isFromPlayer,
                                                        List<CourseChapterBean> chapterList,
                                                        String termId, String mCourseId,
                                                        String classId, String videoId, String videoName) {
        // termId and mCourseId must be non-empty and chapterList non-null. Otherwise a toast shows
        // hint_unskip_info_err and nothing starts. An empty list passes this check.
        if (TextUtils.isEmpty(termId) || TextUtils.isEmpty(mCourseId) || chapterList == null) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.hint_unskip_info_err));
            return;
        }
        Intent intent = new Intent(context, DiscussAskQuestionActivity.class);
        intent.putExtra("isFromPlayer", isFromPlayer);
        // The cast needs a Serializable list such as ArrayList; any other list type throws
        // ClassCastException here.
        intent.putExtra("mDataChapterList", (Serializable) chapterList);
        intent.putExtra("courseId", mCourseId);
        intent.putExtra("class_id", classId);
        intent.putExtra("term_id", termId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        context.startActivity(intent);
    }

    public static void startDisscussCommentListActivity(Context context, String mAnswerId) {
        Intent intent = new Intent(context, DiscussCommentListActivity.class);
        // The answer id goes under the commentId key.
        intent.putExtra("commentId", mAnswerId);
        context.startActivity(intent);
    }

    public static void startDiscussListActivity(Context context, String courseId, CourseListBean bean) {
        Intent intent = new Intent(context, DiscussListActivity.class);
        // Walks bean, then data, then course, and needs a non-empty term_id and courseId. Any
        // missing link shows the error toast and returns before anything else happens.
        if (bean == null
                || bean.getData() == null
                || bean.getData().getCourse() == null
                || TextUtils.isEmpty(bean.getData().getCourse().getTerm_id())
                || TextUtils.isEmpty(courseId)) {
            ToastUtils.showToast(context.getResources().getString(R.string.hint_unskip_info_err));
            return;
        }

        // Term, platform, class, type and parent ids all come from the same course object checked
        // above.
        intent.putExtra("term_id", bean.getData().getCourse().getTerm_id());
        intent.putExtra("plat_id", bean.getData().getCourse().getPlat_id());
        intent.putExtra("class_id", bean.getData().getCourse().getClass_id());
        SharePreferencesUtil.getStringValue(context, "course_class_id", bean.getData().getCourse().getClass_id());
        intent.putExtra("courseId", courseId);
        intent.putExtra("course_type", bean.getData().getCourse().getCourse_type());
        intent.putExtra("parent_id", bean.getData().getCourse().getParent_id());
        // The course structure goes under the same mDataChapterList key the ask-question screen
        // uses, so it too must be a Serializable list.
        intent.putExtra("mDataChapterList", (Serializable) bean.getData().getStructure());
        context.startActivity(intent);
    }

    public static void startDiscussDetailActivity(Context context,
                                                  String course_id, String questionId, boolean isMyAnswerDetail) {
        // Returns without navigating when MyApp.isFastClick() is true; no other launcher here has
        // that guard.
        if (MyApp.isFastClick()) return;
        Intent intent = new Intent(context, DiscussDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("isMyAnswerDetail", isMyAnswerDetail);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    public static void startLocalVideoActivity(Context context, List<DownloadBean> playurl, int itemId) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        // The download list is cast to Serializable the same way as the chapter lists, with itemId
        // passed separately.
        intent.putExtra("local_playurl", (Serializable)playurl);
        intent.putExtra("local_item_id", itemId);
        context.startActivity(intent);
    }

    public static void startAnnounceActivity(Context context, String course_id, String class_id, String course_type, String term_id) {
        Intent intent = new Intent(context, AnnounceActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("class_id", class_id);
        intent.putExtra("course_type", course_type);
        intent.putExtra("term_id", term_id);
        context.startActivity(intent);
    }

    public static void startCourseAboutActivity(Activity context, String course_id) {
        // Takes an Activity, so it can only be called from an activity.
        Intent intent = new Intent(context, CourseAboutActivity.class);
        intent.putExtra("course_id", course_id);
        context.startActivity(intent);
    }

    public static void startAnnounceDetailActivity(Context context, String course_id, String question_id, String class_id) {
        Intent intent = new Intent(context, AnnounceDetailActivity2.class);
        intent.putExtra("course_id", course_id);
        // The question id goes under announce_question_id rather than question_id.
        intent.putExtra("announce_question_id", question_id);
        intent.putExtra("class_id", class_id);
        context.startActivity(intent);
    }

    public static void startImageBrowseActivity(Activity activity, ArrayList<String> images, int position) {
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        // The string list goes in as a string-array-list extra, with the starting index under
        // position.
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void startImageBrowseDelActivity(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageBrowseDelActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        // Only DiscussAskQuestionActivity gets a result back, under REQUEST_CODE_IMAGES_PRE_DEL.
        // Other callers open the browser without one.
        if (context instanceof DiscussAskQuestionActivity){
            ((DiscussAskQuestionActivity) context).startActivityForResult(intent, REQUEST_CODE_IMAGES_PRE_DEL);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Result code returned to DiscussAskQuestionActivity from the image browser.
     */
    public static final int REQUEST_CODE_IMAGES_PRE_DEL = 1008;

    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void startAboutUsActivity(Activity context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    public static void startMessageActivity(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    public static void startX5MoocWebActivity(Context context, String agreementUrl, boolean showProgress) {
        // Uses the same url and isloading keys as startX5WebActivity, but sends no type or title
        // and waits for no result.
        Intent intent = new Intent(context, X5MoocWebActivity.class);
        intent.putExtra("intent_webview_url", agreementUrl);
        intent.putExtra("intent_webview_isloading", showProgress);
        context.startActivity(intent);
    }

    public static void startScoreIntroActivity(Context context, String score_all, String score_teacher, String score_time, String score_des) {
        Intent intent = new Intent(context, ScoreIntroActivity.class);
        // The four score strings are passed as they are, under matching score_* keys.
        intent.putExtra("score_all", score_all);
        intent.putExtra("score_teacher", score_teacher);
        intent.putExtra("score_time", score_time);
        intent.putExtra("score_des", score_des);
        context.startActivity(intent);
    }

    public static void initPostLocalHeartBeat(Context context) {
        try {
            // The lookup compares against this full class-name string, so it must stay equal to
            // HeartBeatService's fully qualified name or the check never finds it.
            if (isServiceRunning(context, "com.peldavan.mobile.cloud.util.clickLog.HeartBeatService")) {
                LogUtil.e("initPostLocalHeartBeat", "----isServiceRunning()----");
            } else {
                // Starts the service only when the scan did not find it running.
                context.startService(new Intent(context, HeartBeatService.class));
            }
        } catch (Exception e) {
            // Any exception from the lookup or from startService is printed and swallowed, so
            // callers never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {

        // Asks for up to Integer.MAX_VALUE running services, which puts no practical cap on the
        // list.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        // A null or empty list is treated as not running.
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo aServiceList : serviceList) {
            // Exact match on the service component's class name, and the first match returns true.
            // For example, the heartbeat check matches HeartBeatService by its full name.
            if (className.equals(aServiceList.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
