/*
 * Lazily created singleton factory in which each createGetVideoUrl call returns a new
 * GetVideoUrlImpl, so the objects it hands out share no request state.
 */
package com.peldavan.net.factory;

import com.peldavan.net.interf.GetVideoUrlInterf;
import com.peldavan.net.interf.impl.GetVideoUrlImpl;

/**
 * 工厂
 */
public class ExternalFactory extends AbstractFactory {
    private static ExternalFactory mExternalFactory;

    private ExternalFactory() {

    }

    /**
     * 获取单例
     *
     * @return ExternalFactory 单例
     */
    public static synchronized ExternalFactory getInstance() {
        if (mExternalFactory == null) {
            mExternalFactory = new ExternalFactory();
        }
        return mExternalFactory;
    }

    @Override
    public GetVideoUrlInterf createGetVideoUrl() {
        return new GetVideoUrlImpl();
    }
}
