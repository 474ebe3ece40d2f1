package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The host's observer of one payment: its result, its web view, monitor and log events.
 */
public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onWebViewInit(WeakReference<WebView> webView);

    void onMonitor(String eventName, int code, JSONObject json);

    void onEvent(String eventName, Map<String, String> params);
}
