package com.peldavan.mobile.cloud.model.bean.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import netutils.download.DownloadResponse;
import netutils.entityhandler.EntityCallBack;

/**
 * 把下载的视频写入文件。
 * Writes the body of a video download into its target file, appending to what is on disk when the
 * server answers a resume with 206, and stops between two reads once stopped: a delete removes the
 * file and ends with DELETE_STOP, any other stop ends with USER_STOP.
 */
public class FileEntityHandler {

    private volatile boolean mStop = false;
    private volatile boolean isDelete = false;
    private volatile boolean isUserStop = false;

    public boolean isStop() {
        return mStop;
    }

    public void setStop(boolean stop) {
        this.mStop = stop;
    }

    public void setDelete(boolean delete) {
        this.isDelete = delete;
    }

    public void setUserStop(boolean userStop) {
        this.isUserStop = userStop;
    }

    /**
     * @param response the open answer (200 whole file, 206 the rest after a Range request)
     * @param callback told of (bytes of the whole file, bytes on disk) as they grow
     * @param target   the file's path
     * @param isResume whether a Range request was allowed
     * @return the file, complete
     * @throws VideoException on a stop (USER_STOP or DELETE_STOP)
     * @throws IOException    when reading or writing fails, or the body ends short
     */
    public Object handleEntity(DownloadResponse response, EntityCallBack callback, String target,
                               boolean isResume) throws IOException {
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only a 206 answers the Range request; a 200 carries the whole file again.
        boolean append = isResume && response.getStatusCode() == 206 && file.isFile();
        long current = append ? file.length() : 0;
        long count = response.getContentLength() < 0 ? -1 : response.getContentLength() + current;

        InputStream in = response.getmImputStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while (!mStop && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                callback.callBack(count, current, false);
            }
        } finally {
            out.close();
            in.close();
        }
        if (mStop) {
            if (isDelete) {
                file.delete();
                throw new VideoException(VideoDownloadUtils.DELETE_STOP, "download deleted");
            }
            throw new VideoException(VideoDownloadUtils.USER_STOP, "download stopped");
        }
        if (count > 0 && current < count) {
            throw new IOException("connection closed at " + current + " of " + count + " bytes");
        }
        callback.callBack(count, current, true);
        return file;
    }
}
