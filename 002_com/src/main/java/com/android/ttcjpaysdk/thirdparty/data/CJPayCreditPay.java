package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The credit pay method and its instalment choices.
 */
public class CJPayCreditPay implements CJPayObject {
    public String status = "";
    public String msg = "";
    public ArrayList<CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();

    /** One instalment choice: its status ("1" usable) and the item the trade is confirmed with. */
    public static class CJPayCreditPayMethods extends CJPayCreditItem {
        public String status = "";
    }
}
