package com.android.ttcjpaysdk.thirdparty.front.cardlist;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCardListService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.utils.CJPayFrontCardListManager;

import org.json.JSONObject;

/**
 * The front card list service: keeps the host's info and callback, and opens the list through
 * CJPayFrontCardListManager (from the pre-trade answer the caller holds, or by fetching one).
 */
public class CJPayFrontCardlistProvider implements ICJPayFrontCardListService {
    public static CJPayHostInfo hostInfo;
    private ICJPayFrontCardListCallBack frontCardCallBack;

    @Override
    public ICJPayFrontCardListCallBack getFrontCardCallBack() {
        return frontCardCallBack;
    }

    @Override
    public void startFrontCardList(Activity activity, int fromType, int enterFrom, String amount, String selectedCardId, String cardTip,
            JSONObject processInfo, JSONObject preTradeResponse, JSONObject hostInfo, final ICJPayFrontCardListCallBack callBack) {
        CJPayFrontCardlistProvider.hostInfo = CJPayHostInfo.toBean(hostInfo);
        this.frontCardCallBack = callBack;
        CJPayFrontCardListManager.fetchFrontCardListParams(activity, fromType, enterFrom, amount, selectedCardId, cardTip, null,
                processInfo, preTradeResponse, new ICJPayServiceCallBack() {
                    @Override
                    public void onResult(String result) {
                        // "0": the list could not be opened, so for the caller it closed at once.
                        if ("0".equals(result) && callBack != null) {
                            callBack.onClose();
                        }
                    }
                });
    }

    @Override
    public void release() {
        frontCardCallBack = null;
    }

    @Override
    public String getPackageName() {
        return "com.android.ttcjpaysdk.thirdparty.front.cardlist";
    }
}
