/*
 * Adapts a TTNet string call to an ICJPayCallback without retrying. A body that parses as a JSON
 * object goes to onResponse. A null response, null body, unparseable body or transport failure
 * each go to onFailure with failure info built from baseUrl alone. Results are delivered directly
 * on the calling thread, not posted to a handler.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CJPayNetworkManagerTTNetStringCallback implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When this is null, every outcome is ignored.
     */
    final ICJPayCallback callback;

    final String baseUrl;

    CJPayNetworkManagerTTNetStringCallback(ICJPayCallback iCJPayCallback, String str) {
        // The callback stored here is the ZeusTransformUtils result for the argument.
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(iCJPayCallback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.baseUrl = str;
    }

    public void onResponse(Call<String> call, SsResponse<String> response) {
        // The body of this method runs only when PatchProxy.proxy returns null.
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "37821a92fa21ef7a4e8f4e88e622fedb") == null) {
            call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
            if (this.callback != null) {
                // Checked before the cast, so a missing response or body reports failure instead
                // of throwing.
                if (response == null || response.body() == null) {
                    this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
                    return;
                }
                try {
                    // A body of "{}" gives an empty JSONObject to onResponse. A JSON array such as
                    // "[1]" throws JSONException and becomes a failure.
                    this.callback.onResponse(new JSONObject((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                } catch (JSONException e) {
                    // Neither the HTTP code nor the body is passed on, unlike a parse failure in
                    // the body callback.
                    this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
                }
            }
        }
    }

    public void onFailure(Call<String> call, Throwable th) {
        if (PatchProxy.proxy(new Object[]{call, th}, this, changeQuickRedirect, false, "ef576895462eead2aa0d823d35da05d1") == null) {
            call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
            if (this.callback != null) {
                // The throwable is not used, so every transport failure looks the same to the
                // caller.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
            }
        }
    }
}
