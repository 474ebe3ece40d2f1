package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/**
 * Receives the JSON body of a CJPay request, or the failure info CJPayNetworkManager made for it.
 */
public interface ICJPayCallback {
    void onResponse(JSONObject json);

    void onFailure(JSONObject json);
}
