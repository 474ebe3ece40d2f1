package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * The host's handler for a scheme URL the payment pages ask to open.
 */
public interface TTCJPayOpenSchemeInterface {
    void openScheme(String scheme);
}
