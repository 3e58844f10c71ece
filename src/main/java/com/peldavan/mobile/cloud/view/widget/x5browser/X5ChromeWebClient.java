/*
 * Handles browser-chrome events for the X5 WebView. For each page title, it reports the title and
 * the current URL to the optional callback, then records them in a URL-to-title map. Alert and
 * confirm dialogs whose message holds the re-login prompt are cancelled and answered by reloading
 * the page. All other events fall through to the default behaviour.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.HashMap;

public class X5ChromeWebClient extends WebChromeClient {

    private final String TAG = "X5ChromeWebClient";
    /**
     * Keyed by the WebView's URL at the moment the title arrived; a later title for the same URL
     * replaces the earlier one.
     */
    private HashMap<String, String> titleMap = new HashMap<>();

    /**
     * 自定义回调接口
     */
    private CustomWebViewClientCallBack callback;

    public HashMap<String, String> getTitleMap() {
        return titleMap;
    }

    public void setCustomCallBack(CustomWebViewClientCallBack callback){
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    /**
     * The callback is told before the map is updated, so a callback that reads getTitleMap still
     * sees the previous title.
     */
    @Override
    public void onReceivedTitle(WebView webView, String s) {
        if(callback != null) {
            callback.onReceiveTitle(webView.getUrl(), s);
        }
        titleMap.put(webView.getUrl(), s);
        super.onReceivedTitle(webView, s);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        super.openFileChooser(valueCallback, s, s1);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtil.i(TAG, "----onJsAlert----" + "url:" + url +  " message:" + message);
        // Cancelling the dialog and reloading replace the prompt; returning true tells the WebView
        // the alert was handled, so no dialog appears.
        if (message.contains("请重新登录")) {
            result.cancel();
            view.reload();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
        return super.onJsBeforeUnload(webView, s, s1, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LogUtil.i(TAG, "----onJsConfirm----" + "url:" + url +  " message:" + message);
        // Handled the same way as onJsAlert; a cancelled confirm reports false to the page script.
        if (message.contains("请重新登录")) {
            result.cancel();
            view.reload();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }
}
