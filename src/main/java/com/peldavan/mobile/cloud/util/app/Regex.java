/*
 * Validates strings against fixed regular expressions for passwords, emails, phone numbers and ID
 * numbers, detects characters in set Unicode ranges, and turns a timestamp in seconds into a
 * coarse relative-time label. Every method is static and keeps no state.
 */
package com.peldavan.mobile.cloud.util.app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

    public static Boolean passwordRegex(String s) { //6-18位，小写、大写、数字、特殊字符至少2种
        // The lookaheads reject strings made only of digits, only of lowercase, only of uppercase,
        // or only of symbols, so at least two classes must appear within 6 to 18 characters.
        return Pattern.matches("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?!([^(0-9a-zA-Z\\u4e00-\\u9fa5\\s)])+$)([^(0-9a-zA-Z\\u4e00-\\u9fa5\\s)]|[a-z]|[A-Z]|[0-9]){6,18}$", s);
    }

    public static boolean isEmoji(String string) {
        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(string);
        // find succeeds on a match anywhere, so a single such character in a long string returns
        // true.
        return m.find();
    }

    public static Boolean emailRegex(String s) { //邮箱验证
        return Pattern.matches("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$", s);
    }

    public static Boolean phoneRegex(String s) { // 手机号码验证
        return Pattern.matches("^[1][0-9][0-9]{9}$", s);
    }

    public static Boolean idCardRegex(String s) { //身份证验证
        return Pattern.matches("^\\d{15}|\\d{17}[0-9Xx]$", s);
    }

    public static String getDistanceTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 0;
        long hour = 0;
        long min = 0;
        try {
            // The argument is in seconds and is scaled to milliseconds; the difference is
            // absolute, so future times get the same labels as past ones.
            Date now = new Date(time * 1000);

            Date date = new Date((new Date()).getTime());
            long diff;
            if(now.getTime() < date.getTime()){
                diff = date.getTime() - now.getTime();
            }else {
                diff = now.getTime() - date.getTime();
            }
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a gap of 3 h 25 min, hour is 3 and the label is "3小时前"; 37 minutes gives "30分钟前"; 10
        // minutes or less returns null; any full day returns "1天前".
        return (day > 0) ? "1天前" :
                (hour >= 5) ? "5小时前" :
                        (hour >= 1) ? hour + "小时前" :
                                (min > 10) ? (min / 10 * 10 + "分钟前") : null;
    }
}
