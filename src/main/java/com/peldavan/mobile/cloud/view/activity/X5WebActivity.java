/*
 * Shows a titled page in a Tencent X5 WebView loaded through X5Browser, and lets the page signal
 * the app through custom link schemas. The launching Intent supplies the address, the title, a
 * type code and the loading-panel flag. Type "2" guards leaving with a notice dialog. A sticky
 * EventBus event reloads the page after an exam submission. Both the toolbar button and the system
 * back key go through onBack.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//webView加载activity
public class X5WebActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "X5WebActivity";

	private String webviewUrl;
	private String webviewTitle;
	private String type;
	private boolean isLoading;

	private WebView mWebView;
	private FrameLayout mBoxWebView;

	private LinearLayout webView_loading;
	private LinearLayout mBack;
	private TextView mTitle;
	private CustomWebViewClientCallBack mClientCallBack;

	private CustomOKDialog mDialogOKHint;
	private X5Browser browser;

	@Override
	protected void onCreate(Bundle arg0) {
		LogUtil.i(TAG, "--onCreate()--");
		super.onCreate(arg0);
		setContentView(R.layout.activity_web_x5);
		// Registered here and unregistered in onDestroy; a sticky event posted earlier is
		// delivered as soon as registration happens.
		EventBus.getDefault().register(this);

		// 半透明窗口格式，并开启窗口硬件加速
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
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


	/**
	 * 接收消息
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onRefreshViewData(MessageEventBus messageEventBus) {
		// Only TYPE_EXAM_SUBMIT_SUCC is handled, and ThreadMode.MAIN delivers it on the main
		// thread, where touching the web view is allowed.
		switch (messageEventBus.type) {
			case "TYPE_EXAM_SUBMIT_SUCC":
				LogUtil.i("TYPE_EXAM_SUBMIT_SUCC", "----TYPE_EXAM_SUBMIT_SUCC---");
				mWebView.reload();
				break;
			default:
				break;
		}
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		webviewUrl = intent.getStringExtra("intent_webview_url");
		webviewTitle = intent.getStringExtra("intent_webview_title");
		type = getIntent().getStringExtra("intent_webview_type");
		isLoading = intent.getBooleanExtra("intent_webview_isloading",false);

		mBack = (LinearLayout) findViewById(R.id.mBtnBack);
		findViewById(R.id.mBtnRight).setVisibility(View.INVISIBLE);
		mTitle = (TextView)findViewById(R.id.banner_title);

		// Type "0" or "2" keeps the screen from sleeping while the page is open; other types, or a
		// missing type (null), do not.
		if("0".equals(type) || "2".equals(type)) {
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		mBoxWebView = (FrameLayout) findViewById(R.id.webview);
		mWebView = new WebView(
				getApplicationContext());
		// Forces a software layer on the web view even though onCreate asks for a
		// hardware-accelerated window; the next log line records the result.
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mBoxWebView.addView(mWebView);
		LogUtil.i("isHardwareAccelerated", "mWebView.isHardwareAccelerated()="+mWebView.isHardwareAccelerated());

		webView_loading = (LinearLayout) findViewById(R.id.webView_loading);
		// Resets the shared exam_is_enter flag, so onBack does not show the exam notice until the
		// flag is set to true again.
		SharePreferencesUtil.putBooleanValue(MyApp.mContext, "exam_is_enter", false);
	}

	@Override
	public void initDate() {
		webView_loading.setVisibility(isLoading ? View.VISIBLE:View.GONE);
		mTitle.setText(webviewTitle);
		setX5WebViewData();
	}

	private void setX5WebViewData(){
		mClientCallBack = new CustomWebViewClientCallBack() {
			@Override
			public boolean onHttpSchemas(String url) {
				LogUtil.i(TAG, "----onHttpSchemas----url:" + url);
				return false;
			}

			@Override
			public void onErrorOccur(int errorCode, String description, String failUrl) {
				LogUtil.i(TAG, "----onErrorOccur----failUrl:" + failUrl);
				LogUtil.i(TAG, "----onErrorOccur----errCode:" + errorCode + " description:" + description);
			}

			@Override
			public void onPageFinish(String url) {
				LogUtil.i(TAG, "----onPageFinish----url:" + url);
				if (webView_loading != null) {
					webView_loading.setVisibility(View.GONE);
				}
				if (mWebView != null) {
					// Undoes the image block set in onReceiveTitle, so the page text shows first
					// and network images load after the page finishes.
					mWebView.getSettings().setBlockNetworkImage(false);
				}
			}

			@Override
			public void onReceiveTitle(String url, String title) {
				LogUtil.i(TAG, "----onReceiveTitle----url:" + url);
				LogUtil.i(TAG, "----onReceiveTitle----title:" + title);
				if (mWebView != null) {
					mWebView.getSettings().setBlockNetworkImage(true);
				}
			}

			@Override
			public void onBlockSchemas(String url, SchemasData schemas) {
				LogUtil.i(TAG, "----onBlockSchemas----url:" + url + " schemas:" + schemas);
				// The result is set before finish so the caller receives code 1009 with
				// update=true. The address must match exactly, so success=false or any extra
				// parameters fall through to the next check.
				if ("submit://doAction?success=true".equals(url)) {
					Intent intent = new Intent();
					intent.putExtra("update",true);
					setResult(1009,intent);
					if (X5WebActivity.this != null) {
						finish();
					}
				} else if ("2".equals(type) && "enterScorePage://doAction?success=true".equals(url)) {
					OKHint();
				}
			}
		};

		browser = new X5Browser(X5WebActivity.this, mWebView,
				mClientCallBack);
		browser.loadUrl(webviewUrl);
	}



	@Override
	public void initListener() {
		mBack.setOnClickListener(this);
	}


	@Override
	public void onBackPressed() {
		// Sends the system back key through the same path as the toolbar button.
		onBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnBack:
			onBack();
			break;
		default:
			break;
		}
	}

	private void onBack(){
		// The order matters. For type "2" with exam_is_enter true, the notice wins even if there
		// is page history. Otherwise the browser steps back through its history, and the activity
		// finishes only when no history is left. Example: type "2" with the flag false and two
		// pages visited goes back one page.
		if("2".equals(type) && SharePreferencesUtil.getBooleanValue(X5WebActivity.this, "exam_is_enter", false)){
			OKHint();
		}else if (browser != null && browser.canGoBack()) {
			browser.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		LogUtil.i(TAG, "----onPause()----");

		if(mWebView != null){
			// The page is only paused here; onResume reloads it when the screen returns.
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
		LogUtil.i(TAG, "--onStop()--");
		super.onStop();
	}

	@Override
	public void finish() {
		LogUtil.i(TAG, "--finish()--" + getClass().getSimpleName());
		((ViewGroup)getWindow().getDecorView()).removeAllViews();
		super.finish();
	}
	@Override
	protected void onDestroy() {
		LogUtil.i(TAG, "--onDestroy()--");
		if (mWebView != null) {
			mWebView.stopLoading();
		}
		// The dialog is kept in a field so it can be dismissed here; an activity destroyed while a
		// dialog is still showing leaks that dialog's window.
		if(mDialogOKHint != null && mDialogOKHint.isShowing()){
			mDialogOKHint.dismiss();
		}
		releaseWebViews();
		EventBus.getDefault().unregister(this);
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

	private void OKHint(){
		// Builds a new one-button dialog on each call and replaces the field. Confirming closes
		// the activity, while onCancel and show do nothing.
		mDialogOKHint = new CustomOKDialog(X5WebActivity.this, new CustomOKDialog.InfoCallback() {
			@Override
			public void onComplete() {
				finish();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void show() {

			}
		});
		mDialogOKHint.setDialogContent("答题记录已暂存，考试仍会继续倒计时，请尽快回来继续答题。");
		mDialogOKHint.setDialogConfirm("知道啦");
		mDialogOKHint.setHideCancel(true);
		mDialogOKHint.show();
	}
}
