/*
 * Shows short toast messages through one shared Toast. Every method creates it from MyApp.mContext
 * on first use and then reuses it, replacing its text instead of queueing a new toast. The context
 * parameters are not used. Gravity set by the positioned variants stays on the shared toast for
 * later calls that do not set their own.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.peldavan.mobile.cloud.MyApp;

/**
 * Toast统一管理类
 */
public class ToastUtils {

	/**
	 * Created lazily by the first show call and kept afterwards, so cancelToast leaves it in place
	 * for reuse.
	 */
	private static Toast mToast;

	/**
	 * 短时间显示Toast
	 *
	 * @param message
	 */
	public static void showToastApplication(String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			// Reusing the toast makes a new message replace the one on screen at once.
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 短时间显示Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 短时间显示Toast
	 *
	 * @param message
	 */
	public static void showToast(String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 短时间显示Toast 在左上角显示
	 * @param message
	 */
	public static void showToastLeftTop(Context context, String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.LEFT|Gravity.TOP, 0, 0);
		mToast.show();
	}

	/**
	 * 短时间显示Toast 在顶部显示
	 * @param message
	 */
	public static void showToastTop(Context context, String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		// Offsets are in pixels, so the toast sits 45 pixels below the top edge.
		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 45);
		mToast.show();
	}


	/**
	 * 短时间显示Toast 在中间显示
	 * @param message
	 */
	public static void showToastCenter(Context context, String message) {

		if (null == mToast) {
			mToast = Toast.makeText(MyApp.mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * 取消Toast显示
	 */
	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
