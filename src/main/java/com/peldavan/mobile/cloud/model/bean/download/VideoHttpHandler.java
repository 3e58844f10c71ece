/*
 * Runs one video download as a background task. doInBackground takes an item id, a target path, a
 * resume flag and a quality, picks a URL from the pair captured at construction, and streams the
 * HTTP body through FileEntityHandler. Start, progress, failure and success events are all sent
 * with publishProgress under an UPDATE_ code, and onProgressUpdate forwards them to the
 * RequestCallBack. setPlayUrl must be called before the handler for that video is constructed.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import netutils.core.AsyncTask;
import netutils.download.DownloadResponse;
import netutils.entityhandler.EntityCallBack;
import netutils.entityhandler.StringEntityHandler;
import netutils.http.RequestCallBack;

import org.json.JSONException;

public class VideoHttpHandler<T> extends AsyncTask<Object, Object, Object>
		implements EntityCallBack {

	private RequestCallBack<T> callback;
	private String charset;// 下载页面使用的字符集
	private int status;// 下载的状态

	/**
	 * The pair last set by setPlayUrl. Each handler takes it when it is made (queued), so a task
	 * that waits in the pool keeps its own video's URLs.
	 */
	private static String quality10 = "";
	private static String quality20 = "";
	private final String[] playUrl = getPlayUrl();

	private final StringEntityHandler mStrEntityHandler = new StringEntityHandler();
	private final FileEntityHandler mFileEntityHandler = new FileEntityHandler();

	/**
	 * These are milliseconds; a timeout surfaces as an IOException and is reported as RES_ERROR.
	 */
	protected int connectionTimeout = 2000;
	protected int readTimeout = 8000;

	private String targetUrl = null;
	private boolean isResume = false;

	private static final int UPDATE_START = 0x01;
	private static final int UPDATE_LOADING = 0x02;
	private static final int UPDATE_FAILURE = 0x03;
	private static final int UPDATE_SUCCESS = 0x04;

	/**
	 * Uptime of the last progress report, which callBack uses for throttling.
	 */
	private long time;
	private boolean isStart = false;

	public VideoHttpHandler(RequestCallBack<T> cb, String charsetSet) {
		this.callback = cb;
		this.charset = charsetSet;
		this.status = -1;
	}

	public void setRequestCallBack(RequestCallBack<T> cb) {
		this.callback = cb;
	}

	public static void setPlayUrl(String qa, String qb) {
		quality10 = qa;
		quality20 = qb;
	}

	static String[] getPlayUrl() {
		return new String[]{quality10, quality20};
	}

	/**
	 * Makes one request: it chooses a URL, opens the connection and passes a successful response
	 * to handleResponse. Failures are published as UPDATE_FAILURE with an error code.
	 */
	private void makeDownloadWithRetry(final String id, final int quality) {
		// This handler's own pair, not the one set last.
		String quality10 = playUrl[0], quality20 = playUrl[1];
		URL url = null;
		try {
			String playUrl = null;
			// 当获取的质量匹配不到时，使用最近的一个清晰度
			if (10 == quality) {
				if (TextUtils.isEmpty(quality10)) {
					playUrl = quality20;
				} else {
					playUrl = quality10;
				}
			} else {
				if (TextUtils.isEmpty(quality20)) {
					playUrl = quality10;
				} else {
					playUrl = quality20;
				}
			}
			// If both URLs are empty, the method fails before UPDATE_START, so the callback gets
			// onFailure without onStart.
			if (TextUtils.isEmpty(playUrl)) {
				publishProgress(UPDATE_FAILURE, new Exception("url is null"),
						VideoDownloadUtils.GET_URL_ERROR, "url is null");
				return;
			}
			url = new URL(playUrl);
		} catch (Exception e) {
			publishProgress(UPDATE_FAILURE, e, VideoDownloadUtils.GET_URL_ERROR,
					e.getMessage());
			return;
		}
		publishProgress(UPDATE_START);

		HttpURLConnection conn = null;
		DownloadResponse response = new DownloadResponse();
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("GET");
			// Identity encoding asks for an uncompressed body, so the byte counts match the file
			// on disk.
			conn.setRequestProperty("Accept-Encoding", "identity");
			// For example, a 5000000-byte partial file asks for "bytes=5000000-", so only the rest
			// is sent.
			if (isResume && targetUrl != null) {
				File downloadFile = new File(targetUrl);
				long downloadLength = 0;
				if (downloadFile.isFile() && downloadFile.exists()) {
					downloadLength = downloadFile.length();
				}
				if (downloadLength > 0) {
					conn.setRequestProperty("RANGE", "bytes=" + downloadLength
							+ "-");
				}
			}

			// Codes from 400 up fail here with the HTTP code as the error code; lower codes go to
			// handleResponse.
			if (conn.getResponseCode() < 400) {
				response.setContentLength(conn.getContentLength());
				response.setmImputStream(conn.getInputStream());
				response.setStatusCode(conn.getResponseCode());
				handleResponse(response);
			} else {
				publishProgress(
						UPDATE_FAILURE,
						new Exception("status code >=400"),
						conn.getResponseCode(), "status code >=400");
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			// An error whose text contains "no space left on device" becomes NOSPACE_ERROR;
			// anything else becomes RES_ERROR.
			int errorType = VideoDownloadUtils.RES_ERROR;
			if (e.toString().toLowerCase()
					.contains("no space left on device")) {
				errorType = VideoDownloadUtils.NOSPACE_ERROR;
			}
			publishProgress(UPDATE_FAILURE, e,
					errorType,
					e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
	
	private String getVideoUrl(String itemId, int quality)throws ParserException, JSONException {
		String videoUrl = RequestEngine.getInstance().getVideoUrl(HeaderHelper.getDefaultHttpHeader(), itemId, quality);
		videoUrl = ParserEngine.getInstance().parserVideoUrl(videoUrl, itemId).get(0);
		return videoUrl;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Expects item id, target path, resume flag and quality, in that order; targetUrl and
		// isResume are set only from a four-element array.
		if (null != params && params.length == 4) {
			targetUrl = String.valueOf(params[1]);
			isResume = (Boolean) params[2];
		}
		try {
			// A handler that was already stopped makes no request and publishes nothing.
			if(!mFileEntityHandler.isStop()){
				
				makeDownloadWithRetry((String)params[0], (Integer)params[3]);
			}
			
		} catch (Exception e) {
			publishProgress(UPDATE_FAILURE, e, VideoDownloadUtils.GET_URL_ERROR, e.getMessage());
		}
		return null;
	}
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] is always an UPDATE_ code; failures then carry a Throwable, an int code and a
		// message.
		switch (Integer.valueOf(String.valueOf(values[0]))) {
		case UPDATE_START:
			if (callback != null) {
				callback.onStart();
			}
			break;
		case UPDATE_LOADING:
			if (callback != null) {
				callback.onLoading(Long.valueOf(String.valueOf(values[1])),
						Long.valueOf(String.valueOf(values[2])));
			}
			break;
		case UPDATE_FAILURE:
			if (callback != null) {
				callback.onFailure((Throwable) values[1],
						(Integer) values[2], (String) values[3]);
			}
			break;
		case UPDATE_SUCCESS:
			if (callback != null) {
				callback.onSuccess((T) values[1]);
			}
			break;
		}
		super.onProgressUpdate(values);
	}

	public boolean isStop() {
		return mFileEntityHandler.isStop();
	}

	@Deprecated
	public void stop() {
		mFileEntityHandler.setStop(true);
	}

	/**
	 * Gives the same three flags to the file handler and to the callback.
	 */
	public void stop(boolean isStop, boolean isDelete, boolean isUserStop) {
		cancel(isStop);
		mFileEntityHandler.setStop(isStop);
		mFileEntityHandler.setDelete(isDelete);
		mFileEntityHandler.setUserStop(isUserStop);
		if (callback != null) {
			callback.setDelete(isDelete);
			callback.setUserStop(isUserStop);
		}
	}

	/**
	 * Unlike stop, this always cancels and always sets the stop flag.
	 */
	public void delete(boolean isDelete, boolean isUserStop) {
		cancel(true);
		mFileEntityHandler.setDelete(isDelete);
		mFileEntityHandler.setStop(true);
		mFileEntityHandler.setUserStop(isUserStop);
		if (callback != null) {
			callback.setDelete(isDelete);
			callback.setUserStop(isUserStop);
		}
	}

	/**
	 * 处理响应
	 * 
	 * @throws IOException
	 */
	private void handleResponse(DownloadResponse response) throws IOException {
		int statusCode = response.getStatusCode();
		// From makeDownloadWithRetry only codes below 400 arrive, so here it fails 3xx responses.
		if (statusCode >= 300) {
			String errorMsg = "response status error code:" + statusCode;
			// 416: requested range not satisfiable
			if (statusCode == 416
					&& isResume) {
				errorMsg += " \n maybe you have download complete.";
			}
			publishProgress(UPDATE_FAILURE, new Exception(errorMsg), statusCode,
					errorMsg);
		} else {
			try {
				Object responseBody = null;
				if (response.getmImputStream() != null) {
					// Starts the throttle clock as the body begins.
					time = SystemClock.uptimeMillis();
					// With a target path, the body is written to that file, resuming when isResume
					// is set; without one, it is read as a string in the given charset.
					responseBody = targetUrl != null ? mFileEntityHandler
							.handleEntity(response, this, targetUrl, isResume)
							: mStrEntityHandler.handleEntity(response, this,
									charset);
				}
				publishProgress(UPDATE_SUCCESS, responseBody);
			} catch (VideoException e) {
				publishProgress(UPDATE_FAILURE, e, e.getCode(),
						e.getMessage());
			}
		}
	}

	@Override
	public void callBack(long current, long total, boolean forceUpdateUI) {
		// Forced updates go out at once; others wait callback.getRate() milliseconds. For example,
		// with a rate of 1000, calls at 200 and 900 ms are dropped, and the call at 1000 ms is
		// published and resets the clock.
		if (callback != null && callback.isProgress()) {
			if (forceUpdateUI) {
				publishProgress(UPDATE_LOADING, current, total);
			} else {
				long timestamp = SystemClock.uptimeMillis();
				if (timestamp - time >= callback.getRate()) {
					time = timestamp;
					publishProgress(UPDATE_LOADING, current, total);
				}
			}
		}
	}
}
