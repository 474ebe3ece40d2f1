package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;

/**
 * Signs the user in to the payment service without asking them (the host's login), so a request
 * the server refused as logged out can be sent again.
 */
public interface ICJPayLoginService extends ICJPayService {
    void senselessLogin(Context context, String merchantId, String appId, String did, String aid, String tagAid,
                        String loginMode, String loginExt, String trackPage, String from, String trackDetail,
                        ITTCJPayCallback callback);

    void senselessLogin(Context context, String merchantId, String appId, String did, String aid, String tagAid,
                        String loginMode, String loginExt, String trackPage, String from, String trackDetail,
                        ICJPaySenselessLoginCallback callback);

    void senselessCheckAndLogin(Context context, String merchantId, String appId, String did, String aid,
                                String trackPage, String from, String trackDetail, ICJPaySenselessLoginCallback callback);

    interface ICJPaySenselessLoginCallback {
        void callback(boolean success, String msg);
    }
}
