package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Opens the balance withdraw page.
 */
public interface ICJPayWithdrawService extends ICJPayService {
    void startCJPayWithdrawActivity(Context context, JSONObject hostInfo);
}
