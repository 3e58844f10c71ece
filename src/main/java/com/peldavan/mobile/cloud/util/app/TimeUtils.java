/*
 * Converts between date-time text in several patterns, epoch milliseconds and epoch seconds, and
 * checks text against a pattern. Methods that set the GMT zone read their input as UTC and, where
 * they format text, write it in the device's default zone; Local2UTC instead formats the current
 * instant in GMT. Most converters swallow parse errors and return "", null or their input, while
 * IsToday, stringToLong and stringToDate throw ParseException. getDateDiff chains date2time and
 * stringToLong to measure minutes from a UTC stamp to now. Each call builds its own
 * SimpleDateFormat, so no formatter is shared.
 */
package com.peldavan.mobile.cloud.util.app;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import log.loghandler.Log;

public class TimeUtils {
	public static final String COMM_DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 判断是否是需要的时间格式字符串
	 *
	 * @param dateStr 时间字符串
	 * @return true:时间格式正确
	 */
	public static boolean isFormatDateString(String dateStr) {
		// parse must match the whole text and is strict, so trailing text fails and
		// "2017-13-40 10:00:00" also fails because the month and day are out of range.
		return isFormatDateString(dateStr, COMM_DATE_FORMAT_STR);
	}

	/**
	 * 判断是否是需要的时间格式字符串
	 *
	 * @param dateStr 时间字符串
	 * @param format  时间格式字符串
	 * @return true:时间格式正确
	 */
	public static boolean isFormatDateString(String dateStr, String format) {

		if (!TextUtils.isEmpty(dateStr)) {

			if (!TextUtils.isEmpty(format)) {

				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
					// Strict mode rejects out-of-range fields such as month 13 instead of rolling
					// them into the next year.
					simpleDateFormat.setLenient(false);
					ParsePosition position = new ParsePosition(0);
					// parse with a ParsePosition returns null instead of throwing, and the index
					// check rejects text that has extra characters after a valid stamp.
					if (simpleDateFormat.parse(dateStr, position) == null || position.getIndex() != dateStr.length()) {
						return false;
					}

				} catch (Exception e) {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/*
      *转换时间格式
      * change:2017-02-20T14:39:00Z-->2017-02-20
      * */
	public static String date2timeStamp(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		SimpleDateFormat str_date = new SimpleDateFormat("yyyy-MM-dd");
		String str = "";

		try {
			// The instant is formatted in the default zone, so in a zone ahead of UTC a
			// late-evening UTC stamp can yield the next calendar day.
			str = str_date.format(sdf.parse(date_str));
		} catch (Exception e) {

		}
		return str;
	}

	public static String TZ2ymdh(String date_str) {
		// With no 'Z' in the pattern, parse(String) reads only the leading part, so a trailing Z
		// or other suffix is ignored rather than failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		// The output keeps two spaces between the date and the time.
		SimpleDateFormat str_date = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String str = "";

		try {
			str = str_date.format(sdf.parse(date_str));
		} catch (Exception e) {
			Log.e("TAG", "e==" + e.getMessage());
		}
		return str;
	}

	/*转换时间格式*
	 * change:2017-03-29T17:36:00Z-->2017-03-29 17:36:00*/
	public static String TZ2dhm(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		SimpleDateFormat str_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = "";

		try {
			str = str_date.format(sdf.parse(date_str));
		} catch (Exception e) {

		}
		return str;
	}

	/*
                 *转换时间格式  change:2017-02-20T14:39:00Z-->02月20日
                 * */
	public static String date2timeyue(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		// Gives the month and day with the Chinese month and day characters, both zero-padded to
		// two digits.
		SimpleDateFormat str_date = new SimpleDateFormat("MM月dd日");
		String str = "";

		try {
			str = str_date.format(sdf.parse(date_str));
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * 把当前系统时间转成UTC时间
	 */
	public static String Local2UTC() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		return sdf.format(new Date());
	}

	/**
	 * 将utc时间转成Local时间
	 * 格式均为 yyyy-MM-dd HH:mm:ss
	 */

	public static String utc2Local(String utcTime) {
		SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date gpsUTCDate = null;
		try {
			gpsUTCDate = UTCFormat.parse(utcTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable text yields an empty string.
			return "";
		}
		SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		localFormater.setTimeZone(TimeZone.getDefault());
		String localTime = localFormater.format(gpsUTCDate.getTime());
		return localTime;
	}

	/**
	 * 判断传入的时间是否过期
	 * 当前时间不早于传入的时间--true
	 *
	 * @param time2Params
	 * @return
	 */
	public static boolean isOutOfDate(String time2Params) {
		// An unparseable stamp is printed and reported as false, meaning not yet reached.
		boolean isDate = false;
		try {
			isDate = IsToday(time2Params);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isDate;
	}

	/**
	 * 判断传入的时间是否已到达（不晚于当前时间）
	 *
	 * @param day 传入的 时间  "yyyy-MM-dd HH:mm:ss" 格式
	 * @return true:过期；false：没有过期
	 * @throws ParseException
	 */
	public static boolean IsToday(String day) throws ParseException {

		// Both calendars use the default zone, and the stamp is parsed by a lenient default-zone
		// format.
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);

		Calendar cal = Calendar.getInstance();
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day);
		cal.setTime(date);


		// Compares field by field from year down to second and decides at the first field that
		// differs, so the result is true when now is at or after the stamp to the second, with
		// milliseconds ignored. For example, a stamp at 10:05:30 checked at 10:05:10 on the same
		// day reaches diffSecond = -20 and returns false.
		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			int diffMonth = pre.get(Calendar.MONTH) + 1 - (cal.get(Calendar.MONTH) + 1);
			//月
			int diffDay = pre.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);
			//日
			int diffHour = pre.get(Calendar.HOUR_OF_DAY) - cal.get(Calendar.HOUR_OF_DAY);
			//小时
			int diffMinute = pre.get(Calendar.MINUTE) - cal.get(Calendar.MINUTE);
			//分钟
			int diffSecond = pre.get(Calendar.SECOND) - cal.get(Calendar.SECOND);
			//秒

			if (diffMonth == 0) {
				if (diffDay == 0) {

					if (diffHour == 0) {
						if (diffMinute == 0) {
							if (diffSecond >= 0) {
								return true;
							} else {
								return false;
							}
						} else if (diffMinute > 0) {
							return true;
						} else {
							return false;

						}
					} else if (diffHour > 0) {
						return true;
					} else {
						return false;
					}

				} else if (diffDay > 0) {
					return true;
				} else {
					return false;
				}
			} else if (diffMonth > 0) {
				return true;
			} else {
				return false;
			}
		} else if (pre.get(Calendar.YEAR) > (cal.get(Calendar.YEAR))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取两个时间的时间差 (以分钟为单位)
	 *
	 * @param time2 String 时间 format: 2017-03-28T13:13:13Z
	 * @return long
	 */
	public static long getDateDiff(String time2) {
		long minus = 0;
		// A null stamp gives 0 minutes without reading the clock.
		if (time2 == null) {
			return minus;
		}

		SimpleDateFormat formatter;
		//获取系统时间
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time1 = formatter.format(new Date(System.currentTimeMillis()));

		// date2time turns the UTC stamp into default-zone text in the same pattern as time1; if it
		// fails it returns "", the parse below throws and the result stays 0.
		String time = date2time(time2);

		try {
			long diff = TimeUtils.stringToLong(time1, "yyyy-MM-dd HH:mm:ss") - TimeUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
			long seconds = diff / 1000;
			// Integer division truncates toward zero, and the check below rounds up when the
			// leftover is 30 seconds or more. For example, 150 seconds gives 2 with a leftover of
			// 30, so 3. For a stamp in the future the remainder is negative, so -150 seconds stays
			// -2.
			minus = diff / (60 * 1000);
			// 剩余秒数满30秒按一分钟计
			if (seconds % 60 >= 30) {
				minus++;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return minus;
	}

	/*转换时间格式*
	 * change:2017-03-22T14:39:00Z-->2017-03-22 14:39:00*/
	public static String date2time(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		SimpleDateFormat str_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = "";

		try {
			str = str_date.format(sdf.parse(date_str));
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 将字符串转为时间戳
	 *
	 * @param date
	 * @param FORMAT       String
	 * @return
	 * @throws ParseException
	 */

	public static long stringToLong(String date, String FORMAT) throws ParseException {
		long time = 0;
		// The text "0" is taken as an unset time and maps to 0 without parsing; any other
		// unparseable text throws ParseException.
		if (!"0".equals(date)) {
			Date d = stringToDate(date, FORMAT);
			if (d != null) {
				time = dateToLong(d);
			}
		}
		return time;
	}

	/**
	 * 将时间转为时间戳
	 *
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * @param text   任意格式的date字符串
	 * @param format 与text对应的格式
	 * @return 相应的date对象
	 * @throws ParseException
	 */
	public static Date stringToDate(String text, String format) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(format);

		// Null or empty text becomes "", which makes parse throw ParseException instead of
		// NullPointerException.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		return df.parse(text);
	}

	/**
	 * 返回一个时间的毫秒数
	 *
	 * @param d
	 * @return
	 */
	public static Long Date2Long(String d) {
		// The text is read as UTC, as its 'Z' says. A parse failure returns null.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));//设置成UTC时间
		Long l1 = null;
		try {
			l1 = df.parse(d).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l1;
	}

	/**
	 * 以毫秒为单位返回一个时间
	 *
	 * @param d
	 * @return
	 * @throws Exception
	 */
	public static String Long2Date(String d) throws Exception {
		String time = "2017-5-5 00:00";
		if (!TextUtils.isEmpty(d)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// d must be decimal epoch milliseconds; other text throws NumberFormatException to the
			// caller. The result is formatted in the default zone.
			Long l = Long.valueOf(d);
			String ss = df.format(new Date(l));
			time = ss;
		}
		return time;
	}

	public static String getTime(String u) {
		String d = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Returns epoch milliseconds as decimal text for a default-zone "yyyy-MM-dd HH:mm"
			// stamp, or null when it cannot be parsed; parse(String) ignores anything after the
			// minutes.
			d = String.valueOf(sdf.parse(u).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;

	}

	public static String string2DateMiniute(String timeStr) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Input is epoch seconds, possibly with a fraction that the cast truncates, so "1.9"
			// counts as 1 second; it is scaled to milliseconds below.
			long time = (long) Double.parseDouble(timeStr);
			String d = sdf.format(new Date(time * 1000L));    // 单位秒
			return d;
		} catch (Exception e) { // 考虑到转换的正确性可以在这里加入一些代码来防止在转换出错的情况下的补救,比如返回一个当前的时间

		}
		// Any failure, including non-numeric or null input, returns the input text unchanged.
		return timeStr;

	}

	public static String string2Date(String timeStr) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time = (long) Double.parseDouble(timeStr);
			String d = sdf.format(new Date(time * 1000L));    // 单位秒
			return d;
		} catch (Exception e) { // 考虑到转换的正确性可以在这里加入一些代码来防止在转换出错的情况下的补救,比如返回一个当前的时间
		}
		return timeStr;

	}
}
