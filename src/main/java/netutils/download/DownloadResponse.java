/*
 * Stands in for DownloadResponse of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.download;

import java.io.InputStream;

/**
 * What an open download connection gives: status, body length and the body stream.
 */
public class DownloadResponse {

    private int statusCode;
    /**
     * Bytes of the body, -1 when the server did not say.
     */
    private long contentLength = -1;
    private InputStream mImputStream;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public InputStream getmImputStream() {
        return mImputStream;
    }

    public void setmImputStream(InputStream inputStream) {
        this.mImputStream = inputStream;
    }
}
