/*
 * Configures WebViews and loads pages into them through one lazily created shared instance.
 * setWebSettings enables JavaScript, file access and wide-viewport layout, and turns on caching,
 * DOM and database storage while isCache is 1. loadUrl and loadHtmlTxt apply those settings,
 * attach the clients and then load. clearWebViewCache removes the app's WebView databases and
 * cache folders, using deleteFile for recursive removal.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peldavan.mobile.cloud.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewUtils {
	private static WebViewUtils instance;
	public static WebViewUtils getInstance() {
		if (instance == null) {
			// The lock is taken only while no instance exists, and the second check stops two
			// threads from each creating one.
			synchronized (WebViewUtils.class) {
				if (instance == null) {
					instance = new WebViewUtils();
				}
			}
		}
		return instance;
	}

	private final String TAG = "WebViewUtils";
	/**
	 * A value of 1 applies the cache settings in setWebSettings, and any other value skips them.
	 * Settings belong to each WebView, so changing this does not undo cache settings already
	 * applied to a view.
	 */
	private int isCache = 1;

	public int getIsCache() {
		return isCache;
	}

	public void setIsCache(int isCache) {
		this.isCache = isCache;
	}

	public WebSettings setWebSettings(Context context, WebView mWebView) {
		WebSettings webSettings = mWebView.getSettings();

		// 将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 支持内容重新布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
// 设置允许访问文件数据
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setGeolocationEnabled(true);



		//缓存相关步骤1
		if(isCache==1){
			// LOAD_CACHE_ELSE_NETWORK serves cached content even when it has expired and goes to
			// the network only on a miss.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);   	      //开启 database storage API 功能

			webSettings.setDatabasePath(context.getApplicationContext().getCacheDir().getAbsolutePath());//设置数据库缓存路径
			//开启 Application Caches 功能
			webSettings.setAppCacheEnabled(true);				  //Application Caches 缓存目录
			webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
			webSettings.setAppCacheMaxSize(Integer.MAX_VALUE);
		}


		webSettings.setLoadsImagesAutomatically(true);

		return webSettings;
	}


	/**
	 * 加载网页
	 * @param context
	 * @param mWebView
	 * @param url
	 * @param pBarHtml
	 */
	public void loadUrl(Context context, WebView mWebView, String url, ProgressBar pBarHtml) {

		LogUtil.i("--------缓存：--------" + isCache);
		setWebSettings(context, mWebView);
		mWebView.setWebViewClient(new MyWebViewClient(setWebSettings(context, mWebView)));
		mWebView.setWebChromeClient(new MyWebViewChromeClient(context, pBarHtml));
		mWebView.loadUrl(url);
	}

	/**
	 * 加载HTML标签
	 * @param context
	 * @param mWebView
	 * @param html
	 * @param pBarHtml
	 */
	public void loadHtmlTxt(Context context, WebView mWebView, String html, ProgressBar pBarHtml) {

		setWebSettings(context, mWebView);
		// Page scripts can call local_obj.showSource; only methods marked @JavascriptInterface are
		// reachable from JavaScript.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(context), "local_obj");
		mWebView.setWebViewClient(new MyWebViewClient(setWebSettings(context, mWebView)));
		mWebView.setWebChromeClient(new MyWebViewChromeClient(context, pBarHtml));
		// A null base URL makes the page load as about:blank, so relative links in html do not
		// resolve against any site.
		mWebView.loadDataWithBaseURL(null, html,
				"text/html", "utf-8", null);
	}

	class InJavaScriptLocalObj {
		private Context mContext;
		public InJavaScriptLocalObj() {
		}

		public InJavaScriptLocalObj(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public void showSource(String html_imgUrl) {
			// Calls that MyApp.isFastClick reports as coming too fast are dropped.
			if (!MyApp.isFastClick()) {
				LogUtil.i(TAG, "====>html_imgUrl=" + html_imgUrl);
				List<String> imgs = new ArrayList<String>();
				imgs.add(html_imgUrl);
			}
		}

	}


	public void clearWebViewCache() {
		try {
			// Each name is removed separately because deleteDatabase matches the name exactly.
			MyApp.getInstance().deleteDatabase("webview.db");
			MyApp.getInstance().deleteDatabase("webviewCache.db");
			MyApp.getInstance().deleteDatabase("WebView.db");
			MyApp.getInstance().deleteDatabase("WebViewCache.db");
			//清除数据缓存
			File file1 = new File(MyApp.getInstance().getFilesDir().getAbsolutePath() + "/webcache");
			File file2 = new File(MyApp.getInstance().getCacheDir().getAbsolutePath() + "/webviewCache");
			if (file2.exists()) {
				deleteFile(file2);
			}
			if (file1.exists()) {
				deleteFile(file1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				// Children are deleted first because File.delete removes a directory only when it
				// is empty.
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			LogUtil.i("delete file no exists " + file.getAbsolutePath());
		}
	}



}
