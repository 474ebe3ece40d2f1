/*
 * Receives the result of the senseless login started by CJPayNetworkManagerHSGetReplyTask. A code
 * of 0 re-runs the original GET through the task's request. Every other outcome, including a login
 * failure, delivers the first response's parsed data through postResult with the task's baseUrl
 * and callback.
 */
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CJPayNetworkManagerHSGetLoginCallback implements ITTCJPayCallback
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * parent supplies the request to retry and, through outer, the baseUrl and callback. data is
     * the parsed body that triggered the login.
     */
    final CJPayNetworkManagerHSGetReplyTask parent;
    final JSONObject data;

    CJPayNetworkManagerHSGetLoginCallback(final CJPayNetworkManagerHSGetReplyTask parent, final JSONObject data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void onResponse(final JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "ca194e83e26f7859ee8513d6f584f200") != null) {
            return;
        }
        // optInt returns 0 when code is absent, so a login result without a code also retries.
        if (jsonObject.optInt("code") == 0) {
            this.parent.req.executeGetRequest();
        }
        else {
            // Any other result hands the first response's data to postResult unchanged.
            CJPayNetworkManager.postResult(this.parent.outer.baseUrl, this.parent.outer.callback, this.data);
        }
    }
    
    @Override
    public void onFailure(final JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "7340a6b42e9dda55eeaea7b3bdff1be6") != null) {
            return;
        }
        // A failed login does not retry, and the caller still gets the response that asked for the
        // login.
        CJPayNetworkManager.postResult(this.parent.outer.baseUrl, this.parent.outer.callback, this.data);
    }
}
