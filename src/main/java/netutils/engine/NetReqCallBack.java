/*
 * Stands in for NetReqCallBack of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.engine;

import android.util.Log;

/**
 * Answer of one request, called on the thread that made it.
 */
public abstract class NetReqCallBack {

    /**
     * A 2xx answer.
     *
     * @param statusCode the HTTP code
     * @param strData    the body
     * @param strTag     the request's URL
     */
    public abstract void getSuccData(int statusCode, String strData, String strTag);

    /**
     * Any other answer (its HTTP code and body), or no answer (code 0 and the error text).
     */
    public void getErrData(int statusCode, String strData, String strTag) {
        Log.e("NetReqCallBack", statusCode + " " + strTag + " " + strData);
    }
}
