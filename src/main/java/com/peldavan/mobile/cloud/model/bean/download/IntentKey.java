/*
 * Holds one shared string key for flagging a launch from a download notification.
 */
package com.peldavan.mobile.cloud.model.bean.download;

public class IntentKey {
	public static final String FROM_DOWNLOAD_NOTIFYCATION = "from_download_notify";
}
