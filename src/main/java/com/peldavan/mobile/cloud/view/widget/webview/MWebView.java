/*
 * Wraps the platform WebView with a thin progress bar at its top and funnels progress and page
 * events from its own chrome and view clients into one IWebVewListener. This view registers itself
 * as the listener of both clients, updates the bar, and passes each event on to the outer listener
 * if one is set. Finish is reported once per load. The isWebFinishNotified flag is reset on page
 * start, and either progress reaching 100 or onPageFinished then delivers onWebFinish, whichever
 * comes first.
 */
package com.peldavan.mobile.cloud.view.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebChromeProgressListener;
import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebClientListener;
import com.peldavan.mobile.cloud.view.widget.webview.listener.IWebVewListener;

public class MWebView extends WebView implements IWebChromeProgressListener, IWebClientListener {

    private Context mContext;
    /**
     * 自定义ChromeClient
     */
    private MWebChromeClient mWebChromeClient;
    /**
     * 自定义WebViewClient
     */
    private MWebViewClient mWebViewClient;
    /**
     * 设置
     */
    private WebSettings mSettings;
    private IWebVewListener mWebviewListener;
    /**
     * True once onWebFinish has gone out for the current load; onWebStart clears it so the next
     * page can report again.
     */
    private boolean isWebFinishNotified;

    /**
     * 进度条
     */
    private ProgressBar mProgressbar;
    /**
     * 是否显示进度条的标识
     */
    private boolean isShowProgressBar = true;

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // The clients must exist before setListener and the setWebViewClient/setWebChromeClient
        // calls use them, so initView runs first.
        initView();
        setingWebView();
        addProgressView();
        setListener();

        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * 设置webView
     */
    private void setingWebView() {
        mSettings = getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
    }

    /**
     * 绘制进度视图
     */
    private void addProgressView() {
        mProgressbar = (ProgressBar) View.inflate(mContext, R.layout.web_progressbar, null).findViewById(R.id.my_progress);
        // The bar matches the parent's width, is 5 pixels tall and sits at (0,0) in AbsoluteLayout
        // coordinates; it starts hidden until progress arrives.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 5, 0, 0);
        mProgressbar.setLayoutParams(lp);
        mProgressbar.setVisibility(View.GONE);
        addView(mProgressbar);// 添加进度条到webview
    }

    /**
     * 隐藏progressBar
     */
    public void hideProgressBar() {
        // Stops onProgress from showing the bar again, since no shown method sets the flag back to
        // true.
        isShowProgressBar = false;
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * 滑动进度条的变动
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset so it stays at the top-left of the visible
        // area; after scrolling to y=300 it is drawn at y=300 instead of scrolling away.
        AbsoluteLayout.LayoutParams lp = (LayoutParams) mProgressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 创建ChromeClient和WebViewClient
     */
    private void initView() {
        mWebChromeClient = new MWebChromeClient();
        mWebViewClient = new MWebViewClient(mContext);
    }

    private void setListener() {
        mWebChromeClient.setWebChromeProgressListener(this);
        mWebViewClient.setOnWebClientListener(this);
    }

    @Override
    public void onProgress(int progress) {
        // At 100 the bar is hidden; any other value shows it with that value, e.g. 40 makes it
        // visible at 40. The outer listener gets every value whether or not the bar is enabled.
        if (isShowProgressBar) {
            if (progress == 100) {
                mProgressbar.setVisibility(View.GONE);
            } else {
                if (mProgressbar.getVisibility() == View.GONE)
                    mProgressbar.setVisibility(View.VISIBLE);//显示
                mProgressbar.setProgress(progress);
            }
        }
        if (mWebviewListener != null) {
            mWebviewListener.onProgress(progress);
        }
        // Progress can reach 100 before onPageFinished or without it, so this also triggers the
        // once-per-load finish notice.
        if (progress == 100 && null != mWebviewListener) {
            notifyWebFinish();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener OnWebViewListener
     */
    public void setOnWebViewListener(IWebVewListener listener) {
        this.mWebviewListener = listener;
    }

    @Override
    public void onWebStart() {
        isWebFinishNotified = false;
        if (mWebviewListener != null) {
            mWebviewListener.onWebStart();
        }
    }

    @Override
    public void onWebFinish() {
        notifyWebFinish();
    }

    private void notifyWebFinish() {
        // The flag is set only when a listener exists, so a finish seen with no listener does not
        // block a later one.
        if (!isWebFinishNotified && mWebviewListener != null) {
            isWebFinishNotified = true;
            mWebviewListener.onWebFinish();
        }
    }

    @Override
    public void onWebReceiveError(int errorCode) {
        if (mWebviewListener != null) {
            mWebviewListener.onWebReceiveError(errorCode);
        }
    }

    @Override
    public void onLoadUrl(String url) {
        if (mWebviewListener != null) {
            mWebviewListener.onLoadUrl(url);
        }
    }
}
