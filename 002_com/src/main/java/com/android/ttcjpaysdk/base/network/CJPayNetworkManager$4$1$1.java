/*
 * Reacts to the reply of a follow-up call made for a pending request. A reply with code 0 re-runs
 * the request held by the parent; any other reply, or a failure, hands the stored data to
 * CJPayNetworkManager.postResult with the owner's baseUrl and callback.
 */
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Login callback that either re-executes the parent request or hands the original data to
 * postResult.
 */
public class CJPayNetworkManager$4$1$1 implements ITTCJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayNetworkManager$4$1 parent;
    /**
     * This stored data is what gets delivered when the request is not re-run, not the JSON
     * received by this callback.
     */
    final JSONObject data;

    CJPayNetworkManager$4$1$1(CJPayNetworkManager$4$1 parent, JSONObject data) {
        this.parent = parent;
        this.data = data;
    }

    public void onResponse(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "cd5d4918fab38cace61928c5194488dc") == null) {
            // Only code exactly 0 re-runs the request. A reply with no "code" reads as 0 through
            // optInt, so it re-runs as well.
            if (jSONObject.optInt("code") == 0) {
                this.parent.req.execute(false, true);
                return;
            }
            CJPayNetworkManager.postResult(this.parent.owner.baseUrl, this.parent.owner.callback, this.data);
        }
    }

    public void onFailure(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "0a766a88e0620f5bc4356997abb2b17c") == null) {
            CJPayNetworkManager.postResult(this.parent.owner.baseUrl, this.parent.owner.callback, this.data);
        }
    }
}
