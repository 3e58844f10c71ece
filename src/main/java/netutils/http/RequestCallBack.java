/*
 * Stands in for RequestCallBack of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.http;

/**
 * Callback of one download, called on the main thread: onStart, onLoading as bytes arrive, then
 * onSuccess or onFailure. It also carries why a download was stopped (deleted or paused by the
 * user), set by the one who stopped it.
 */
public abstract class RequestCallBack<T> {

    private volatile boolean delete = false;
    private volatile boolean userStop = false;

    public void onStart() {
    }

    /**
     * @param count   bytes of the whole file
     * @param current bytes so far
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param t       the cause
     * @param errorNo the HTTP code, or the caller's own stop or error code
     * @param strMsg  the cause's text
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    /**
     * Whether onLoading is wanted at all.
     */
    public boolean isProgress() {
        return true;
    }

    /**
     * Least time between two onLoading calls, in ms.
     */
    public int getRate() {
        return 1000;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setUserStop(boolean userStop) {
        this.userStop = userStop;
    }
}
