/*
 * Shows one web page in an MWebView under a title bar. initView wires the views and web settings,
 * initDate reads the page address and title from the launching Intent and loads the page, and the
 * listener callbacks show or hide a loading panel. initView must run before initDate, because
 * initDate writes to the title view and web view found there. The back key first walks back
 * through the web view's history and closes the activity only when no history is left.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.webview.MWebView;
import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebVewListener;

//webView加载activity
public class WebActivity extends BaseActivity implements View.OnClickListener,IWebVewListener{
	/**
	 * webView布局设计中的 加载视图
	 */
	private LinearLayout webView_loading;

	private MWebView webView;
	private String webViewUrl = "";
	private String webViewTitle = "";
	private ImageView mBack;
	private TextView mTitle;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_web);
	}

	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.iv_title_left);
		mBack.setVisibility(View.VISIBLE);
		mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (MWebView) findViewById(R.id.webview);
		webView_loading = (LinearLayout) findViewById(R.id.webView_loading);
		// The panel starts hidden; onWebStart and onProgress show it once a page begins loading.
		webView_loading.setVisibility(View.GONE);
		webView.setOnWebViewListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);// 可以缩放
		webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
	}

	@Override
	public void initDate() {
		Intent intent = getIntent();
		webViewUrl = intent.getStringExtra("intent_webview_url");
		webViewTitle = intent.getStringExtra("intent_webview_title");

		mTitle.setText(webViewTitle);
		webView.loadUrl(webViewUrl);
	}

	@Override
	public void initListener() {
		webView.setOnWebViewListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// Returns 0; the layout is set directly with setContentView in onCreate instead.
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only when there is history to go back to; otherwise the default
		// handling runs, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 加载进度 */
	public void onProgress(int progress) {
		// Any value below 100, for example 40, keeps the loading panel shown; exactly 100 hides
		// it.
		if (progress == 100) {
			webView_loading.setVisibility(View.GONE);
		} else {
			webView_loading.setVisibility(View.VISIBLE);
		}
	}

	/** 加载url */
	public void onLoadUrl(String url) {

	}

	/** 开始加载url */
	public void onWebStart() {
		webView_loading.setVisibility(View.VISIBLE);
	}

	/** 结束加载url */
	public void onWebFinish() {
		webView_loading.setVisibility(View.GONE);
	}

	/** error */
	public void onWebReceiveError(int errorType) {
		// Hides the panel so it does not stay up over a page that failed to load.
		webView_loading.setVisibility(View.GONE);
	}


}
