package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * Lets API methods return LiveData&lt;ApiResponse&lt;T&gt;&gt;: the request is sent once, when the
 * LiveData first gets an active observer, and its outcome is posted as an ApiResponse.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold an ApiResponse<T>: " + returnType);
        }
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new CallAdapter<LiveData<ApiResponse<Object>>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <R> LiveData<ApiResponse<Object>> adapt(final Call<R> call) {
                final Call<Object> objectCall = (Call<Object>) call;
                return new LiveData<ApiResponse<Object>>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        if (started.compareAndSet(false, true)) {
                            objectCall.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> c, SsResponse<Object> response) {
                                    postValue(new ApiResponse<>(response));
                                }

                                @Override
                                public void onFailure(Call<Object> c, Throwable t) {
                                    postValue(new ApiResponse<>(t));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}
