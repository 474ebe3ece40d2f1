package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.os.Bundle;
import jaldalix.android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Card binding: the flows that bind a bank card (from a payment, the card list, my cards, on its
 * own), the one-key bind page, and the counter's callback while a payment binds a new card.
 */
public interface ICJPayBindCardService extends ICJPayService {
    /** The onCallBack type of a binding started because the balance was insufficient. */
    String BIND_CARD_TYPE_FROM_INSUFFICIENT_BALANCE = "bind_card_from_insufficient_balance";

    /** Where a binding was started from; mType is the number logs and bundles carry. */
    enum SourceType {
        Null(0, ""),
        Pay(1, "pay"),
        FrontPay(2, "front_pay"),
        CardList(3, "card_list"),
        Charge(4, "charge"),
        ChargeMain(5, "charge_main"),
        MyBindCard(6, "my_bind_card"),
        MyBindCardTwo(7, "my_bind_card_two"),
        IndependentBindCard(8, "independent_bind_card"),
        WithDraw(9, "withdraw"),
        WithDrawMain(10, "withdraw_main");

        public final int mType;
        public final String mDesc;

        SourceType(int type, String desc) {
            this.mType = type;
            this.mDesc = desc;
        }
    }

    /** The counter's form of the new-card callback: told the binding's result. */
    interface IPayNewCardCallback extends ICJPayNewCardCallback {
        void onPayNewCardCallback(String resultCode, String resultStr, String cardNo, Bundle para);

        @Override
        default JSONObject getPayNewCardConfigs() {
            return null;
        }

        @Override
        default void showLoading(boolean isShow) {
        }
    }

    void startBindCardProcess(Activity activity, JSONObject bindCardResponse, SourceType bindCardSource,
                              String bindSource, String bindSourceDetail, JSONObject hostInfo,
                              ICJPayServiceCallBack callBack);

    void startFrontBindCardProcess(Activity activity, JSONObject bindCardResponse, String phoneNumber,
                                   SourceType bindCardSource, int bindSourceType, JSONObject hostInfo,
                                   boolean needAuthGuide, ICJPayServiceCallBack callBack);

    void startMyBankCardBindCardProcess(Activity activity, boolean hasRealName, String bindSource,
                                        String bindSourceDetail, SourceType cjSource, JSONObject hostInfo,
                                        ICJPayServiceCallBack callBack);

    void startIndependentBindCardProcess(Activity activity, boolean hasRealName, String smchId, String smAppId,
                                         String bindSource, SourceType cjSource, JSONObject hostInfo);

    Fragment getQuickBindCardFragment(Activity activity, JSONObject oneKeyBindCardInfo, SourceType cjSource,
                                      boolean isHasRealName, boolean isNeedCardInfo, boolean isHasPwd,
                                      String mobileMask, String smchId, boolean needAuthGuide, JSONObject hostInfo);

    void setPayNewCardCallback(ICJPayNewCardCallback newCardCallback);

    void setSourceForMyCards(String bindSource);

    void release();

    String getPackageName();
}
