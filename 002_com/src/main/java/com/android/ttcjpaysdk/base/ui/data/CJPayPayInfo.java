package com.android.ttcjpaysdk.base.ui.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What a payment costs as shown to the user: amount, discount and instalments.
 */
public class CJPayPayInfo implements CJPayObject {
    public String business_scene = "";
    public String bank_card_id = "";
    public String real_trade_amount = "";
    public long real_trade_amount_raw;
    public String origin_trade_amount = "";
    public String voucher_type = "";
    public String voucher_msg = "";
    public ArrayList<String> voucher_no_list = new ArrayList<>();
    public boolean has_random_discount;
    public boolean is_credit_activate;
    public String credit_activate_url = "";
    public String credit_pay_installment = "";
    public String pay_amount_per_installment = "";
    public String origin_fee_per_installment = "";
    public String real_fee_per_installment = "";
    public String decision_id = "";
    public String pay_name = "";
    public String pay_icon = "";
    public String trade_desc = "";
    public RetainInfo retain_info;
}
