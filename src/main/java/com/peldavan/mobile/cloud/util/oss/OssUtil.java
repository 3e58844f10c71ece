/*
 * Runs a two-stage image upload: it requests a temporary token from the server, then uploads the
 * picked media with a client built from that token. Each result is forwarded to the caller's
 * ResultCallbackPhoto. The client and OssService are rebuilt on every successful token response
 * and kept in fields, replacing any earlier ones.
 */
package com.peldavan.mobile.cloud.util.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.oss.GetOssSTSPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssTokenPresenter;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

public class OssUtil {
    private static String TAG = "OssUtil";
    private Context mContext;

    private GetOssTokenPresenter mPresenterOssTest;
    private GetOssSTSPresenter mPresenterOssSTS;

    private OSS mOss;
    private OssService mOssService;
    private ResultCallbackPhoto mCallback;

    /**
     * Only the token presenter is created; the context is kept for preference access and building
     * the client.
     */
    public OssUtil(Context context) {
        this.mContext = context;
        mPresenterOssTest = new GetOssTokenPresenter();
    }


    /**
     * getResultData fires once per uploaded file. onResultFailure fires once for a token failure
     * or once per failed file, so one batch can report both.
     */
    public interface ResultCallbackPhoto {
        void getResultData(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult, List<OssPicBean> ossPicBeens);

        void onResultFailure();
    }

    /*阿里云oss token*/
    public void postOssToken(final List<BaseMedia> imgPaths, final String nameDir,final ResultCallbackPhoto callback) {

        // Uploads start only after the token response arrives. The token is stored before the
        // client is built because getAliyunOSS reads it back from preferences. A null body, a
        // failed request or a failed upload is reported through onResultFailure.
        mPresenterOssTest.startRequest(new PresenterCallbackInterface<OssTokenBean>() {
            @Override
            public void onResponseSuccessful(String url, OssTokenBean responseBody) {
                if (responseBody != null) {
                    LogUtil.i(TAG, "responseBody:" + responseBody);
                    OssConfig.getInstance().setOssTokenBean(mContext, responseBody);
                    mOss = OssConfig.getInstance().getAliyunOSS(mContext);
                    mOssService = new OssService(mOss, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, List<OssPicBean> ossPicBeens) {
                            LogUtil.i(TAG, "OssUtil----getPicData resultDataPic--");
                            // Forwards the shared URL list unchanged along with the request and
                            // result.
                            callback.getResultData(putObjectRequest, putObjectResult, ossPicBeens);
                        }

                        @Override
                        public void onUploadFailure(PutObjectRequest putObjectRequest) {
                            callback.onResultFailure();
                        }

                    });
                    // The URL list returned here is not kept; results arrive only through the
                    // callbacks above.
                    mOssService.uploadImgs(mOssService, imgPaths,nameDir);
                } else {
                    callback.onResultFailure();
                }
            }

            @Override
            public void onResponseFailure(String url, Throwable throwable) {
                LogUtil.i(TAG, "OssUtil----onResponseFailure url:" + url);
                callback.onResultFailure();
            }

            @Override
            public void onComplete(String url) {
                // Only logs; success and failure have already been reported by the other two
                // methods.
                LogUtil.i(TAG, "OssUtil----onComplete url:" + url);
            }
        });
    }


}
