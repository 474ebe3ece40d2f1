package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/**
 * Receives the payment SDK's monitor events (name, category, metric, extra).
 */
public interface TTCJPayMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
