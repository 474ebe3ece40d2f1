package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The credit pay method and its instalment choices.
 */
public class CJPayCreditPay implements CJPayObject {
    public String status = "";
    public String msg = "";
    public ArrayList<CJPayCreditItem> credit_pay_methods = new ArrayList<>();
}
