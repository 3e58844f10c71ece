/*
 * Builds and posts status-bar notifications through the application context MyApp.mContext. One
 * path shows a single ongoing notice under the fixed id NOTIFICATION that opens the main screen
 * when tapped, and updateNotification and cancleNotification act only on that id. The other path
 * starts a progress notice under an id the caller chooses and returns its builder. The caller
 * passes that builder back to updateProgressNotification along with the same id.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.activity.MainActivity;

public class DownloadNotification {
	/**
	 * Fixed id shared by updateNotification and cancleNotification.
	 */
	protected final int NOTIFICATION = 0;
	protected final int PRG_NOTIFICATION = 1;
	public static final String title = "学堂云正在下载视频";
	/**
	 * Format pattern with one %s slot for a count of videos.
	 */
	public static final String content = "有%s个视频正在下载";

	public DownloadNotification() {
	}

	public Notification getNotification(String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				MyApp.mContext);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		// Tapping the notice opens the intent built by setNotificationActivity.
		PendingIntent pintent = PendingIntent.getActivity(MyApp.mContext, 0, setNotificationActivity(), 0);

		builder.setOngoing(true);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(pintent);
		return builder.build();
	}

	/**
	 * 获取通知栏的Builder对象
	 */
	public NotificationCompat.Builder getNotificationBuild(String title, String content,
														   PendingIntent pintent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				MyApp.mContext);
		builder.setSmallIcon(R.drawable.ic_launcher);

		builder.setOngoing(true);
		builder.setContentTitle(title);
		builder.setContentText(content);
		if (pintent != null)
			builder.setContentIntent(pintent);
		return builder;
	}

	public void updateNotification(String title, String content) {
		NotificationManager manager = (NotificationManager) MyApp.mContext.
				getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels first, then posts again under the same id, so only one summary notice is ever
		// shown.
		manager.cancel(NOTIFICATION);
		manager.notify(NOTIFICATION, getNotification(title, content));
	}

	public void cancleNotification() {
		NotificationManager manager = (NotificationManager) MyApp.mContext.
				getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION);
	}

	protected Intent setNotificationActivity() {
		Intent intent = new Intent();
		intent.setClass(MyApp.mContext, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
		// one, and the extra marks the launch as coming from this notice.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from_download_notify", "from_download_notify");
		return intent;
	}

	/**
	 * Posts a bar at 0 of 100 with no tap action; keep the returned builder and the id for later
	 * updates.
	 */
	public NotificationCompat.Builder startProgressNotification(String title, String content, int id) {
		Context context = MyApp.mContext;
		NotificationCompat.Builder builder = getNotificationBuild(title, content,
				null);
			builder.setProgress(100, 0, false);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, builder.build());
		return builder;
	}

	/**
	 * 更新进度通知栏
	 */
	public void updateProgressNotification(NotificationCompat.Builder builder,
										   String content, int progress, int id) {
		Context context = MyApp.mContext;
		builder.setContentText(content);
		// At 100 or more, setting the maximum and progress to zero removes the bar and leaves only
		// the text.
		if (progress < 100) {
			builder.setProgress(100, progress, false);
		} else {
			builder.setProgress(0, 0, false);
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, builder.build());
	}
}
