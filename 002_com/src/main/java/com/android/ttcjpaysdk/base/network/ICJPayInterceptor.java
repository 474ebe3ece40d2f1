package com.android.ttcjpaysdk.base.network;

/**
 * A host's watcher of the payment SDK's replies: told each response (its headers) after the
 * request went out, on either network path.
 */
public interface ICJPayInterceptor {
    void intercept(ICJPayResponse response);
}
