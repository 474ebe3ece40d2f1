package com.android.ttcjpaysdk.base.network.okhttp;

/**
 * Sends CJPayHSINetRequests: form or JSON posts, sync or async, GETs; cancels by tag or all.
 */
public interface CJPayHSINetProvider {
    void addRequest(CJPayHSINetRequest request, boolean sync);

    void addRequest(CJPayHSINetRequest request, boolean sync, boolean asJson);

    void addRequest(CJPayHSINetRequest request);

    void addGetRequest(CJPayHSINetRequest request);

    void cancel(Object tag);

    void stopAll();
}
