package com.android.ttcjpaysdk.base.service;

/**
 * Receives a service's result: its JSON text and, where there is one, binary data (an image).
 */
public interface ICJPayServiceRetCallBack {
    void onResult(String result, byte[] data);
}
