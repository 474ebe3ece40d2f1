// Stand-in for TTNet Retrofit's CallAdapter: turns a Call into the type an API method returns.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface CallAdapter<T> {
    /** The type the response body is converted to. */
    Type responseType();

    <R> T adapt(Call<R> call);

    abstract class Factory {
        /** An adapter for the method's return type, or null when this factory can't make one. */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type arg = type.getActualTypeArguments()[index];
            if (arg instanceof java.lang.reflect.WildcardType) {
                return ((java.lang.reflect.WildcardType) arg).getUpperBounds()[0];
            }
            return arg;
        }

        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            return Object.class;
        }
    }
}
