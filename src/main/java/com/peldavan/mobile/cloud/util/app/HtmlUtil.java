/*
 * Converts between HTML and app content: it renders HTML into text widgets, extracts img src
 * values, and builds post bodies that attach uploaded OssPicBean URLs in one of four shapes. Those
 * shapes are reference-style image links, a JSON object, a JSON array, or an array indexed by each
 * bean's position. Font-color tag wrappers round it out. Each builder returns the plain content,
 * or an empty string or null, when the image list is null or empty.
 */
package com.peldavan.mobile.cloud.util.app;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.view.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
    public static final String TAG = "HtmlUtil";

    public static void fromHtml(String text, View view) {
        // Null text is replaced by an empty string, so the view is cleared instead of failing.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Spanned spannedHtml = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT：html块元素之间使用一个换行符分隔
            // FROM_HTML_MODE_LEGACY：html块元素之间使用两个换行符分隔
            spannedHtml = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedHtml = Html.fromHtml(text);
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(spannedHtml);
        } else if (view instanceof JustifyTextView) {
            JustifyTextView textView = (JustifyTextView) view;
            textView.setText(spannedHtml);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(spannedHtml);
        } else {
            // Any view other than the listed text widgets is rejected with IllegalStateException.
            throw new IllegalStateException(HtmlUtil.class.getSimpleName() + "必须为文本控件TextView或EditText");
        }
    }

    /**
     * 获取HTML中的图片
     * @param htmlText
     * @return
     */

    public static List<String> getImgUrlFromHtml(String htmlText) {
        List<String> imagelist = new ArrayList<>();

        // Case-insensitive and non-greedy, it captures the first double-quoted value after "src"
        // and "=" in each img tag. Single-quoted values are not captured, and because "." does not
        // match line breaks, a tag split across lines is missed. htmlText must be non-null.
        Pattern p = Pattern.compile("<img.*?src.*?=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlText);
        String source = "";
        while (m.find()) {
            source = m.group(1);
            imagelist.add(source);
        }
        return imagelist;
    }

    /**
     * 将图片地址拼接到内容中
     * @param content
     * @param bean
     * @return
     */
    public static String getContentHtml(String content,List<OssPicBean> bean){
        String result=content;
        if(bean!=null&&bean.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            // For each image i counted from 1 it appends a reference-style link and its
            // definition. Content "Hi" with one URL u gives "Hi<br>![图片描述1][1]<br> [1]:u".
            stringBuilder.append(content);
            for (int i = 0; i <bean.size() ; i++) {
                stringBuilder.append("<br>");
                stringBuilder.append("![图片描述");
                stringBuilder.append(i+1);
                stringBuilder.append("][");
                stringBuilder.append(i+1);
                stringBuilder.append("]<br>");
                stringBuilder.append(" [");
                stringBuilder.append(i+1);
                stringBuilder.append("]:");
                stringBuilder.append(bean.get(i).getUrl());
            }
            result=stringBuilder.toString();
        }
        LogUtil.i(TAG,"----getContentHtml="+result);
        return result;
    }

    public static String getContentJSON(String content,List<OssPicBean> bean){
        String result=content;
        if(bean!=null&&bean.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            // Produces {"text":"content","imgs": ["u1","u2"]}, with content and URLs inserted
            // verbatim. The closing "]}" is written only with the last element, which the
            // non-empty check guarantees exists.
            stringBuilder.append("{\"text\":\"");
            stringBuilder.append(content);
            stringBuilder.append("\",\"imgs\": [");
            for (int i = 0; i <bean.size() ; i++) {
                stringBuilder.append("\"");
                stringBuilder.append(bean.get(i).getUrl());
                if (i!=bean.size()-1){
                    stringBuilder.append("\",");
                }else{
                    stringBuilder.append("\"]}");
                }
            }
            result=stringBuilder.toString();
        }
        LogUtil.i(TAG,"----getContentHtml="+result);
        return result;
    }

    public static String getContentImageList(List<OssPicBean> bean){
        String result="";
        if(bean!=null&&bean.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            // Same array form as getContentJSON without the text wrapper, e.g. ["u1","u2"]; a null
            // or empty list gives "".
            stringBuilder.append("[");
            for (int i = 0; i <bean.size() ; i++) {
                stringBuilder.append("\"");
                stringBuilder.append(bean.get(i).getUrl());
                if (i!=bean.size()-1){
                    stringBuilder.append("\",");
                }else{
                    stringBuilder.append("\"]");
                }
            }
            result=stringBuilder.toString();
        }
        LogUtil.i(TAG,"----getContentImageList="+result);
        return result;
    }

    public static String[] getContentImageListArray(List<OssPicBean> bean){
        String[] imageList=null;
        LogUtil.i(TAG,"resultDataPic:"+(bean==null?null:bean.toArray()));
        if(bean!=null&&bean.size()>0) {
             imageList = new String[bean.size()];

            for (int i = 0; i < bean.size(); i++) {
                // Slots are chosen by getPosition, not list order, so positions must lie in
                // 0..size-1 or the array index throws. Duplicate positions overwrite each other
                // and leave null slots.
                imageList[bean.get(i).getPosition()] = bean.get(i).getUrl();
                LogUtil.i(TAG,"----position:"+bean.get(i).getPosition()+" url:"+bean.get(i).getUrl());
            }
        }

        return imageList;
    }

    public static String getStringFont(String content,String match,int color ){
        String resultData=content;
        // Every occurrence of match is wrapped. The color is appended as a decimal int, so
        // 0xFFFF0000 is written as "-65536". content must be non-null.
        if(content.contains(match)){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<font color=\"");
            stringBuilder.append(color);
            stringBuilder.append("\">");
            stringBuilder.append(match);
            stringBuilder.append("</font>");

            resultData=resultData.replace(match,stringBuilder.toString());
        }
        return resultData;
    }

    /**
     * Same font tag as getStringFont, but wrapped around the whole content with no matching step.
     */
    public static String getStringHtmlFont(String content,int color ){
        String resultData="";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color=\"");
        stringBuilder.append(color);
        stringBuilder.append("\">");
        stringBuilder.append(content);
        stringBuilder.append("</font>");
        resultData=stringBuilder.toString();
        return resultData;
    }

}
