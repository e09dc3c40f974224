/*
 * Wraps whichever response converter Retrofit would pick next, here Gson, so that an EOFException
 * while converting a body gives a null result instead of an error. Other IOExceptions still
 * propagate. It must be registered before the real converter, because nextResponseBodyConverter
 * only looks at factories added after this one.
 */
package com.quanodex.platform.work.api;

import okhttp3.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换器：响应体为空（EOFException）时返回 null
 */
public class ResponseConverterFactory extends Converter.Factory{

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // 得到默认的
        final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter() {
            @Override
            public Object convert(Object value) throws IOException {
                return readBody((ResponseBody) value);

            }
            public Object readBody(ResponseBody body) throws IOException {
                Object obj = null;
                try {
                    obj = delegate.convert(body);
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        };

    }
}
