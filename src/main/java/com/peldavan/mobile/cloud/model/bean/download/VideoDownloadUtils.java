/*
 * Gathers the download error codes, the on-disk path rule for a video and the choice of download
 * quality.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.content.Context;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.utils.SDUtils;

import xtcore.utils.PreferenceUtils;

public class VideoDownloadUtils {
	
	/**
	 * These codes start at 1024, above the HTTP status codes that VideoHttpHandler also passes as
	 * error codes, so the two ranges do not collide.
	 */
	public static int USER_STOP = 1024;	// 用户暂停
	public static int DELETE_STOP = 1025; 	//删除暂停
	public static int GET_URL_ERROR = 1026; //链接获取错误
	public static int RES_ERROR = 1027; //资源获取错误
	public static int NOSPACE_ERROR = 1028; //存储空间不足
	
	public static String getTargetPath(String courseId, String videoId) {
		return SDUtils.getDownloadPath(videoId, courseId, ".mp4");
	}
	
	public static int getDownloadQuality(int quality){
		return getDownloadQuality(quality,MyApp.mContext);
	}
	
	/**
	 * <p>Description:视频下载清晰度</p>
	 */
	public static int getDownloadQuality(int quality,Context context) {
		// Only 10 and 20 are kept as given. Any other value, such as 0, is replaced by the
		// DOWN_XXH preference: true gives 20, and false or unset gives 10.
		if (quality != 10 && quality != 20) {
			quality = PreferenceUtils.getPrefBoolean(
					context,ContantUtils.DOWN_XXH ,
					false) ? 20 : 10;
		}
		return quality;
	}
}
