/*
 * Shared static helpers for the media player: formatting playback times, converting between dp, sp
 * and pixels, turning player error codes into a type tag and a readable message, and caching
 * subtitle files. Subtitle caching goes through getTracePath, which names a .srt file under
 * TRACE_PATH from the SystemUtils.md5 value of courseware. downloadTrace uses that file if it
 * exists; otherwise it downloads to a .tmp file beside it and renames the result into place.
 * Results reach callers as Handler messages whose what codes are the int constants declared here,
 * with a MsgBodyModel or the courseware string as obj. The class keeps no mutable state.
 */
package com.peldavan.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.peldavan.mediaplayer.utils.SDUtils;

import java.io.File;
import java.util.IllegalFormatException;

import netutils.engine.ThreadPoolHttp;
import netutils.http.RequestCallBack;

import xtcore.utils.SystemUtils;

public class VideoUtils {

    /**
     * An HTML string: the &gt; and &lt; entities render as >_<, followed by a load-failure notice
     * and a purple, underlined retry prompt.
     */
    public static final String ERROR_HINT = "<p>&gt;_&lt;" +"加载失败，"+ "请<font color=\"purple\"><u>点击重试</u></font></p>";
    /**
     * getPlayerErrorType returns only ERROR_TIMEOUT or ERROR_FAILED.
     */
    public static final String ERROR_TIMEOUT = "timeout";
    public static final String ERROR_URLERROR = "url_error";
    public static final String ERROR_FAILED = "failed";


    public static final String K_QUALITY = "quality";

    /**
     * Handler what codes: downloadTrace sends the caller's what on success and CCDOWNLOADFAIL on
     * failure, and sendErrMsg sends VIDEO_SOURCE_FAIL, so codes sharing one Handler must stay
     * distinct.
     */
    public static final int CC_READY = 103;
    public static final int HIDE_VOICE_MESSAGE = 102;
    public static final int SHOW_VOICE_MESSAGE = 101;
    public static final int HIDE_ALL = 104;
    public static final int SHOW_ALL = 105;

    public static final int PROGRESS_CHANGE = 106;
    public static final int VIDEOREADY = 107;
    public static final int ZHCCREADY = 108; //字幕下载完成，成功加载
    public static final int ENCCREADY = 109;
    public static final int VIDEOCHANGE = 110;
    public static final int HIDE_MIDDLE = 111;

    public static final int SEEK_TO = 112;
    public static final int VIDEO_SOURCE_FAIL = 113;
    public static final int ZHCCDOWNLOAD = 114; //中文字幕下载完成
    public static final int ENCCDONWLOAD = 115;
    public static final int CCDOWNLOADFAIL = 118;
    public static final int LOCALVIDEOREADY = 117; //本地视频准备好
    public static final int LOCALVIDEOBAD = 120; //本地视频已经损坏

    public static final int MAX_SEEK = 1000;


    /**
     * This directory is passed to SDUtils.getSDFile for both the .tmp download and the final .srt;
     * getTraceParentPath returns it unresolved.
     */
    public static final String TRACE_PATH = "/xuetangcloudnew/trace";

    public static final long DOUBLE_TAP_TIMEOUT = 200;

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss from one hour up, dropping the sub-second
     * part. For example, 3725000 gives t=3725, minuteNum=62 and hours=1, so the result is
     * "01:02:05"; 65000 gives "01:05". Hours are not wrapped, so 100 hours prints three digits.
     */
    public static String getFormatTime(long t){

        String timeString = "";
        try {
            t /= 1000;
            long minuteNum = t / 60;
            long timeHourNum = minuteNum / 60;

            long timeSecond = t % 60;
            long timeMinute = minuteNum % 60;
            if (timeHourNum > 0) {
                timeString = String.format("%02d:%02d:%02d", timeHourNum, timeMinute, timeSecond);

            } else {
                timeString = String.format("%02d:%02d", timeMinute, timeSecond);
            }
        } catch (IllegalFormatException e) {
            // t has already been divided, so this fallback is the whole seconds as plain digits.
            timeString = t + "";
        }
        return timeString;
    }


    /**
     * The result depends only on courseware, so every url and language for one courseware maps to
     * the same cached .srt file.
     */
    private static String getTracePath(String courseware, String url){
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition != -1){
        }
         return  SDUtils.getSDFile(TRACE_PATH, SystemUtils.md5(courseware) + ".srt").getAbsolutePath();

    }

    public static String getTraceParentPath(String courseware){

        return TRACE_PATH;
    }
    /**
     * Returns only the file-name part of the path that getTracePath builds, with no directory.
     */
    public static String getTraceFileName(String courseware){
        int lastPosition = courseware.lastIndexOf(".");
        if (lastPosition != -1){
        }
        String name =  SystemUtils.md5(courseware) + ".srt";
        return name;
    }

    /**
     * When target is non-empty, the result is whether popString equals it; when target is null or
     * empty, the result is whether popString is non-empty. Examples: ("a","a") is true, ("","b")
     * is true, ("","") is false and ("a",null) is false.
     */
    public static boolean checkValid(String target, String popString) {
        return !TextUtils.isEmpty(target) ? target.equals(popString) : !TextUtils.isEmpty(popString);
    }


    /**
     * Posts VIDEO_SOURCE_FAIL with playing as obj; because the message comes from obtainMessage,
     * it is handled on the handler's thread.
     */
    private static void sendErrMsg(Handler handler, String playing, String msg){
        Message message = handler.obtainMessage();
        message.what = VIDEO_SOURCE_FAIL;
        message.obj = playing;
        handler.sendMessage(message);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative values: at density 2.0,
     * 10.3 dp becomes 20.6 + 0.5 = 21.1, which truncates to 21 px.
     */
    public static int dip2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale +0.5f);
    }

    /**
     * The sp conversions use scaledDensity, which includes the user's font scale; the dp
     * conversions use plain density.
     */
    public static int px2sp(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale +0.5f);
    }

    public static int sp2px(Context context, float spValue){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale +0.5f);
    }

    /**
     * Only extra decides the tag: -110, the value getPlayerErrorMessage labels as timed out, gives
     * ERROR_TIMEOUT, and anything else gives ERROR_FAILED.
     */
    public static String getPlayerErrorType(int what, int extra) {
        if (extra == -110) {
            return ERROR_TIMEOUT;
        } else {
            return ERROR_FAILED;
        }
    }

    /**
     * Builds a diagnostic string: an optional isVitamio; marker, then what with a name for 1, 100
     * or 200, then extra with a name for four known codes. For example, (false, 1, -1004) gives
     * "what:MEDIA_ERROR_UNKNOWN:1;extra:MEDIA_ERROR_IO-1004;", and an unlisted extra such as -5
     * gives "extra:-5;".
     */
    public static String getPlayerErrorMessage(boolean useVitamio, int what, int extra) {
        StringBuilder builder = new StringBuilder();
        if (useVitamio) {
            builder.append("isVitamio;");
        }
        builder.append("what:");

        if (what == 200) {
            builder.append("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:");
        }
        if (what == 1) {
            builder.append("MEDIA_ERROR_UNKNOWN:");
        }
        if (what == 100) {
            builder.append("MEDIA_ERROR_SERVER_DIED:");
        }
        builder.append(what + ";");

        builder.append("extra:");
        switch (extra) {
            case -1004:
                builder.append("MEDIA_ERROR_IO");
                break;
            case -1007:
                builder.append("MEDIA_ERROR_MALFORMED");
                break;
            case -1010:
                builder.append("MEDIA_ERROR_UNSUPPORTED");
                break;
            case -110:
                builder.append("MEDIA_ERROR_TIMED_OUT");
                break;
            default:
                break;
        }
        builder.append(extra + ";");

        return builder.toString();
    }


    // Uses the cached subtitle file if present, otherwise downloads it; the handler is notified either way.
    public static void downloadTrace(final String courseware, final String url, final Handler handler, final int what, final String language) {


        // A cached file makes the message go out at once from the calling thread; otherwise it
        // comes later from the download callback. obj is a MsgBodyModel on success but the plain
        // courseware String on CCDOWNLOADFAIL, so receivers must check what before casting obj.
        String localPath = getTracePath(courseware, url);
        if (SDUtils.checkFile(localPath)){
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = new MsgBodyModel(courseware, language);
            handler.sendMessage(message);
        }else {
            ThreadPoolHttp threadPoolHttp = new ThreadPoolHttp();
            // Because the download lands under a .tmp name, the .srt name that the cache check
            // tests is created only by the rename after a completed download.
            threadPoolHttp.download(url, SDUtils.getSDFile(TRACE_PATH, SystemUtils.md5(courseware) + ".tmp").getAbsolutePath(),
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(File file) {
                            boolean success = SDUtils.renameFile(file.getAbsoluteFile(), getTracePath(courseware, url));
                            if (success){
                                Message message = handler.obtainMessage();
                                message.what = what;
                                message.obj = new MsgBodyModel(courseware, language);
                                handler.sendMessage(message);

                            }else {
                                // A failed rename is reported exactly like a failed download.
                                Message message = handler.obtainMessage();
                                message.what = CCDOWNLOADFAIL;
                                message.obj = courseware;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, int i, String s) {
                            Message message = handler.obtainMessage();
                            message.what = CCDOWNLOADFAIL;
                            message.obj = courseware;
                            handler.sendMessage(message);
                        }
                    });
        }

    }

    // Downloads the subtitle file in the background if it is not cached yet.
    public static void downloadTrace(final String courseware, final String url){
        // Uses the same cache check and .tmp-then-rename steps as the Handler overload but sends
        // no notification; a failure only calls super.onFailure.
        String localPath = getTracePath(courseware, url);
        if (!SDUtils.checkFile(localPath)){
            ThreadPoolHttp threadPoolHttp = new ThreadPoolHttp();
            threadPoolHttp.download(url, SDUtils.getSDFile(TRACE_PATH, SystemUtils.md5(courseware) + ".tmp").getAbsolutePath(),
                    new RequestCallBack<File>() {
                        @Override
                        public void onFailure(Throwable throwable, int i, String s) {
                            super.onFailure(throwable, i, s);

                        }

                        @Override
                        public void onSuccess(File file) {
                           boolean success  = SDUtils.renameFile(file.getAbsoluteFile(), getTracePath(courseware, url));
                            if(success){

                            }
                        }
                    });
        }

    }

    /**
     * Body of a successful subtitle message: itemId holds the courseware given to downloadTrace,
     * and getLangage returns the caller's language value.
     */
    public static class MsgBodyModel{

        String itemId;
        String language;
        public MsgBodyModel(String id, String language){
            this.itemId = id;
            this.language = language;
        }
        public String getItemId(){
            return itemId;
        }
        public String getLangage(){
            return language;
        }
    }

}
