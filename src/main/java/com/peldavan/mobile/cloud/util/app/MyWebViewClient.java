/*
 * Shows an optional ProgressBar while a page loads, replaces a failed main-frame page with a
 * bundled error asset, and keeps every link navigation inside the same WebView. When a page
 * finishes, it hides the bar, injects a script that gives images a click handler, and remeasures
 * the view. The WebSettings passed to the constructors is stored in a field.
 */
package com.peldavan.mobile.cloud.util.app;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MyWebViewClient extends WebViewClient {
    ProgressBar progressBar;
    WebSettings webSettings = null;

    public MyWebViewClient() {
    }

    public MyWebViewClient(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    public MyWebViewClient(WebSettings webSettings, ProgressBar progressBar) {
        this.webSettings = webSettings;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * On a main-frame error, the bundled asset page replaces the current content.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors on subresources, such as a missing image, are ignored, so only a failure of the
        // whole page swaps in the error page.
        if (request.isForMainFrame())
            view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // This runs after every finished load, including the error asset, because each new
        // document loses the handlers added to the previous one.
        addImgClickListener(view);
        reWebViewMeasure(view);

    }

    private void addImgClickListener(WebView view) {
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      {          " +
                "window.local_obj.showSource(this.src);      }  }" +
                "})()");
    }

    private void reWebViewMeasure(WebView webView) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(w, h);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
