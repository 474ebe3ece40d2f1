package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The trade the counter pays: numbers, name, amounts and status text.
 */
public class CJPayTradeInfo implements CJPayObject {
    public String trade_no = "";
    public String out_trade_no = "";
    public String trade_name = "";
    public long trade_amount;
    public long pay_amount;
    public String pay_type = "";
    public String ptcode = "";
    public String trade_status = "";
    public String trade_status_desc_msg = "";
    public String credit_pay_installment_desc = "";
    public boolean is_pay_new_card;
    public ArrayList<CJPayCombinePayInfo> combine_pay_fund_list = new ArrayList<>();

    /** One part of a combined payment (balance plus card). */
    public static class CJPayCombinePayInfo implements CJPayObject {
        public String fund_type = "";
        public long fund_amount;
        public String fund_type_desc = "";
        public String fund_amount_desc = "";
    }
}
