package com.android.ttcjpaysdk.base.network;

/**
 * A request CJPayNetworkManager sent, which its owner may cancel.
 */
public interface ICJPayRequest {
    void cancel();
}
