/*
 * Static helpers that turn server-supplied strings into display text, image URLs, status codes and
 * booleans, or apply them to TextViews as text, visibility and icons. Flags arrive as strings
 * where only "1" means true, times arrive as "yyyy-MM-dd HH:mm:ss" text, ISO-style UTC stamps or
 * millisecond numbers, and image URLs get image-processing query parameters added, swapped or
 * removed. The time checks parse with TimeUtils.stringToLong or Double.parseDouble, compare
 * against a server time, and in several cases use the device clock when that time is missing. The
 * class keeps no state; a few methods build on others, such as getThumbnail calling
 * getThumbUrlHead and the view setters using the "1"-flag checks.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.VideoItemsBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.utils.DeviceInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /**
     * Values of 100000 and up are shown in units of ten thousand with one decimal and a "W"
     * suffix; smaller values show as plain digits. Example: 123456 gives 123456 / 10000f =
     * 12.3456, formatted "12.3W"; 99999 stays "99999". Integer division makes num / 100000 > 0 the
     * same as num >= 100000, so negative numbers also print as plain digits.
     */
    public static void setNumSelectCourseStudent(TextView view, int num){
        String showNum = "";
        if(num / 100000 > 0){
            showNum = new Formatter().format("%.1f", num / 10000f).toString() + "W";
        } else {
            showNum = num + "";
        }
        view.setText(showNum);
        // Sizes step down with the length read back from the view: over 7 chars gives 15, 7 gives
        // 16, 6 gives 17. At 5 chars or fewer no size is set, so a size set by an earlier call
        // stays.
        if(view.getText().toString().length() > 7){
            view.setTextSize(15);
        } else if(view.getText().toString().length() > 6){
            view.setTextSize(16);
        } else if(view.getText().toString().length() > 5){
            view.setTextSize(17);
        }
    }

    /**
     * Example: "5.0" becomes "5" and "3.00" becomes "3". The ".00" replace must run first:
     * replacing ".0" first would turn "3.00" into "30". Both replace calls act on every occurrence
     * in the string, not just the end. Null or empty input is returned unchanged.
     */
    public static String setNoZeroData(String originData){
        String data = originData;
        if(!TextUtils.isEmpty(originData) && (originData.endsWith(".0") || originData.endsWith(".00"))){
            data = originData.replace(".00", "").replace(".0", "");
        }
        return data;
    }

    public static String getThumbnail(String imageUrl){
        String finalUrl = imageUrl;
        if(TextUtils.isEmpty(imageUrl) || (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))){
            finalUrl = "https://api.example/mobile/"+ AccountManager.getDomain() + imageUrl;
        }
        LogUtil.i("getThumbnail", finalUrl);
        return getThumbUrlHead(finalUrl, 500);
    }

    /**
     * Accepts a rate as either a fraction or a percent: values up to 1 are scaled by 100, larger
     * ones are kept, and the int cast drops the decimals. Examples: "0.856" gives 85, "85.6" gives
     * 85, "1" gives 100, empty gives 0. Non-numeric text throws NumberFormatException to the
     * caller.
     */
    public static int getRateData(String originData){
        double data = Double.parseDouble(TextUtils.isEmpty(originData) ? "0" : originData);
        data = data <= 1 ? 100 * data : data;
        int intData = (int)data;//转int型舍弃小数
        LogUtil.i("rateData", "getRateData:" + intData);
        return intData;
    }

    public static String getDataEndTime(String endTime){
        // Setting GMT makes the parse read the literal Z stamp as UTC. The output format uses the
        // device's default zone, so near midnight UTC the printed day can differ from the day in
        // the input.
        SimpleDateFormat dateServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateServer.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String finalDate = "";
        try {
            // A null or badly formed endTime throws here; the catch below leaves finalDate as "",
            // which is what the caller gets back.
            final Date date = dateServer.parse(endTime);
            finalDate = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return finalDate;
    }

    /**
     * Empty input falls back to a default cover URL, which is returned without blur. A URL that
     * already carries a resize parameter has everything from its last such parameter to the end
     * replaced by a fixed resize-plus-blur parameter; a URL without one is returned as is.
     */
    public static String getCourseThumbnailBlur(String imageUrl){
        String finalUrl = imageUrl;
        if(TextUtils.isEmpty(imageUrl)){
            finalUrl = "https://static.example/default_course_cover.png";
        }
        String subStr = "?x-oss-process=image/resize";
        if(!TextUtils.isEmpty(imageUrl) && imageUrl.contains("?x-oss-process=image/resize")){
            // Because the search is for the last occurrence, needRemvoeStr runs to the end of the
            // URL, so the replace swaps out the whole trailing processing parameter.
            String needRemvoeStr = imageUrl.substring(imageUrl.lastIndexOf(subStr));
            String endStr = "?x-oss-process=image/resize,h_200,w_400/blur,r_3,s_2" ;
            finalUrl = imageUrl.replace(needRemvoeStr, endStr);
        }
        LogUtil.i("getCourseThumbnail", "imageUrl:" + finalUrl);
        return finalUrl;
    }

    /**
     * Maps the three Chinese course-state labels to "pre", "ing" and "post"; any other label gives
     * "". A null status throws NullPointerException, since a switch on a String calls hashCode on
     * it.
     */
    public static String getCourseStatusCode(String status){
        String statusCode = "";
        switch (status){
            case "即将开课":
                statusCode = "pre";
                break;

            case "开课中":
                statusCode = "ing";
                break;

            case "已结课":
                statusCode = "post";
                break;
            default:
                statusCode = "";
                break;
        }
        return statusCode;
    }

    /**
     * Inverse of getCourseStatusCode; unknown codes give a "status unknown" label rather than "",
     * and null throws as in the switch above.
     */
    public static String getCourseStatus(String status){
        String statusCode = "";
        switch (status){
            case "pre":
                statusCode = "即将开课";
                break;

            case "ing":
                statusCode = "开课中";
                break;

            case "post":
                statusCode = "已结课";
                break;
            default:
                statusCode = "状态未知";
                break;
        }
        return statusCode;
    }

    /**
     * Shows the tag only when type is exactly "1"; every other value, null included, hides it with
     * GONE so it takes no layout space.
     */
    public static void setViewTag(String type, TextView tvTag){
        if(isTrueOrFalse(type)){
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }

    /**
     * Role tag: "2" shows the teacher label and background, "3" the assistant ones, anything else
     * hides it. The empty check comes first because a switch on a null String would throw.
     */
    public static void setViewTagDegree(String type, TextView tvTag){
        if(!TextUtils.isEmpty(type)) {
            switch (type) {
                case "2":
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setBackgroundResource(R.drawable.bg_retangle_tag_teacher);
                    tvTag.setText("老师");
                    break;
                case "3":
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setBackgroundResource(R.drawable.bg_retangle_tag_assistant);
                    tvTag.setText("助教");
                    break;
                default:
                    tvTag.setVisibility(View.GONE);
                    break;
            }
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }

    public static void setViewIsTop(String type, TextView tvTag){
        if(isTrueOrFalse(type)){
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a sort label into the request value: empty or the comprehensive-sort label gives "0",
     * time sort gives "1", reply count gives "2", and any other text gives "".
     */
    public static String getParamsOrder(String str){
        String finalStr = "";
        if(TextUtils.isEmpty(str) || "综合排序".equals(str)){
            finalStr = "0";
        } else if("回复数量".equals(str)){
            finalStr = "2";
        } else if("时间排序".equals(str)){
            finalStr = "1";
        }
        return finalStr;
    }

    /**
     * The three discuss HTML helpers prefix content with the user name passed through
     * StringUtils.getStringHtmlFont in the reply color. They differ only in how the name is
     * decorated: "[回复name]: " here, "name: " and "[name]: " below. With no name the content comes
     * back unchanged, and content itself is appended without changes.
     */
    public static String getDiscussReplyHtmlContent(Context mContext, String toUsername, String content){
        String finalContent = content;
        if(!TextUtils.isEmpty(toUsername)){
            String htmlStr = StringUtils.getStringHtmlFont("[回复"+ toUsername + "]: ", ContextCompat.getColor(mContext, R.color.color_reply_toUsername));
            finalContent = htmlStr + content;
        }
        return finalContent;
    }

    public static String getDiscussMyAnswerHtmlContent(Context mContext, String toUsername, String content){
        String finalContent = content;
        if(!TextUtils.isEmpty(toUsername)){
            String htmlStr = StringUtils.getStringHtmlFont(toUsername + ": ", ContextCompat.getColor(mContext, R.color.color_reply_toUsername));
            finalContent = htmlStr + content;
        }
        return finalContent;
    }

    public static String getDiscussAskHtmlContent(Context mContext, String toUsername, String content){
        String finalContent = content;
        if(!TextUtils.isEmpty(toUsername)){
            String htmlStr = StringUtils.getStringHtmlFont("[" + toUsername + "]: ", ContextCompat.getColor(mContext, R.color.color_reply_toUsername));
            finalContent = htmlStr + content;
        }
        return finalContent;
    }

    /**
     * isOwer, isFocus and isTrueOrFalse share one rule: only the exact string "1" is true, so
     * null, "", "0" and "true" are all false.
     */
    public static boolean isOwer(String str){
        return "1".equals(str);
    }

    public static boolean isFocus(String str){
        return "1".equals(str);
    }

    public static boolean isTrueOrFalse(String str){
        return "1".equals(str);
    }

    /**
     * A null context falls back to the app-wide MyApp.mContext. Owners get INVISIBLE, which hides
     * the button but keeps its space. The non-owner branch sets only the follow or unfollow text
     * and does not touch visibility.
     */
    public static void setFocusView(Context mContext, String isFocus, String isOwner, TextView tvView){
        if(mContext == null)
            mContext = MyApp.mContext;
        if(DataUtils.isOwer(isOwner)){
            tvView.setVisibility(View.INVISIBLE);
        } else {
            if(DataUtils.isFocus(isFocus)){
                tvView.setText(mContext.getResources().getString(R.string.txt_btn_focus_cancle));
            } else {
                tvView.setText(mContext.getResources().getString(R.string.txt_btn_focus_add));
            }
        }
    }

    /**
     * Picks the selected or plain like icon from the "1" flag and places it on the left of the
     * text; a null context falls back to MyApp.mContext.
     */
    public static void setZanView(Context mContext, String isZan, TextView tvView){
        if(mContext == null)
            mContext = MyApp.mContext;
        Drawable drawable = null;
        if(DataUtils.isTrueOrFalse(isZan)){
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_zan_s);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_zan);
        }
        drawable.setBounds(0, 0, SizeConvert.dip2px(mContext, 12), SizeConvert.dip2px(mContext, 11));
        tvView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * True once the server time has reached startTime. getDateTimeStamp reduces currentTimeServer
     * to a 13-digit millisecond string, and a result of 0 or less switches to the device clock.
     * Empty startTime is replaced with "0" before parsing. A ParseException from TimeUtils leaves
     * the result false; a NumberFormatException from Long.parseLong is not caught and reaches the
     * caller.
     */
    public static boolean isOpenCourse(String startTime, String currentTimeServer){
        boolean isOpenCourse  = false;
        try {
            if(TextUtils.isEmpty(startTime)){
                startTime = "0";
            }
            long startDate = TimeUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
            long timeServer = Long.parseLong(getDateTimeStamp(currentTimeServer));
            LogUtil.i("timeServer", "timeServer:" + timeServer);
            timeServer = timeServer <= 0 ? System.currentTimeMillis() : timeServer;
            if(timeServer >= startDate){
                isOpenCourse = true;
            } else {
                isOpenCourse = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOpenCourse;
    }
    //0 课程未开课  1 课程开课 2 课程闭课
    public static String isSelectCourseOpen(String startTime, String endTime, String currentTimeServer){
        // The start is exclusive and the end inclusive for the open state: a time equal to endTime
        // still gives "1". Time source and fallback work as in isOpenCourse. A ParseException
        // returns "", which is none of the three codes.
        String isOpenCourse  = "";
        try {
            long startTimeStamp = TimeUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
            long endTimeStamp = TimeUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
            long timeServer = Long.parseLong(getDateTimeStamp(currentTimeServer));
            LogUtil.i("timeServer", "timeServer:" + timeServer);
            timeServer = timeServer <= 0 ? System.currentTimeMillis() : timeServer;
            if(timeServer < startTimeStamp){
                isOpenCourse = "0";
            } else if(timeServer <= endTimeStamp){
                isOpenCourse = "1";
            } else {
                isOpenCourse = "2";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOpenCourse;
    }

    /**
     * Turns a server time with a decimal point into a millisecond string by dropping the dots and
     * keeping the first 13 characters. Example: 10 second digits, a dot and 6 fraction digits make
     * 17 chars, then 16 digits, then the seconds plus 3 millisecond digits. Input of 13 chars or
     * fewer, including a plain 13-digit millisecond value, gives "0", which callers take to mean
     * "use the device clock".
     */
    public static String getDateTimeStamp(String timeServer){
        if(!TextUtils.isEmpty(timeServer) && timeServer.length() > 13){
            return timeServer.replace(".", "").substring(0, 13);
        } else {
            return "0";
        }
    }

    /**
     * Adds https and the account domain only when neither scheme appears anywhere in the URL. The
     * check is contains, not startsWith as in getThumbnail. Empty input is returned as is.
     */
    public static String getDiscussDetailUrl(String originUrl){
        String finalUrl = originUrl;
        if(!TextUtils.isEmpty(originUrl) && (!originUrl.contains("http://")
                && !originUrl.contains("https://"))){
            finalUrl = "https://" + AccountManager.getDomain()+ originUrl;
        }
        LogUtil.i("detailUrl", "url:" + finalUrl);
        return finalUrl;
    }

    /**
     * The homework checks compare two "yyyy-MM-dd HH:mm:ss" strings. With empty startTime this one
     * gives false and isStatusHomeWorkOpen gives true. On ParseException both give false, so they
     * are exact opposites only when parsing succeeds.
     */
    public static boolean isStatusHomeWorkUnOpen(String timeServer, String startTime){
        boolean isStatusHomeWorkUnOpen  = false;
        try {
            if(!TextUtils.isEmpty(startTime)){
                long startDate = TimeUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
                long timeServerData = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if(timeServerData >= startDate){
                    isStatusHomeWorkUnOpen = false;
                } else {
                    isStatusHomeWorkUnOpen = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isStatusHomeWorkUnOpen;
    }

    /**
     * Open means the server time is at or after startTime. A parse failure here forces false, not
     * the true default.
     */
    public static boolean isStatusHomeWorkOpen(String timeServer, String startTime){
        boolean isStatusHomeWorkOpen  = true;
        try {
            if(!TextUtils.isEmpty(startTime)){
                long startDate = TimeUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
                long timeServerData = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if(timeServerData >= startDate){
                    isStatusHomeWorkOpen = true;
                } else {
                    isStatusHomeWorkOpen = false;
                }
            }
        } catch (ParseException e) {
            isStatusHomeWorkOpen = false;
            e.printStackTrace();
        }
        return isStatusHomeWorkOpen;
    }

    /**
     * Not yet ended while the server time is at or before endTime, so the end moment itself counts
     * as open. Empty endTime gives true, and a parse failure gives false.
     */
    public static boolean isStatusHomeWorkUnEnd(String timeServer, String endTime){
        boolean isStatusHomeWorkUnEnd  = true;
        try {
            if(!TextUtils.isEmpty(endTime)){
                long endDate = TimeUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
                long timeServerData = TimeUtils.stringToLong(timeServer, "yyyy-MM-dd HH:mm:ss");
                if(timeServerData <= endDate){
                    isStatusHomeWorkUnEnd = true;
                } else {
                    isStatusHomeWorkUnEnd = false;
                }
            }
        } catch (ParseException e) {
            isStatusHomeWorkUnEnd = false;
            e.printStackTrace();
        }
        return isStatusHomeWorkUnEnd;
    }

    /**
     * Empty url shows a toast and returns without starting anything. startActivity can throw, for
     * example ActivityNotFoundException, or an error when a non-Activity context is used without
     * FLAG_ACTIVITY_NEW_TASK; the catch prints it and the call returns quietly.
     */
    public static void downloadFilesUseBrowser(Context context, String url){
        try {
            if(TextUtils.isEmpty(url)){
                ToastUtils.showToast("url为空");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            //如果有可以下载的策略会继续执行后续代码 如果没有可以下载文件的策略手机上就会报错
            context.startActivity(intent);
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * True only when the JSON body's "code" reads as "403". getString turns a numeric 403 into
     * "403", so both forms match. A missing "code" key or text that is not JSON throws
     * JSONException, which is caught and gives false.
     */
    public static boolean isTokenExpired(String error){
        boolean isTokenExpired = false;
        try {
            JSONObject jsonObject = new JSONObject(error);
            if(jsonObject != null){
                String code = "";
                code = jsonObject.getString("code") != null ? jsonObject.getString("code") : "";
                if(("403").equals(code)){
                    isTokenExpired = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isTokenExpired;
    }

    /**
     * 通过视频对象id反向查询视频所在单元
     */
    public static VideoItemsBean getVideoItems(List<CourseChapterBean> list, String videoId){
        // Walks chapters, then their sequentials, then their items, and copies names and ids from
        // all three levels into a new bean when an item_id equals videoId. The loops do not stop
        // on a match, so if the id appears more than once the last match wins. Null children or
        // items lists are skipped by the loop conditions. A null list, an empty id or no match
        // gives null.
        VideoItemsBean videoItemsBean = null;
        if(list != null && !TextUtils.isEmpty(videoId)){
            for(int i = 0; i < list.size(); i ++ ){
                CourseChapterBean courseChapterBean = list.get(i);
                List<CourseSequentialsBean> sequentialsBeen = courseChapterBean.getChildren();
                for (int j = 0; sequentialsBeen != null && j < sequentialsBeen.size(); j ++){
                    CourseSequentialsBean courseSequentialsBean = sequentialsBeen.get(j);
                    List<CourseSequentialsBean.ItemsBeanX> videoList = courseSequentialsBean.getItems();
                    for (int k = 0; videoList != null && k < videoList.size(); k ++){
                        CourseSequentialsBean.ItemsBeanX itemsBean = videoList.get(k);
                        if(videoId.equals(itemsBean.getItem_id())){
                            videoItemsBean = new VideoItemsBean();
                            videoItemsBean.setId_unit(courseChapterBean.getUnit_id());
                            videoItemsBean.setName_unit(courseChapterBean.getUnit_name());
                            videoItemsBean.setId_chapter(courseSequentialsBean.getUnit_id());
                            videoItemsBean.setName_chapter(courseSequentialsBean.getUnit_name());
                            videoItemsBean.setId_video(videoId);
                            videoItemsBean.setName_video(itemsBean.getName());
                        }
                    }
                }
            }
        }
        return videoItemsBean;
    }

    /**
     * True for any list that is non-null and has at least one entry, whatever its contents.
     */
    public static boolean isHaveUrl(List<String> mList){
        if(mList != null && mList.size() > 0)
            return true;
        return false;
    }

    /**
     * Returns the first entry, which may itself be null or empty, or "" for a null or empty list.
     */
    public static String isHaveGetUrl(List<String> mList){
        String url = "";
        if(mList != null && mList.size() > 0){
            url = mList.get(0);
        }
        return url;
    }

    /**
     * 适用于课程论坛使用
     * 删除图片地址中的论坛默认样式
     * @param type 如果小于0则使用单张大图
     */
    public static String getImageUrl(String imageUrl, int type){
        // Only URLs containing OssConfig.bucketName are changed. The query form is checked before
        // the path form because the query form also contains "/forum_default"; handling the path
        // form first would leave a dangling "?x-oss-process=style". A negative type then swaps the
        // multi-image style for the single-image one.
        LogUtil.i("getImageUrl", "url:" + imageUrl);
        if(!TextUtils.isEmpty(imageUrl) && imageUrl.contains(OssConfig.bucketName)){
            if(imageUrl.contains("?x-oss-process=style/forum_default")){
                imageUrl = imageUrl.replace("?x-oss-process=style/forum_default", "");
            } else if(imageUrl.contains("/forum_default")){
                imageUrl = imageUrl.replace("/forum_default", "");
            }
            if(type < 0){
                imageUrl = imageUrl.replace("/forum_item_more", "/forum_item_single");
            }
        }
        LogUtil.i("getImageUrl", "result getImageUrl:" + imageUrl);
        return imageUrl;
    }

    /**
     * 根据params 生成link
     */
    public static String getUrlFiles(String addParams){
        // addParams is inserted into the query without encoding and is followed by the "#/" route,
        // so it must already be URL-safe.
        return "https://" + AccountManager.getDomain() + "/h5/graphic?html_id=" + addParams + "#/";
    }

    /**
     * 适用于课堂讨论广场
     */
    public static String getImageUrlDefault(String imageUrl){
        // For bucket URLs, cuts from the last "/" to the end and appends "/forum_detail". Example:
        // ".../a.jpg/forum_default" becomes ".../a.jpg/forum_detail". Other URLs pass through
        // unchanged.
        LogUtil.i("getImageUrlDefault", "url:" + imageUrl);
        if(!TextUtils.isEmpty(imageUrl) && imageUrl.contains(OssConfig.bucketName)){
            int lastIndex = imageUrl.lastIndexOf("/");
            int lastStrLength = imageUrl.length();
            String removeStr = imageUrl.substring(lastIndex, lastStrLength);
            String detailUrl = imageUrl.replace(removeStr, "") + "/forum_detail";
            imageUrl = detailUrl;
        }
        LogUtil.i("getImageUrlDefault", "result getImageUrl:" + imageUrl);
        return imageUrl;
    }

    /**
     * Appends a width resize parameter only if no width resize is present, so repeated calls do
     * not stack. The separator is always "?". Empty input is returned as is.
     */
    public static String getThumbUrlHead(String url, int size){
        LogUtil.i("getThumbUrlHead", "url:" + url);
        if(!TextUtils.isEmpty(url) && !url.contains("?x-oss-process=image/resize,w_")) {
            url += "?x-oss-process=image/resize,w_" + size;
        }
        LogUtil.i("getThumbUrlHead", "result getImageUrl:" + url);
        return url;
    }

    /**
     * Same as the two-argument form with a width of 50.
     */
    public static String getThumbUrlHead(String url){
        return getThumbUrlHead(url, 50);
    }

    /**
     * Same as the two-argument form with a width of 500.
     */
    public static String getCourseThumbnail(String imageUrl){
        return getCourseThumbnail(imageUrl, 500);
    }

    /**
     * Unlike getThumbUrlHead, empty input first becomes the default cover, so the result always
     * has content and a width parameter.
     */
    public static String getCourseThumbnail(String imageUrl, int size){
        String finalUrl = imageUrl;
        if(TextUtils.isEmpty(imageUrl)){
            finalUrl = "https://static.example/default_course_cover.png";
        }
        LogUtil.i("getCourseThumbnail", "imageUrl:" + finalUrl);
        if(!TextUtils.isEmpty(finalUrl) && !finalUrl.contains("?x-oss-process=image/resize,w_")){
            finalUrl += ("?x-oss-process=image/resize,w_" + size);
        }
        LogUtil.i("getCourseThumbnail", "result getImageUrl:" + finalUrl);
        return finalUrl;
    }

    /**
     * Numeric window check on raw numbers: true when begin <= time <= end, with both ends
     * inclusive. isEmpty treats "0" and "0.0" as missing too. A missing server time uses device
     * millis, a missing begin becomes 0, and a missing end also becomes 0. Example: time 150,
     * begin 100, end 200 gives true; the same with end "0" gives false. Non-numeric input gives
     * false.
     */
    public static boolean isTimeStatusIng(String timeServer, String beginTime, String endTime){
        try {
            double time = 0;
            double timeBegin = 0;
            double timeEnd = 0;
            if(!isEmpty(timeServer)){
                time = Double.parseDouble(timeServer);
            } else {
                time = System.currentTimeMillis();
            }
            if(!isEmpty(beginTime)){
                timeBegin = Double.parseDouble(beginTime);
            } else {
                timeBegin = 0;
            }
            if(!isEmpty(endTime)){
                timeEnd = Double.parseDouble(endTime);
            } else {
                timeEnd = 0;
            }
            if(time < timeBegin || time > timeEnd){
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Only null, "", "0" and "0.0" count as empty; "0.00" or whitespace count as present.
     */
    public static boolean isEmpty(String str){
        return TextUtils.isEmpty(str) || "0".equals(str) || "0.0".equals(str);
    }

    /**
     * The logged value comes from a second clock read and can differ from timeStamp. timeStamp /
     * 1000 is already integer division, so Math.floor gets a whole number.
     */
    public static String getSignTS(){
        long timeStamp = System.currentTimeMillis();
        LogUtil.i("timeTemp", System.currentTimeMillis() + "");
        long mzrTemp = (long) Math.floor(timeStamp / 1000) * 3 - 5;
        // milliseconds part and mzrTemp are joined as text, not added
        String finalTemp = "" + (timeStamp % 1000) + mzrTemp;
        long longTemp = Long.parseLong(finalTemp);

        // %013d left-pads with zeros to at least 13 digits, so 422995 becomes "0000000422995".
        // Longer values are not cut.
        return String.format("%013d", longTemp);
    }

    /**
     * Opens the system date settings screen. Any failure, such as no matching activity, is printed
     * and swallowed.
     */
    public static void setUpSystemTime(Context mContext){
        try {
            //设置日期
            Intent i = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "student_V<versionCode>_<brand>_<model>_<version>", reading the version code through
     * the app-wide MyApp.mContext rather than a passed-in context.
     */
    public static String getLogInfo(){
        String LogInfo = "";
        String brand = DeviceInfoUtils.getDeviceBrand();// 手机品牌
        String model = DeviceInfoUtils.getSystemModel();// 手机型号
        String version = DeviceInfoUtils.getSystemVersion();// android 系统版本号
        LogInfo = String.format("student_V%s_%s_%s_%s",
                APKVersionCodeUtil.getVersionCode(MyApp.mContext),
                brand,
                model,
                version);
        return LogInfo;
    }



}
