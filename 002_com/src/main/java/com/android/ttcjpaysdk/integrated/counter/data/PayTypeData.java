package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.IconTips;
import java.io.Serializable;
import java.util.ArrayList;

/** A sub pay type's data: its card, credit methods, combine pay and discounts. */
public class PayTypeData implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String card_no = "";
    public String card_no_mask = "";
    public String card_type_name = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String mobile_mask = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String identity_verify_way = "";
    public ArrayList<CreditPayMethods> credit_pay_methods = new ArrayList<>();
    public boolean show_combine_pay;
    public VoucherInfo voucher_info = new VoucherInfo();
    public IconTips icon_tips;
    public int card_level;
    public String bank_name = "";
    public String bank_code = "";
    public String card_add_ext = "";
    public String card_type = "";
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
}
