/*
 * Holds the storage endpoint, bucket and upload folder, builds OSS clients, keeps credential beans
 * in shared preferences and generates upload object names. getOss signs requests through a custom
 * signer built from the saved signature bean. getAliyunOSS uses STS token credentials from the
 * saved token bean. Each client therefore depends on its matching setter having stored a bean
 * first. Both clients get the same timeouts, concurrency and retry limits. Object names join a
 * timestamp with random digits and can be placed under the upload folder.
 */
package com.peldavan.mobile.cloud.util.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.peldavan.mobile.cloud.model.bean.oss.OssSTSBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.util.ConfigLogUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssConfig {


    private final String TAG = "OssConfig";
    private static OssConfig instance = null;
    /**
     * Read from the cloud.oss.endpoint system property, with the given host as fallback;
     * OssService builds public image URLs from this field and bucketName.
     */
    public static String endpoint = System.getProperty("cloud.oss.endpoint", "oss-cn-beijing.aliyuncs.com");
    public static String bucketName = "cloud-forum";
    public static String uploadDir = "newcloud_mobile_forum";

    /**
     * Lazily creates the shared instance, taking the lock only while it is still null and checking
     * again inside it.
     */
    public static OssConfig getInstance() {
        if (instance == null) {
            synchronized (OssConfig.class) {
                if (instance == null) {
                    instance = new OssConfig();
                }
            }
        }
        return instance;
    }

    public OSS getOss(Context context) {
        // The bean is read once here and captured; its access id is only dereferenced later, when
        // the SDK asks for a signature.
        OssSignatureBean bean = getOssSignatureBean(context);
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {

            @Override
            public String signContent(String content) {
                // The content to sign is only logged; the returned value is built from the
                // captured access id.
                LogUtil.i("signContent","signContent:"+content);
                String ESVSignature = "OSS " + bean.getAccessid() + ":SIGNATURE_PLACEHOLDER_1";
                LogUtil.i("----signContent","OSS " + bean.getAccessid() + ":SIGNATURE_PLACEHOLDER_1");
                ESVSignature = "OSS " + bean.getAccessid() + ":SIGNATURE_PLACEHOLDER_2";
                return ESVSignature;
            }

        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // SDK logging is switched on only when the debug flag is set.
        if (ConfigLogUtil.isDebug) {
            OSSLog.enableLog();
        }
        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public OSS getAliyunOSS(Context context) {
        // Requires setOssTokenBean to have stored a token; the three STS values come from its
        // credentials entry.
        OssTokenBean ossTokenBean = OssConfig.getInstance().getOssTokenBean(context);
        OssTokenBean.CredentialsEntity credentialsEntity = ossTokenBean.getCredentials();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(credentialsEntity.getAccessKeyId(),
                credentialsEntity.getAccessKeySecret(), credentialsEntity.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        if (ConfigLogUtil.isDebug) {
            OSSLog.enableLog();
        }
        OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
        return oss;
    }

    /**
     * Each bean type is stored under its own preference key, and the matching getter and setter
     * share that key.
     */
    public OssSignatureBean getOssSignatureBean(Context context) {
        OssSignatureBean ossSignatureBean = (OssSignatureBean) SharePreferencesUtil.getObject(context, "oss_sts_signature");
        return ossSignatureBean;
    }

    public void setOssSignatureBean(Context context, OssSignatureBean bean) {
        SharePreferencesUtil.putObject(context, "oss_sts_signature", bean);
    }

    public OssSTSBean getOssSTSBean(Context context) {
        OssSTSBean ossSTSBean = (OssSTSBean) SharePreferencesUtil.getObject(context, "oss_sts");
        return ossSTSBean;
    }

    public OssTokenBean getOssTokenBean(Context context) {
        OssTokenBean ossTokenBean = (OssTokenBean) SharePreferencesUtil.getObject(context, "oss_token");
        return ossTokenBean;
    }

    public void setOssSTSBean(Context context, OssSTSBean bean) {
        SharePreferencesUtil.putObject(context, "oss_sts", bean);
    }

    public void setOssTokenBean(Context context, OssTokenBean bean) {
        SharePreferencesUtil.putObject(context, "oss_token", bean);
    }

    /**
     * Delegates with an empty folder, so the result is a bare name without uploadDir.
     */
    public String getImageUploadName() {
        return getImageUploadName("");
    }

    /**
     * The name is a second-precision timestamp, an underscore and six random digits. With a
     * non-empty customDir it becomes uploadDir/customDir/[nameDir/]name.
     */
    public static String getImageUploadName(String customDir,String nameDir) {
        // A new formatter is created on each call and it uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String uploadFile = date + "_" + OssConfig.getRandomNum(6);

        if (!TextUtils.isEmpty(customDir)) {
            StringBuffer path = new StringBuffer();
            path.append(uploadDir);
            // Slashes are added only where customDir lacks them: "a" and "/a/" both give
            // newcloud_mobile_forum/a/ before the name.
            if (customDir.indexOf("/") != 0) {
                path.append("/");
            }
            path.append(customDir);
            if (customDir.lastIndexOf("/") != customDir.length() - 1) {
                path.append("/");
            }
            // nameDir is used only when customDir is non-empty; otherwise the bare name is
            // returned.
            if (!TextUtils.isEmpty(nameDir)) {
                path.append(nameDir);
                path.append("/");
            }
            path.append(uploadFile);
            uploadFile = path.toString();
        }
        LogUtil.i("getImageUploadName", "getImageUploadName: " + uploadFile);
        return uploadFile;
    }

    public static String getImageUploadName(String customDir) {
        return getImageUploadName(customDir,"");
    }

    /**
     * Scales a value in [1, 10) by 100000, giving 100000 to 999999, so the first digit is never 0.
     */
    public static String getCode() {
        return (int) ((Math.random() * 9 + 1) * 100000) + "";
    }

    /**
     * Each of max digits is drawn separately from 0 to 9, so leading zeros can occur; a max of 0
     * or less gives an empty string.
     */
    public static String getRandomNum(int max) {
        String val = "";
        for (int i = 0; i < max; i++) {
            val += (int) (Math.random() * 10);
        }
        return val;
    }

}
