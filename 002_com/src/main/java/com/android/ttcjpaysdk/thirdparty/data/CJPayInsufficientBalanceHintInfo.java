package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * When the chosen method lacks funds: the texts to show and the pay method recommended instead.
 */
public class CJPayInsufficientBalanceHintInfo implements CJPayObject, Serializable {
    public String msg = "";
    public String status_msg = "";
    public String sub_status_msg = "";
    public String button_text = "";
    public String sub_button_text = "";
    public ArrayList<String> voucher_bank_icons = new ArrayList<>();
    public FrontSubPayTypeInfo rec_pay_type = new FrontSubPayTypeInfo();
}
