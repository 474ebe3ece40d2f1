package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Pays an order an H5 page hands over ({"data": {"sdk_info": ...}}) through the app it names.
 */
public interface ICJPayThirdPartyPaymentService extends ICJPayService {
    void executePay(Context context, String appId, JSONObject data, ICJPayBasisPaymentService.OnPayResultCallback callback,
                    ICJPayIntegratedCounterService.OnLoadingListener loadingListener);
}
