/*
 * Drives an optional ProgressBar from a WebView's load progress and leaves JavaScript alert and
 * confirm dialogs to the default WebChromeClient handling. The context and bar come from the
 * two-argument constructor; with the no-argument constructor both stay null, and progress updates
 * change nothing. The private helpers inject an image click script, remeasure a view, and split
 * URL strings into a scheme, a method name and query parameters.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.HashMap;

public class MyWebViewChromeClient extends WebChromeClient {
    private Context mContext;
    private ProgressBar progressBar;

    public MyWebViewChromeClient() {
    }
    public MyWebViewChromeClient(Context context,ProgressBar progressBar) {
        this.mContext = context;
        this.progressBar =progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // At 100 the bar is hidden; any lower value shows a hidden bar again, so a new load after
        // a finished one becomes visible.
        if (newProgress == 100) {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar != null) {
                if (View.GONE == progressBar.getVisibility())
                    progressBar.setVisibility(View.VISIBLE);
                    // The if above governs only the setVisibility call, so the progress value is
                    // set on every update below 100, whether or not the bar was hidden.
                    progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    private void addImgClickListener(WebView webView) {
        // Gives each img element present at injection time an onclick that passes its src to
        // window.local_obj.showSource; images added later get no handler.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      {          " +
                "window.local_obj.showSource(this.src);      }  }" +
                "})()");

    }

    private void reWebViewMeasure(WebView webView) {
        // A size-0 UNSPECIFIED spec in both directions lets the WebView measure to its content's
        // own size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(w, h);
    }

    /**
     * JsFunction**
     * */

    public String getPwd(String pwd) {
        LogUtil.i("Js get pwd...");
        return pwd;
    }

    private HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> params = null;
        // With no '?' the result is null rather than an empty map, so callers must check for null.
        int symbolIndex = url.indexOf("?");
        if (symbolIndex < 0) {
            return params;
        }
        String paramsStr = url.substring(symbolIndex + 1);
        //获取参数
        String[] paramsListStr = paramsStr.split("&");
        //返回给map
        params = new HashMap<>(paramsListStr.length);
        for (String param : paramsListStr) {
            System.out.println("arg:" + param);
            String[] item = param.split("=");
            // A later duplicate key overwrites an earlier one; for "?a=1&b=2" the map holds a→1
            // and b→2.
            params.put(item[0], item[1]);
        }

        return params;
    }

    private String getUrlScheme(String url) {
        //获取scheme对象
        int start = url.indexOf(":");
        return url.substring(0, start);
    }

    private String getUrlMethodName(String url) {
        String methodName = "";
        int symbolIndex = url.indexOf("?");
        LogUtil.i("-----?号下标-------" + symbolIndex);
        if (symbolIndex < 0) {
            LogUtil.i("-----截取到5下标到尾部-------");
            methodName = url.substring(5, url.length());
        } else {
            LogUtil.i("-----截取到5到？号之间方法-------" + url.substring(5, symbolIndex));
            // The name starts at index 5 and ends at '?' or at the end of the string; for
            // "abcd:foo?x=1" it is "foo".
            methodName = url.substring(5, symbolIndex);
        }
        return methodName;
    }

}
