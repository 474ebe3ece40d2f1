package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Opens the balance recharge page.
 */
public interface ICJPayRechargeService extends ICJPayService {
    void startCJPayRechargeActivity(Context context, JSONObject hostInfo);
}
