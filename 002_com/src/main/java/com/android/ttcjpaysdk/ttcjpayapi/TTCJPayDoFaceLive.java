package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import java.util.Map;

/**
 * The host's live face check: runs it for the given biz data and answers with a JSON result.
 */
public interface TTCJPayDoFaceLive {
    void doFaceLive(Activity activity, Map<String, String> bizData, TTCJPayFaceLiveCallback callback);

    interface TTCJPayFaceLiveCallback {
        void onResult(org.json.JSONObject json);
    }
}
