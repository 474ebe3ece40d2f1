package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jaldalix.common.host.SdkMonitorManager;

/**
 * The SDK's monitor events, sent through SdkMonitorManager.
 */
public final class GBSDKMonitor {
    private static final String NOT_REACH_HERE = "ensure_not_reach_here";

    private GBSDKMonitor() {
    }

    public static void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric) {
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, null);
    }

    /** Reports a state the code should never reach, with the throwable's stack. */
    public static void ensureNotReachHere(String tag, String message, Throwable throwable) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("tag", tag);
            extra.put("message", message);
            extra.put("stack", throwable == null ? "" : android.util.Log.getStackTraceString(throwable));
        } catch (JSONException ignored) {
            // the keys are plain strings
        }
        SdkMonitorManager.INSTANCE.monitorCommonLog(NOT_REACH_HERE, extra);
    }
}
