package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Starts the bind-card flows from outside the counter (card list, my bank cards, independent
 * binding) and keeps the caller's callback for the pages that finish them.
 */
public interface ICJPayFrontBindCardService extends ICJPayService {
    ICJPayFrontBindCardCallBack getFrontBindCallBack();

    void startFrontBindCardProcess(Activity activity, JSONObject bindCardInfo, String teaSourceName, int sourceType, int sourceParams,
            JSONObject extParam, boolean isNeedH5BindCard, ICJPayFrontBindCardCallBack frontBindCardCallBack);

    void startMyBankCardBindCardProcess(Activity activity, boolean shouldShowBindCardIncentive, String uid, String uidCString,
            int sourceParams, JSONObject extParam, ICJPayFrontBindCardCallBack frontBindCardCallBack);

    void startIndependentFrontBindCardProcess(Activity activity, boolean shouldShowBindCardIncentive, String scene, String checkParams,
            String source, int sourceParams, JSONObject extParam);

    void release();

    String getPackageName();
}
