/*
 * Stands in for EntityCallBack of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.entityhandler;

/**
 * Told of the bytes read while a body is handled.
 */
public interface EntityCallBack {

    /**
     * @param count        bytes of the whole body (with what was on disk before a resume)
     * @param current      bytes so far
     * @param mustNoticeUI true for the last report, which must not be skipped
     */
    void callBack(long count, long current, boolean mustNoticeUI);
}
