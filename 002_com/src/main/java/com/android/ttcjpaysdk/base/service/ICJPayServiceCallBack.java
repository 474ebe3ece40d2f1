package com.android.ttcjpaysdk.base.service;

/**
 * Told the result code of a flow another module ran for the caller (card binding: "1" done,
 * "0" not).
 */
public interface ICJPayServiceCallBack {
    void onResult(String result);
}
