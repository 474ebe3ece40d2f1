package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * The host's receiver of notifications a payment web page sends (data and its type).
 */
public interface TTCJPayH5NotificationCallback {
    void onNotification(String data, String type);
}
