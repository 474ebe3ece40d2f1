package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Opens the card re-sign (supplementary sign) pages, and hands them the opener's callback.
 */
public interface ICJPaySupplementarySignService extends ICJPayService {
    void startUpdateCardInfoActivity(Context context, JSONObject cardSignInfo, JSONObject hostInfo,
                                     ICJPaySupplementarySignCallBack callBack);

    ICJPaySupplementarySignCallBack getCallBack();

    void release();
}
