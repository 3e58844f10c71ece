/*
 * Stands in for UploadLogInterf of the in-house log library (not in the first commit), written from
 * its callers here.
 */
package log.engine.interf;

/**
 * The log service's three calls.
 */
public interface UploadLogInterf {

    /**
     * 上传日志目录的zip
     */
    void uploadZipLogFile(String zipUrl, UploadCallBackInterf callBack);

    /**
     * 上传设备信息
     */
    void uploadUUID(String url, UploadCallBackInterf callBack);

    /**
     * 下载日志上传策略
     */
    void downLogStrategy(String url, UploadCallBackInterf callBack);
}
