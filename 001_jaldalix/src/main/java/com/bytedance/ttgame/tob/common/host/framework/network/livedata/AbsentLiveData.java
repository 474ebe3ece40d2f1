package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * A LiveData that holds null from the start.
 */
public class AbsentLiveData<T> extends LiveData<T> {
    private AbsentLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
