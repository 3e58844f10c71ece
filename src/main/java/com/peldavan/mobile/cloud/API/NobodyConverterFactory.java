/*
 * Gives Retrofit a response converter for calls whose reply body is never read. For any plain
 * class type, the body is closed unread and the caller gets a new instance of that class made
 * through its no-argument constructor.
 */
package com.peldavan.mobile.cloud.API;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 不解析返回内容的转换器：成功即可，返回体被丢弃，结果是目标类型（如 NoBodyEntity）的一个新实例。
 */
public class NobodyConverterFactory extends Converter.Factory {

    public static NobodyConverterFactory create() {
        return new NobodyConverterFactory();
    }

    private NobodyConverterFactory() {
    }

    /**
     * Only plain classes with a no-argument constructor are handled; for other types Retrofit
     * looks for another converter.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        final Class<?> entityClass = (Class<?>) type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Closing first releases the response body even when creating the instance below
                // fails.
                value.close();
                try {
                    // This needs an accessible no-argument constructor. A class without one is
                    // only caught here, when a response is converted, not when the factory is
                    // asked for a converter.
                    return entityClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // convert may only throw IOException, so reflection failures are wrapped and
                    // surface as a failed call.
                    throw new IOException("cannot create " + entityClass.getName(), e);
                }
            }
        };
    }
}
