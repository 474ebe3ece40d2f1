package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the front card list (choose a bound card to pay with, or add one) and keeps the caller's
 * callback, which the list's pages tell of the chosen card and of closing.
 */
public interface ICJPayFrontCardListService extends ICJPayService {
    ICJPayFrontCardListCallBack getFrontCardCallBack();

    /**
     * Opens the list for the host: fromType and enterFrom tell where it opens from, the amount and
     * the card shown as chosen, processInfo and preTradeResponse (when the caller already holds
     * it) feed the list, hostInfo is the host's CJPayHostInfo as JSON.
     */
    void startFrontCardList(Activity activity, int fromType, int enterFrom, String amount, String selectedCardId, String cardTip,
            JSONObject processInfo, JSONObject preTradeResponse, JSONObject hostInfo, ICJPayFrontCardListCallBack callBack);

    void release();

    String getPackageName();

    /** What the card list tells its caller. */
    interface ICJPayFrontCardListCallBack {
        /** A card was chosen (type 0) or added (type 1); result describes it. */
        void onCardListResult(JSONObject result, int type);

        void onClose();

        /** The caller's log parameters, added to the list's events. */
        JSONObject getCommonParams();
    }
}
