package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.MoocBookBrowser;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;

import log.loghandler.Log;

//webView加载activity
public class X5MoocWebActivity extends BaseActivity {

	private String webviewUrl;
	private boolean isLoading;

	private WebView mWebView;
	private FrameLayout mBoxWebView;

	private LinearLayout webView_loading;
	private CustomWebViewClientCallBack mClientCallBack;

	private CustomOKDialog mDialogOKHint;
	private MoocBookBrowser browser;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_web_x5_mooc);

		// 半透明窗口格式，并开启窗口硬件加速
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// FLAG_HARDWARE_ACCELERATED needs API 11 (HONEYCOMB); any failure while setting it is
		// printed, and the activity carries on without it.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		webviewUrl = intent.getStringExtra("intent_webview_url");
		isLoading = intent.getBooleanExtra("intent_webview_isloading",false);

		mBoxWebView = (FrameLayout) findViewById(R.id.webview);
		mWebView = new WebView(
				getApplicationContext());
		mBoxWebView.addView(mWebView);

		webView_loading = (LinearLayout) findViewById(R.id.webView_loading);
		// Resets the shared exam_is_enter flag to false each time this screen is built.
		SharePreferencesUtil.putBooleanValue(MyApp.mContext, "exam_is_enter", false);
	}

	@Override
	public void initDate() {
		webView_loading.setVisibility(isLoading ? View.VISIBLE:View.GONE);
		setX5WebViewData();
	}

	private void setX5WebViewData(){
		Log.e("TAG","webviewUrl=="+webviewUrl);
		mClientCallBack = new CustomWebViewClientCallBack() {
			@Override
			public boolean onHttpSchemas(String url) {
				return false;
			}

			@Override
			public void onErrorOccur(int errorCode, String description, String failUrl) {
			}

			@Override
			public void onPageFinish(String url) {
				Log.e("TAG", "----onPageFinish----url:" + url);
				if (webView_loading != null) {
					webView_loading.setVisibility(View.GONE);
				}
				if (mWebView != null) {
					// Lets images load again after onReceiveTitle blocked them, so the text
					// appears first and the images follow once the page is done.
					mWebView.getSettings().setBlockNetworkImage(false);
				}
			}

			@Override
			public void onReceiveTitle(String url, String title) {
				if (mWebView != null) {
					mWebView.getSettings().setBlockNetworkImage(true);
				}
			}

			@Override
			public void onBlockSchemas(String url, SchemasData schemas) {
				// Only this exact address closes the screen; any other blocked schema is ignored.
				if ("return://doAction?".equals(url)) {
					if (X5MoocWebActivity.this != null) {
						finish();
					}
				}
			}
		};

		browser = new MoocBookBrowser(X5MoocWebActivity.this, mWebView,
				mClientCallBack);
		browser.loadUrl(webviewUrl);
	}



	@Override
	public void initListener() {
	}

	@Override
	protected void onPause() {
		if(mWebView != null){
			// The page is reloaded before pausing and reloaded again in onResume, so returning to
			// the screen shows a freshly loaded page.
			mWebView.reload();
			mWebView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(mWebView != null){
			mWebView.onResume();
			mWebView.reload();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.stopLoading();
		}
		if(mDialogOKHint != null && mDialogOKHint.isShowing()){
			mDialogOKHint.dismiss();
		}
		releaseWebViews();
		super.onDestroy();
	}

	public void releaseWebViews() {
		if (mWebView != null) {
			mWebView.stopLoading();
			//删除cookies
			CookieManager.getInstance().removeAllCookie();
			mWebView.clearCache(true);
			mWebView.clearHistory();//清除历史记录
			mWebView.clearFormData();//清除表单数据
			mWebView.destroyDrawingCache();
			// remove from its parent
			if (mWebView.getParent() != null) {
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			}

			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWebView = null;
		}
		mClientCallBack = null;
		browser = null;
		mBoxWebView = null;
	}
}
