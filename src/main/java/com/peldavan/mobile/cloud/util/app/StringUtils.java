package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import xtcore.utils.Md5Util;

public class StringUtils {

	/**
	 * 取得段落
	 *
	 * @param paragraph 段落
	 * @return 该段落的第一行
	 */
	public static String getFirstLine(String paragraph) {
		// Returns null for null or empty input. Otherwise it returns the text before the first \r
		// or \n, or the whole string if there is none. Example: "ab\ncd" gives "ab".
		String firstLine = null;
		if (!TextUtils.isEmpty(paragraph)) {
			int len = paragraph.length();
			int index = 0;
			while (index < len) {
				char c = paragraph.charAt(index);

				if (isLineBreak(c)) {
					break;
				} else {
					index++;
				}

			}

			firstLine = paragraph.substring(0, index);
		}

		return firstLine;
	}

	/**
	 * 获取时间字符串
	 *
	 * @param timeStr String
	 * @return String
	 */
	public static String getDateFromTimeStr(String timeStr) {
		if (TimeUtils.isFormatDateString(timeStr)) {
			// Keeps the first 11 characters, which are the date plus the space after it. Example:
			// "2017-03-22 14:39:00" gives "2017-03-22 ".
			return timeStr.substring(0, 11);
		}
		return null;
	}

	/**
	 * 是否是换行符
	 *
	 * @param c
	 * @return
	 */
	public static boolean isLineBreak(char c) {
		return (c == '\r' || c == '\n');
	}

	/**
	 * 获取下载的文件名
	 *
	 * @param name String
	 * @return String
	 */
	public static String getDownloadApkName(String name) {
		StringBuilder builder = new StringBuilder();
		builder.append("peldavan_cloud_release");
		// Example: "2.1" gives "peldavan_cloud_release_v2.1.apk".
		builder.append("_v").append(name);
		builder.append(".apk");
		return builder.toString();
	}

	/**
	 * 获取下载的文件名
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getDownloadApkFullName(Context context, String name) {

		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory())
				.append(File.separator).append("Android/data/")
				.append(context.getPackageName()).append(File.separator)
				.append("files").append(File.separator)
				.append("xuetangxcloud/mobilev1/apk/")
				.append(StringUtils.getDownloadApkName(name));
		return builder.toString();
	}

	/**
	 * 获取下载的文件名
	 *
	 * @param name
	 * @return
	 */
	public static String getDownloadFileName(String name) {

		StringBuilder builder = new StringBuilder();
		// Hashing the whole name gives a flat file name, and the extension is kept after it.
		// Example: "a/b.pdf" gives the MD5 of "a/b.pdf" followed by ".pdf".
		builder.append(Md5Util.getMD5Str(name)).append(".").append(StringUtils.getFileType(name));
		return builder.toString();
	}

	/**
	 * 获取文件名
	 */
	public static String getFileName(String name) {

		String tempName = name;
		if (!TextUtils.isEmpty(tempName)) {
			// lastIndexOf returns -1 when there is no slash, so +1 keeps the whole string.
			tempName = name.substring(name.lastIndexOf("/") + 1);
		}
		return tempName;
	}

	public static String getFileTypeName(String name) {

		// getFileName keeps its own extension, so "x/a.pdf" gives "a.pdf".
		return StringUtils.getFileName(name);
	}

	/**
	 * 获取文件类型
	 */
	public static String getFileType(String name) {

		String tempName = name;
		if (!TextUtils.isEmpty(tempName)) {
			// Without a dot the whole name comes back as the type: "readme" gives "readme".
			tempName = name.substring(name.lastIndexOf(".") + 1);
		}
		return tempName;
	}

	/**
	 * 获取下载的文件名
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getDownloadFileFullName(Context context, String name) {

		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory())
				.append(File.separator).append("Android/data/")
				.append(context.getPackageName()).append(File.separator)
				.append("files").append(File.separator)
				.append("xuetangxcloud/mobilev1/file/")
				.append(StringUtils.getDownloadFileName(name));
		return builder.toString();
	}

	/**
	 * 更改字符串的颜色
	 *
	 * @param str   源字符串
	 * @param name  需要改变颜色的字符串
	 * @param color 要改变成的颜色值
	 * @return
	 */
	public static String getStringFont(String str, String name, int color) {

		// Every occurrence of name is wrapped. The color is written as a decimal int, so 0xFF0000
		// appears as 16711680.
		if (str.contains(name)) {
			StringBuilder builder = new StringBuilder();
			builder.append("<font color=\"")
					.append(color).append("\">")
					.append(name).append("</font>");
			str = str.replace(name, builder.toString());
		}
		return str;
	}

	/**
	 * 获取HTML字符串的颜色
	 *
	 * @param str   源字符串
	 * @param color 要改变成的颜色值
	 * @return
	 */
	public static String getStringHtmlFont(String str, int color) {

		StringBuilder builder = new StringBuilder();
		builder.append("<font color=\"")
				.append(color).append("\">")
				.append(str).append("</font>");
		return builder.toString();
	}

	/**
	 * 获取要改变html编码的字符串
	 *
	 * @param context context
	 * @param str     str
	 * @param dip     dip
	 * @return str
	 */
	public static String changeSizeHtml(Context context, String str, float dip) {
		StringBuilder builder = new StringBuilder();
		builder.append("<div style=\"")
				.append("font-size:")
				.append(SizeConvert.dip2px(context, dip) + "px;letter-spacing:5px; ").append("\">\n")
				.append(str)
				.append("</div>");
		return builder.toString();
	}

	/**
	 * 获取标签
	 *
	 * @param tag 标签字符串
	 * @return 标签
	 */
	public static String[] getStringArrayTag(String tag, String key) {

		// Null or empty tag becomes "", which splits to a one-element array holding "". key is
		// read as a regular expression.
		tag = (TextUtils.isEmpty(tag) ? "" : tag);

		return tag.split(key);
	}
}
