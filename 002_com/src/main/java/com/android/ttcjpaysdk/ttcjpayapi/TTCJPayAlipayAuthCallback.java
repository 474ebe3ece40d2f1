package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * Receives the fields of an Alipay authorization result.
 */
public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> map);
}
