/*
 * Uploads picked media files to the bucket with one request per file and reports each finished
 * request to a PicResultCallback. uploadImgs builds the expected public URL for every file as it
 * starts that file's upload. The URLs go into a list that every request shares and that is passed
 * back on each success, so a callback can see URLs of files still in progress. The client comes
 * either from the caller or from OssConfig.getOss.
 */
package com.peldavan.mobile.cloud.util.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class OssService {

    private static String TAG = "OssService";

    private OSS mOss;
    private PicResultCallback mCallback;

    /**
     * Called once per file, getPicData on success and onUploadFailure on failure, so a batch of n
     * files gives n calls in any mix.
     */
    public interface PicResultCallback {
        void getPicData(PutObjectRequest putObjectRequest,
                        PutObjectResult putObjectResult, List<OssPicBean> ossPicBeens);

        void onUploadFailure(PutObjectRequest putObjectRequest);
    }

    public OssService(OSS mOss, PicResultCallback callback) {
        this.mOss = mOss;
        this.mCallback = callback;
    }
    /**
     * Uses the custom-signer client, which needs a signature bean saved through OssConfig
     * beforehand.
     */
    public OssService(Context context, PicResultCallback callback) {
        this.mOss = OssConfig.getInstance().getOss(context);
        this.mCallback = callback;
    }


    /**
     * Uploads run on the service passed in, which OssUtil sets to this same instance. The key for
     * file i is name_i, so name "post" with three files gives post_0, post_1 and post_2, with no
     * folder or extension.
     */
    public List<OssPicBean> uploadImgs(final OssService ossService, List<BaseMedia> imgPaths,String name) {
        final List<OssPicBean> picBeans = new ArrayList<>();
        for (int i = 0; i < imgPaths.size(); i++) {
            String uploadName = name +"_"+i;
            picBeans.add(new OssPicBean(i, getUrlImage(uploadName)));
            // Runs after every add; whether anything is removed depends on OssPicBean's equality,
            // since each entry carries a distinct index.
            removeDuplicate(picBeans);
            // The upload starts before the next URL is added, so an early success can report a
            // list that is not yet complete.
            ossService.uploadImgs(imgPaths.get(i).getPath(), uploadName, picBeans);
        }
        // Returned immediately with all expected URLs, before any upload has finished.
        return picBeans;
    }



    /**
     * 去除list中重复的值
     *
     * @param list 原始的list
     * @return 去除重复元素后的list
     */
    private static List removeDuplicate(List list) {
        // Rebuilding from a LinkedHashSet drops equal entries and keeps insertion order.
        LinkedHashSet h = new LinkedHashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    /**
     * 获取上传成功后的image url
     *
     * @param fullName
     * @return
     */
    private String getUrlImage(String fullName) {
        StringBuffer string = new StringBuffer();
        string.append("https://");
        string.append(OssConfig.bucketName);
        string.append(".");
        string.append(OssConfig.endpoint);
        if (!TextUtils.isEmpty(OssConfig.endpoint) && OssConfig.endpoint.lastIndexOf("/") != OssConfig.endpoint.length() - 1) {
            string.append("/");
        }
        string.append(fullName);

        return string.toString();
    }

    /***********上传单张图片**********/
    private void uploadImgs(String imgpath, String uploadName, final List<OssPicBean> ossPicBeans) {

        LogUtil.i(TAG, "----imgpath=" + imgpath);
        LogUtil.i(TAG, "----uploadName=" + uploadName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(OssConfig.bucketName, uploadName, imgpath);
        // 异步上传时可以设置进度回调,可选参数
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged and is not passed on to the callback.
                LogUtil.i(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Runs asynchronously. A failed image is logged and reported to the callback.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the whole shared list is handed back, not just this file's URL.
                LogUtil.i(TAG, "PutObject:UploadSuccess");
                LogUtil.i(TAG, "ETag:" + result.getETag());
                LogUtil.i(TAG, "RequestId:" + result.getRequestId());

                //返回上传结果
                mCallback.getPicData(request, result, ossPicBeans);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtil.i(TAG, "onFailure:" + clientExcepion);
                // Client-side exceptions are only printed; service errors have their code and ids
                // logged.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.i(TAG, "ErrorCode:" + serviceException.getErrorCode());
                    LogUtil.i(TAG, "RequestId:" + serviceException.getRequestId());
                    LogUtil.i(TAG, "HostId:" + serviceException.getHostId());
                    LogUtil.i(TAG, "RawMessage:" + serviceException.getRawMessage());
                }
                // Reached for either kind of failure after logging, with the request that failed.
                mCallback.onUploadFailure(request);
            }
        });

    }
}
