/*
 * Stands in for StringEntityHandler of the in-house netutils library (not in the first commit),
 * written from its callers here.
 */
package netutils.entityhandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import netutils.download.DownloadResponse;

/**
 * Reads a whole body as text.
 */
public class StringEntityHandler {

    /**
     * The body decoded with charset (UTF-8 when empty), reporting the bytes read to callback.
     */
    public Object handleEntity(DownloadResponse response, EntityCallBack callback, String charset) throws IOException {
        InputStream in = response.getmImputStream();
        if (in == null) {
            return null;
        }
        long count = response.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        long current = 0;
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (callback != null) {
                    callback.callBack(count, current, false);
                }
            }
        } finally {
            in.close();
        }
        if (callback != null) {
            callback.callBack(count, current, true);
        }
        return new String(out.toByteArray(), charset == null || charset.length() == 0 ? "UTF-8" : charset);
    }
}
