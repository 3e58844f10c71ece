/*
 * Stands in for TokenNDCallbackInterf of the in-house net library (not in the first commit), written
 * from its callers here.
 */
package com.peldavan.net.data.interf;

/**
 * The success half of a token answer; TokenNDCallback gives the failure halves.
 */
public interface TokenNDCallbackInterf {

    void getSuccData(String strData, String strTag);
}
