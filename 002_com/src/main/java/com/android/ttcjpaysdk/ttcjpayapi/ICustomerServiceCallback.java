package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * The host's customer service entry on the counter: whether it shows, and what a click does.
 */
public interface ICustomerServiceCallback {
    boolean isVisible();

    void onClick();
}
