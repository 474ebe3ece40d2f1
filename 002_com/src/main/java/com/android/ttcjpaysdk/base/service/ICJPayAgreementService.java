package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Shows agreements (their JSON list) in a panel of the given height.
 */
public interface ICJPayAgreementService extends ICJPayService {
    void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height, boolean showNextBtn, Object listener);

    void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height, boolean showNextBtn,
                                               boolean isFullScreen, Object listener);
}
