package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Opens the user's bank card list.
 */
public interface ICJPayFrontMyBankCardService extends ICJPayService {
    void startFrontMyBankCard(Context context, JSONObject hostInfo);
}
