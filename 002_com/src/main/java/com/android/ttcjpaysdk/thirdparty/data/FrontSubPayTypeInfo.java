package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One pay method of the front counter's list: its place, texts, state, kind (sub_pay_type) and its data (card, discount).
 */
public class FrontSubPayTypeInfo implements CJPayObject, Serializable {
    public int index;
    public String sub_pay_type = "";
    public String icon_url = "";
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String mark = "";
    public String msg = "";
    public String identity_verify_way = "";
    public PayTypeData pay_type_data = new PayTypeData();

    /** The method's data: the card and its bank, the phone it is bound to, its discount. */
    public static class PayTypeData implements CJPayObject, Serializable {
        public String bank_card_id = "";
        public String bank_code = "";
        public String bank_name = "";
        public String card_no = "";
        public String card_no_mask = "";
        public String card_type = "";
        public String card_add_ext = "";
        public int card_level;
        public String mobile_mask = "";
        public boolean show_combine_pay;
        public VoucherInfo voucher_info = new VoucherInfo();
    }

    /** The discount label a method shows. */
    public static class VoucherInfo implements CJPayObject, Serializable {
        public String vouchers_label = "";
    }
}
