/*
 * Abstract factory for the object that fetches video URLs.
 */
package com.peldavan.net.factory;

import com.peldavan.net.interf.GetVideoUrlInterf;

/**
 * 抽象工厂
 */
public abstract class AbstractFactory {
    public abstract GetVideoUrlInterf createGetVideoUrl();
}
