/*
 * Receives third-party authorization results and republishes them as an event.
 * handleIntentForPlatform builds a handler for the "Toutiao" channel and passes it the intent with
 * this object as the response handler; handleResponse then casts the response to a success
 * response and posts it to resultEvent, which observers read through getResultLiveData. Other
 * channels, handleIntent and handleError do nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.AndroidViewModel;
import jaldalix.android.arch.lifecycle.LiveData;
import fennovio.optional.union.ActionListener;
import fennovio.optional.union.AuthModels;
import fennovio.optional.union.AuthResponse;
import fennovio.optional.union.ResponseHandler;
import fennovio.optional.union.ToutiaoAuthFactory;

public class AuthViewModel extends AndroidViewModel implements ResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backs getResultLiveData; filled only by handleResponse.
     */
    private SingleLiveEvent<AuthModels.SuccessResponse> resultEvent = new SingleLiveEvent<>();

    public static boolean enabled = false;


    public AuthViewModel(Application application) {
        super((Application) ZeusTransformUtils.wrapperContextForParams(application, Application.class,
                "jaldalix.plugin.union"));
    }

    public LiveData<AuthModels.SuccessResponse> getResultLiveData() {
        return resultEvent;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    public void handleIntentForPlatform(Intent intent, String channel) {
        if (PatchProxy.proxy(new Object[]{intent, channel}, this, changeQuickRedirect, false,
                "b0a1a13c22b288c809f5833af7302ef8") != null) {
            return;
        }
        // Channels other than "Toutiao", including null, are ignored; calling equals on the
        // literal avoids a null check.
        if ("Toutiao".equals(channel)) {
            ToutiaoAuthFactory.create((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getApplication(),
                    "jaldalix.plugin.union"), Application.class, "jaldalix.plugin.union")).handleIntent(intent, this);
        }
    }

    @Override
    public void handleResponse(AuthResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                "77496bd6d95936376ab94a293c4a1944") != null) {
            return;
        }
        // The response must be an AuthModels.SuccessResponse. It is forwarded unchanged.
        AuthModels.SuccessResponse result = (AuthModels.SuccessResponse) ZeusTransformUtils.preCheckCast(response,
                AuthModels.SuccessResponse.class, "jaldalix.plugin.union");
        // postValue lets the result come from a non-main thread; observers receive it on the main
        // thread.
        resultEvent.postValue(result);
    }

    @Override
    public void handleError(ActionListener request) {

    }
}
