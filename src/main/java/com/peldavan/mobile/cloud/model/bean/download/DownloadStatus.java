/*
 * Lists the download states with the integer values that download rows store. It maps each value
 * to a text resource, an icon resource and a second numeric code.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import com.peldavan.mobile.cloud.R;

public enum DownloadStatus {
	/**
	 * The integer values, not the declaration order, are what rows store and what the switches
	 * below match; for example, PAUSE is 1 and COMPLETE is 2.
	 */
	UNSTART(-1), DOWNLAODING(0), COMPLETE(2), PAUSE(1), INQUEUQ(3), ERROR(4), LOADING(5);

	private int value = -1;

	private DownloadStatus(int value) {
		this.value = value;
	}

	@Deprecated
	public int getDownloadStatusString() {
		int res = R.string.download_unstart;
		switch (value) {
		case 0:
			res = R.string.download_ing;
			break;
		case 1:
			res = R.string.download_pause;
			break;
		case 2:
			res = R.string.download_complete;
			break;
		case 3:
			res = R.string.download_inqueue;
			break;
		default:
			break;
		}
		return res;
	}
	@Deprecated
	public int getDownloadStatusResource() {
		int res = R.mipmap.ic_download_down;
		switch (value) {
		case 0:
			res = R.mipmap.ic_download_pause;
			break;
		case 1:
			res = R.mipmap.ic_download_down;
			break;
		case 2:
			res = R.mipmap.ic_download_complete;
			break;
		case 3:
			res = R.mipmap.ic_download_pause;
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * Maps stored values to a second code: downloading and queued both give 3, pause gives 2,
	 * complete 5, error -1 and loading 1, while unstart falls through to 0.
	 */
	public int getDownloadStatus() {
		int res = 0;
		switch (value) {
			case 0:
				res = 3;
				break;
			case 1:
				res = 2;
				break;
			case 2:
				res = 5;
				break;
			case 3:
				res = 3;
				break;
			case 4:
				res = -1;
				break;
			case 5:
				res = 1;
				break;
			default:
				break;
		}
		return res;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Compares by stored value. It overloads Object.equals rather than overriding it, so only an
	 * argument typed as DownloadStatus reaches this method.
	 */
	public boolean equals(DownloadStatus status) {
		return (value == status.getValue());
	}
}
