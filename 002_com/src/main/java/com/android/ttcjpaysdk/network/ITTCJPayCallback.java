package com.android.ttcjpaysdk.network;

import org.json.JSONObject;

/**
 * Receives a JSON reply, or the JSON description of a failure.
 */
public interface ITTCJPayCallback {
    void onResponse(JSONObject json);

    void onFailure(JSONObject json);
}
