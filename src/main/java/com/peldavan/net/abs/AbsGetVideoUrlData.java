/*
 * Base for video-URL request handlers. Server errors and parse errors default to a toast showing
 * the message on the given activity, while exceptions are ignored.
 */
package com.peldavan.net.abs;

import android.app.Activity;

import com.peldavan.net.data.interf.GetVideoUrlDataInterf;
import com.peldavan.utils.ToastUtils;

public abstract class AbsGetVideoUrlData implements GetVideoUrlDataInterf {

    private Activity mActivity;

    public AbsGetVideoUrlData() {
    }

    public AbsGetVideoUrlData(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void getErrData(int code, String Msg, String url) {
        //默认提示信息
        ToastUtils.httpToast(mActivity, Msg);
    }

    @Override
    public void getParserErrData(int code, String Msg, String url) {
        //默认提示信息
        ToastUtils.httpToast(mActivity, Msg);
    }

    /**
     * Left empty, so an exception produces no toast unless a subclass overrides this method.
     */
    @Override
    public void getExceptionData(int code, String Msg, String url) {

    }

}
