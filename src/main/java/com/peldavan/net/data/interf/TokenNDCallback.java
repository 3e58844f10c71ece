/*
 * Adapter that gives empty bodies to the three error callbacks of BaseParserDataInterf, so
 * subclasses need only implement the TokenNDCallbackInterf methods.
 */
package com.peldavan.net.data.interf;

public abstract class TokenNDCallback implements BaseParserDataInterf, TokenNDCallbackInterf {
    @Override
    public void getErrData(int httpCode, String errData, String strTag) {
    }

    @Override
    public void getParserErrData(int code, String errData, String strTag) {
    }

    @Override
    public void getExceptionData(int code, String data, String strTag) {
    }
}
