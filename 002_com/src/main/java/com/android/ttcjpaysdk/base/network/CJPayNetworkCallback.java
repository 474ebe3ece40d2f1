package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/**
 * A CJPay callback that reads success and failure alike in onResponse: the failure info made by
 * CJPayNetworkManager is JSON too, and the response checks tell them apart.
 */
public abstract class CJPayNetworkCallback implements ICJPayCallback {
    @Override
    public void onFailure(JSONObject json) {
        onResponse(json);
    }
}
