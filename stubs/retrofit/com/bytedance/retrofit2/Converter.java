// Stand-in for TTNet Retrofit's Converter: reads a response body into the type an API method wants.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws Exception;

    abstract class Factory {
        /** A converter for the body type, or null to leave it to the next factory (gson at the end). */
        public Converter<TypedInput, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
