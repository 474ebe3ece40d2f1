/*
 * Loads union tab data through a repository and hands it to views as LiveData. loadTabs asks the
 * repository for the main interface data for the given orientation and observes the result with
 * the fragment as lifecycle owner. It posts either the unwrapped UnionInfo or null into tabData.
 * getTabData returns that same holder, so anything observing it sees the outcome of each load.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main;

import android.app.Application;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.AndroidViewModel;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.support.v4.app.Fragment;
import fennovio.optional.union.UnionInfoRepository;
import fennovio.optional.union.UnionInfo;

public class TabViewModel extends AndroidViewModel {

    /**
     * Receives null after any failed or empty response, so observers must treat null as no data.
     */
    private MutableLiveData<UnionInfo> tabData = new MutableLiveData<>();
    private final UnionInfoRepository repository;

    public TabViewModel(Application application) {
        super(application);
        repository = new UnionInfoRepository();
    }

    public void loadTabs(Fragment fragment, boolean isLandscape) {
        repository.fetchMainInterface(isLandscape).observe(fragment, new Observer<ApiResponse<Response<UnionInfo>>>() {
            @Override
            public void onChanged(ApiResponse<Response<UnionInfo>> response) {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<Response<UnionInfo>> response) {
                // Each null guard comes before the dereference that follows it, so a non-null
                // response whose body or data is null counts as a failure instead of throwing.
                if (response != null && response.isSuccessful() && response.body != null
                        && response.body.data != null) {
                    // postValue can be called from any thread; if several posts happen before the
                    // main thread dispatches, observers receive only the latest value.
                    tabData.postValue(response.body.data);
                } else {
                    tabData.postValue(null);
                }
            }
        });
    }

    public MutableLiveData<UnionInfo> getTabData() {
        return tabData;
    }
}
