/*
 * Starts a video URL lookup as an XTAsyncTask. The three entry points differ only in how a loading
 * indicator is handled: none, a CustomDialog built from a Context, or a ShowDialogInterf supplied
 * by the caller. The task's loadVideoUrl sends the request through the RequestEngine singleton and
 * hands the response body to the ParserEngine singleton, which reports to the AbsGetVideoUrlData
 * callback. Parse failures go to the same callback through getParserErrData, and each call builds
 * a new task, so calls share no task state.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.net.abs.AbsGetVideoUrlData;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.GetVideoUrlInterf;
import com.peldavan.net.interf.ShowDialogInterf;
import com.peldavan.utils.CustomDialog;
import com.peldavan.utils.XTAsyncTask;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

public class GetVideoUrlImpl implements GetVideoUrlInterf {

    @Override
    public void getVideoUrl(HttpHeader header, String strVideoID, int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData) {
        // The five-argument constructor takes a ShowDialogInterf, so passing null here, with
        // isShowDialog left false, means neither dialog branch runs.
        GetVideoUrlEngine mGetVideoUrlEngine = new GetVideoUrlEngine(header, null, strVideoID, intMinQuality, mAbsGetVideoUrlData);
        mGetVideoUrlEngine.execute();
    }

    @Override
    public void getVideoUrl(HttpHeader header, Context mContext, boolean isShowDialog, String strVideoID, int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData) {
        // The dialog appears only if isShowDialog is true and mContext is non-null.
        GetVideoUrlEngine mGetVideoUrlEngine = new GetVideoUrlEngine(header, mContext, isShowDialog, strVideoID, intMinQuality, mAbsGetVideoUrlData);
        mGetVideoUrlEngine.execute();
    }

    @Override
    public void getVideoUrl(HttpHeader header, ShowDialogInterf mShowDialogInterf, String strVideoID, int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData) {
        GetVideoUrlEngine mGetVideoUrlEngine = new GetVideoUrlEngine(header, mShowDialogInterf, strVideoID, intMinQuality, mAbsGetVideoUrlData);
        mGetVideoUrlEngine.execute();
    }

    /**
     * As an inner class, each task holds a reference to its GetVideoUrlImpl. Its fields are set
     * once in a constructor and then read by the overridden hooks.
     */
    class GetVideoUrlEngine extends XTAsyncTask {
        private String strVideoID;// 视频ID
        private Context mContext;// 父类Context
        private AbsGetVideoUrlData mAbsGetVideoUrlData;// 回调
        private int intMinQuality;// 最小清晰度
        private CustomDialog mCustomDialog;// 提示窗
        private boolean isShowDialog;// 是否弹出提示窗
        private ShowDialogInterf mShowDialogInterf;// 回调提示窗
        private HttpHeader header;

        public GetVideoUrlEngine(HttpHeader header, ShowDialogInterf mShowDialogInterf, String strVideoID,
                                 int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData) {
            super();
            this.mShowDialogInterf = mShowDialogInterf;
            this.strVideoID = strVideoID;
            this.intMinQuality = intMinQuality;
            this.mAbsGetVideoUrlData = mAbsGetVideoUrlData;
            this.header = header;
        }

        public GetVideoUrlEngine(HttpHeader header, Context mContext, boolean isShowDialog, String strVideoID,
                                 int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData) {
            super();
            this.mContext = mContext;
            this.isShowDialog = isShowDialog;
            this.strVideoID = strVideoID;
            this.intMinQuality = intMinQuality;
            this.mAbsGetVideoUrlData = mAbsGetVideoUrlData;
            this.header = header;
        }

        @Override
        protected void loadVideoUrl() {
            RequestEngine.getInstance().getVideoUrl(header, strVideoID, intMinQuality, new NetReqCallBack() {
                @Override
                public void getSuccData(int statusCode, String strData, String strParserType) {
                    try {
                        ParserEngine.getInstance().parserVideoUrl(strData, mAbsGetVideoUrlData, strParserType);
                    } catch (ParserException e) {
                        // ParserException is reported as code 607 and JSONException as 700, both
                        // through getParserErrData with the exception message and the same tag.
                        mAbsGetVideoUrlData.getParserErrData(607, e.getMessage(), strParserType);
                    } catch (JSONException e) {
                        mAbsGetVideoUrlData.getParserErrData(700, e.getMessage(), strParserType);
                    }

                }

                @Override
                public void getErrData(int statusCode, String strData, String strParserType) {
                    try {
                        // A non-success response is parsed for status and msg and delivered to
                        // getErrData. If the body is not valid JSON, the callback gets
                        // getParserErrData instead.
                        ParserEngine.getInstance().parserErrData(strData, strParserType, mAbsGetVideoUrlData);
                    } catch (ParserException e) {
                        mAbsGetVideoUrlData.getParserErrData(607, e.getMessage(), strParserType);
                    } catch (JSONException e) {
                        mAbsGetVideoUrlData.getParserErrData(700, e.getMessage(), strParserType);
                    }
                    // The inherited NetReqCallBack handling runs after the callback has been
                    // notified, whether or not parsing succeeded.
                    super.getErrData(statusCode, strData, strParserType);
                }
            });

        }

        @Override
        protected void showLoadingDialog() {
            // A supplied ShowDialogInterf takes precedence over the Context dialog. The Context
            // constructor never sets it, so only the ShowDialogInterf path uses it.
            if (mShowDialogInterf != null) {
                mShowDialogInterf.show();
            } else if (isShowDialog && mContext != null) {
                mCustomDialog = CustomDialog.createLoadingDialog(mContext, null, true);
            }
        }

        @Override
        protected void hideLoadingDialog() {
            if (mShowDialogInterf != null) {
                mShowDialogInterf.dismiss();
            } else if (isShowDialog && mContext != null) {
                // This uses the same condition as showLoadingDialog, so it dismisses the dialog
                // created there.
                mCustomDialog.dismiss();
            }
        }
    }
}
