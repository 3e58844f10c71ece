/*
 * Stands in for UploadCallBackInterf of the in-house log library (not in the first commit), written
 * from its callers here.
 */
package log.engine.interf;

/**
 * Outcome of one upload.
 */
public interface UploadCallBackInterf {

    void succ();

    /**
     * @param ret     the HTTP code, or the library's own code (0 exception, 900 zip too large)
     * @param errData the answer or the error text
     */
    void failure(int ret, String errData);
}
