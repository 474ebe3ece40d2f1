package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** One bound card. */
public class Card implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String bank_name = "";
    public String bank_code = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String card_no = "";
    public String card_no_mask = "";
    public String card_type = "";
    public String card_type_name = "";
    public int card_level;
    public String icon_url = "";
    public String mobile_mask = "";
    public String msg = "";
    public String mark = "";
    public String status = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String identity_verify_way = "";
    public String card_add_ext = "";
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<UserAgreement> user_agreement = new ArrayList<>();

    /** An agreement the user signs for the card. */
    public static class UserAgreement implements CJPayObject, Serializable {
        public String title = "";
        public String content_url = "";
        public boolean default_choose;
    }
}
