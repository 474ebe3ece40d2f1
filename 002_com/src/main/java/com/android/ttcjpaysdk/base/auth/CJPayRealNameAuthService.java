package com.android.ttcjpaysdk.base.auth;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the real-name authorization page; the page reports its outcome through
 * realNameAuthCallback, and reads the caller's host info here.
 */
public class CJPayRealNameAuthService implements ICJPayRealNameAuthService {
    public static TTCJPayRealNameAuthCallback realNameAuthCallback;
    private static CJPayHostInfo hostInfo;

    public static CJPayHostInfo getHostInfo() {
        return hostInfo;
    }

    /**
     * authParams is JSON with merchantId, appId, theme, scene and style; the callback hears the
     * outcome as {"code": the AuthResult name}.
     */
    @Override
    public void startCJPayRealNameAuthActivity(Activity activity, String authParams, String logData,
                                               final IRealNameAuthCallback callback, JSONObject hostInfoJson) {
        hostInfo = CJPayHostInfo.toBean(hostInfoJson);
        realNameAuthCallback = new TTCJPayRealNameAuthCallback() {
            @Override
            public void onAuthResult(AuthResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("code", result == null ? "" : result.name());
                } catch (JSONException ignored) {
                }
                callback.onResult(json);
            }
        };
        if (activity != null) {
            activity.startActivity(CJPayRealNameAuthActivity.Companion.getIntent(activity, authParams == null ? "" : authParams, logData == null ? "" : logData));
        }
    }

    @Override
    public void startCJPayRealNameByInfo(Activity activity, String authInfo, TTCJPayRealNameAuthCallback callback,
                                         JSONObject hostInfoJson, JSONArray activityInfo) {
        hostInfo = CJPayHostInfo.toBean(hostInfoJson);
        realNameAuthCallback = callback;
        if (activity != null) {
            activity.startActivity(CJPayRealNameAuthActivity.Companion.getIntent(activity, authInfo == null ? "" : authInfo, activityInfo));
        }
    }
}
