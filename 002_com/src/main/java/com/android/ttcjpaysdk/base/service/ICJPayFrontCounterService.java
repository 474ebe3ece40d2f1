package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Opens the checkout counter for a trade the caller created: the trade response (JSON), the
 * host's info, and how a card bound on the way is handled.
 */
public interface ICJPayFrontCounterService extends ICJPayService {
    void startFrontCheckoutCounterActivity(Context context, String checkoutResponseBeanStr, JSONObject hostInfoBean,
                                           String bindCardSource, String bindCardInfo, boolean disMissAfterBindCard);

    String getPackageName();
}
