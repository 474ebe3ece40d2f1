package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import java.util.concurrent.atomic.AtomicBoolean;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MediatorLiveData;
import jaldalix.android.arch.lifecycle.Observer;

/**
 * A value fetched from the network only: asLiveData emits LOADING, then SUCCESS with the body of the
 * request createCall makes, or ERROR with its message.
 */
public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
    private final AtomicBoolean started = new AtomicBoolean(false);

    private void start() {
        result.setValue(Resource.<T>loading(null));
        final LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, new Observer<ApiResponse<T>>() {
            @Override
            public void onChanged(ApiResponse<T> response) {
                result.removeSource(apiResponse);
                if (response != null && response.isSuccessful()) {
                    result.setValue(Resource.success(processResponse(response)));
                } else {
                    onFetchFailed();
                    result.setValue(Resource.<T>error(response == null ? null : response.errorMessage, null));
                }
            }
        });
    }

    protected void onFetchFailed() {
    }

    protected T processResponse(ApiResponse<T> response) {
        return response.body;
    }

    /** Starts the request on the first call (on the main thread) and answers the same LiveData each time. */
    public LiveData<Resource<T>> asLiveData() {
        if (started.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        }
        return result;
    }

    protected abstract LiveData<ApiResponse<T>> createCall();
}
