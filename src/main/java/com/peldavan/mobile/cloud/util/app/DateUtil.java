/*
 * Static helpers that turn date text into Unix-second strings and back, zero-pad and reformat
 * dates written with the 年/月/日/时/分 markers, pull single fields out of either that style or the
 * "yyyy-MM-dd HH:mm:ss" style, and format countdowns and media durations. The field extractors
 * pick their parsing branch by whether a marker character appears in the input, so both styles are
 * accepted. Many methods catch exceptions internally and return the input unchanged, a fixed
 * fallback, null or an empty string instead of throwing. No state is shared between calls, and
 * every formatter is created inside the call that uses it.
 */
package com.peldavan.mobile.cloud.util.app;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private final String TAG = DateUtil.class.getSimpleName();


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and keeps the first ten characters of
     * the millisecond count, which for 13-digit millis is whole seconds: 1476763980000 becomes
     * "1476763980". A parse failure returns null.
     */
    public static String getTimeStamp(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
        String millis = null;
        try {
            millis = String.valueOf(simpleDateFormat.parse(date).getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }
    /**
     * Same parse and truncation as getTimeStamp; only the formatter locale differs, and the
     * pattern is all numeric.
     */
    public static String getTimeStampE(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String millis = null;
        try {
            millis = String.valueOf(simpleDateFormat.parse(date).getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Zero-pads a single-digit month and then day: "2016年1月8日" becomes "2016年01月8日" after the
     * first replace and "2016年01月08日" after the second. If a substring call throws, for example
     * when 日 is absent and indexOf gives -1, the text is returned with whatever padding was
     * already done.
     */
    public static String getResetDate(String date) {

        String result = date;
        try {
            String substring = result.substring(result.indexOf("年") + 1, result.indexOf("月"));
            if (substring.length() == 1) {
                result = result.replace("年", "年0");
            }
            String substring1 = result.substring(result.indexOf("月") + 1, result.indexOf("日"));
            if (substring1.length() == 1) {
                result = result.replace("月", "月0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pads month and day as getResetDate does, then treats the part after the first space as
     * "H:M". "2016年1月8日 9:5" becomes "2016年01月08日 09:05", and a date with no space gets " 00:00"
     * appended first.
     */
    public static String getResetDateStr(String date) {
        String result = date;
        try {
            String substring = result.substring(result.indexOf("年") + 1, result.indexOf("月"));
            if (substring.length() == 1) {
                result = result.replace("年", "年0");
            }
            String substring1 = result.substring(result.indexOf("月") + 1, result.indexOf("日"));
            if (substring1.length() == 1) {
                result = result.replace("月", "月0");
            }
            if(!result.contains(" ")){
                result+=" 00:00";
            }
            String substring2 = result.substring(result.indexOf(" ") + 1, result.indexOf(":"));
            if (substring2.length() == 1) {
                result = result.replace(" ", " 0");
            }
            // The minute is everything after the first colon, so "9:05:00" is longer than one
            // character and is left unpadded.
            String substring3 = result.substring(result.indexOf(":") + 1, result.length());
            if (substring3.length() == 1) {
                result = result.replace(":", ":0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Plain marker substitution with no validation: "2016年10月18日 12时13分" becomes "2016.10.18
     * 12:13", with two spaces because the input's own space is kept next to the one replacing 日.
     */
    public static String getRChangeDateStr(String date) {
        String result = date;
        try {

            String substring = result.replace("年",".");
            String substring1 = substring.replace("月",".");
            String substring2 = substring1.replace("日"," ");
            String substring3 = substring2.replace("时",":");
            result = substring3.replace("分","");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Same substitution with dashes, so "2016年10月18日 12时13分" becomes "2016-10-18  12:13", which
     * the dash branches of the field extractors below can read.
     */
    public static String getChangeDateStr(String date) {
        String result = date;
        try {

            String substring = result.replace("年","-");
            String substring1 = substring.replace("月","-");
            String substring2 = substring1.replace("日"," ");
            String substring3 = substring2.replace("时",":");
            result = substring3.replace("分","");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Treats the input as Unix seconds and formats it in the default time zone as "yyyy年MM月dd日
     * HH时mm分". Nothing is caught, so non-numeric text or a value outside int range throws
     * NumberFormatException to the caller.
     */
    public static String getTimeStamp2(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        long longValue = Long.valueOf(date).longValue();
        int timeStamp = 0;
        timeStamp = Integer.parseInt(date);
        // The cast to long comes before multiplying, so seconds times 1000 cannot overflow int.
        long times = (long) timeStamp * 1000;
        String initTime = simpleDateFormat.format(new Date(times));
        return initTime;
    }

    /**
     * Takes the first four characters as the year. Null or empty input falls back to
     * getCurrentDate, and input shorter than four characters makes substring throw, which yields
     * "2017".
     */
    public static String getYearDate(String dateStr) {
        String result = null;
        try {
            if (TextUtils.isEmpty(dateStr)) {
                dateStr = DateUtil.getCurrentDate();
            }
            result = dateStr.substring(0, 4);
        } catch (Exception e) {
            e.printStackTrace();
            result = "2017";
        }
        return result;
    }

    /**
     * 根据月日时间nyr-yr-mm
     *
     * @param dateStr
     * @return
     */
    public static String getMonthDate(String dateStr) {
        //"2016年10月18日 12时13分"
        String result = null;
        try {
            // With a 年 present, returns the unpadded text between 年 and 月, so "2016年1月…" gives
            // "1". Otherwise it returns the second dash field, so "2016-10-18 12:13:00" gives
            // "10". Any exception gives "02".
            result = dateStr.contains("年") ?
                    dateStr.substring(dateStr.indexOf("年") + 1, dateStr.indexOf("月")) : dateStr.split("-")[1];
        } catch (Exception e) {
            e.printStackTrace();
            result = "02"; //默认2月份
        }
        return result;
    }

    /**
     * 根据月日时间nyr-yr-dd
     *
     * @param dateStr
     * @return
     */
    public static String getDayDate(String dateStr) {
        //"2016年10月18日 12时13分"
        String result = null;
        LogUtil.i("date","dateStr="+dateStr);
        try {
            // A 月 selects the text between 月 and 日. Otherwise the third dash field is used, cut at
            // its first space when a time follows, so "18 12:13:00" becomes "18".
            if (dateStr.contains("月")) {
                result = dateStr.substring(dateStr.indexOf("月") + 1, dateStr.indexOf("日"));
            } else {
                result = dateStr.split("-")[2];
                if (result.length() > 2) {
                    result = result.substring(0, result.indexOf(" "));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "02";
        }
        return result;
    }

    /**
     * 根据月日时间hh
     *
     * @param dateStr
     * @return
     */
    public static String getHourDate(String dateStr) {
        //"2016年10月18日 1时13分"
        String result = "";
        try {
            // The second space-separated token is taken as the time, and the text before 时 or ":"
            // is left-padded: "1时13分" gives "1" and then "01". On failure the result is "".
            String[] split = dateStr.split(" ");
            result = split[1];
            if (result.contains("时")) {
                result = result.substring(0, result.indexOf("时"));
            } else {
                result = result.substring(0, result.indexOf(":"));
            }
            if (result.length() != 2) {
                result = "0" + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    /**
     * 根据月日时间mm
     *
     * @param dateStr
     * @return
     */
    public static String getMinuteDate(String dateStr) {
        //"2016年10月18日 1时13分"
        String result = "";
        try {
            // With 时, returns the text between the first 时 and the following 分. Otherwise it
            // returns the second colon field, so "2016-10-18 12:13:00" gives "13", padded to two
            // characters.
            if (dateStr.contains("时")) {
                result = dateStr.split("时")[1];
                result = result.substring(0, (result.indexOf("分")));
            } else {
                String[] split1 = dateStr.split(":");
                result = split1[1];
            }

            if (result.length() != 2) {
                result = "0" + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据月日时间ss
     *
     * @param dateStr
     * @return
     */
    public static String getSecondDate(String dateStr) {
        //"2016年10月18日 1时13分"
        String result = "";
        try {
            // Input in the commented form with no 秒 part returns "", because split drops the
            // trailing empty field after 分 and index 1 then throws. The colon branch reads the
            // third field, so "…12:13:05" gives "05".
            if (dateStr.contains("分")) {
                result = dateStr.split("分")[1];
                result = result.substring(0, (result.indexOf("秒")));
            } else {
                String[] split1 = dateStr.split(":");
                result = split1[2];
            }
            if (result.length() != 2) {
                result = "0" + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentDate() {
        // This shape, in the default time zone, is the same one getTimeStamp parses and the dash
        // and colon branches above read.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static String getCurrentDateYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static boolean isThreeDay(long l){
        // l is epoch milliseconds. The result is true when l is at most 259,200,000 ms (three
        // days) before now; a future l gives a negative difference and is also true.
        long days=System.currentTimeMillis()-l;
        return days<=(3*24*60*60*1000);
    }

    public static String getCurrentDateMinute() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public static boolean isUpdateDate() {

        Calendar calendar = Calendar.getInstance();
        // Calendar recomputes its fields after setTimeZone, so the weekday is the one in GMT+8
        // whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String week = String.valueOf(calendar.get(calendar.DAY_OF_WEEK));

        // DAY_OF_WEEK counts Sunday as 1, so "3", "4" and "6" are Tuesday, Wednesday and Friday.
        boolean legal = week.equals("3") || week.equals("4") || week.equals("6");
        LogUtil.i("update", "week=" + week);
        return legal;
    }


    public static String getDateStyle(String string) {
        String date = string;
        try {
            // A round trip through int drops leading zeros and a plus sign, so "08" becomes "8";
            // non-numeric text is returned unchanged.
            int iLimit = Integer.parseInt(date);
            date = iLimit+"";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDaojishiString(long l) {
        String dateStr = "0天00时00分";
        try {
            // l is a count of seconds. For 90061: second = 1, minute = 1501 % 60 = 1, day = 1,
            // hour = 3661 / 3600 = 1, giving "1 天 01 时 1 分 01 秒".
            int second = (int) (l % 60);
            int minute = (int) ((l / 60) % 60);
            int day = (int) (l / (60 * 60 * 24));
            int hour = (int) ((l % (60 * 60 * 24)) / 3600);
            dateStr = String.format(Locale.getDefault(),
                    "%d 天 %02d 时 %d 分 %02d 秒", day, hour, minute, second);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getPlayerDuration(int Duration) {
        int i = Duration;
        String dateStr = "";
        try {
            // Duration is in seconds. 3725 gives "01:02:05" (1 h, 125 % … → 2 min, 5 s), and 125
            // gives "02:05" because the hour field is omitted below one hour.
            if (i / (60 * 60) > 0) {
                dateStr = String.format("%02d:%02d:%02d",
                        (i / (60 * 60)), (i % (60 * 60)) / 60, (i % 60));
            } else {
                dateStr = String.format("%02d:%02d",
                        i / 60, (i % 60));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 将毫秒数转换成秒
     */
    public static String  getMilliseconds2Seconds(String Duration) {
        // Null or empty input becomes "0". The result is Double.toString of millis / 1000, so
        // "1500" gives "1.5", "0" gives "0.0", and unparseable text also gives "0.0" because
        // millis stays 0.
        String duration=TextUtils.isEmpty(Duration)?"0":Duration;
        double millis=0;
        try {
            millis=TextUtils.isEmpty(duration)?0:Double.parseDouble(duration);
            millis=millis/(double)1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        duration=""+millis;
        return duration;
    }

}
