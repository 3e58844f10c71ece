/*
 * Stands in for BaseParserDataInterf of the in-house net library (not in the first commit), written
 * from its callers here.
 */
package com.peldavan.net.data.interf;

/**
 * The failure halves every parsed answer has; the success half is in each sub-interface.
 */
public interface BaseParserDataInterf {

    /**
     * The server's error answer: its status and message.
     */
    void getErrData(int code, String msg, String strTag);

    /**
     * An answer that could not be parsed (607 ParserException, 700 JSONException).
     */
    void getParserErrData(int code, String msg, String strTag);

    /**
     * An exception on the way.
     */
    void getExceptionData(int code, String msg, String strTag);
}
