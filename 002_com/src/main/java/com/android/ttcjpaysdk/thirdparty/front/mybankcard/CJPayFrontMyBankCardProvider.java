package com.android.ttcjpaysdk.thirdparty.front.mybankcard;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayMyBankCardManager;

import org.json.JSONObject;

/**
 * The "my bank cards" service: keeps the host's info and opens the bank card list (fetched first)
 * through CJPayMyBankCardManager.
 */
public class CJPayFrontMyBankCardProvider implements ICJPayFrontMyBankCardService {
    public static CJPayHostInfo hostInfo;

    /** Opens the list from an activity; from any other context the host is told it failed (112). */
    public void startFrontMyBankCard(Context context, JSONObject hostInfo) {
        CJPayFrontMyBankCardProvider.hostInfo = CJPayHostInfo.toBean(hostInfo);
        if (!(context instanceof Activity)) {
            CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
            return;
        }
        CJPayMyBankCardManager.fetchMyBankCardParams((Activity) context, new ICJPayServiceCallBack() {
            @Override
            public void onResult(String result) {
                if ("0".equals(result)) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                }
            }
        });
    }

    public String getPackageName() {
        return "com.android.ttcjpaysdk.thirdparty.front.mybankcard";
    }
}
