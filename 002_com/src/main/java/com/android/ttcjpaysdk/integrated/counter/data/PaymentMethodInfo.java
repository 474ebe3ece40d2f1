package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.IconTips;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

/** One pay method as the counter lists it (a pay type, the balance, a card, a new card, credit), made from the trade-create answer. */
public class PaymentMethodInfo implements CJPayObject, Serializable {
    public String paymentType = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String sub_title_icon = "";
    public String status = "";
    public String icon_url = "";
    public String mark = "";
    public String msg = "";
    public String card_no = "";
    public String card_no_mask = "";
    public String card_type_name = "";
    public int card_level;
    public String bank_card_id = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String mobile_mask = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String identity_verify_way = "";
    public String card_add_ext = "";
    public String sub_pay_type = "";
    public String tt_mark = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_sub_title_icon = "";
    public String tt_icon_url = "";
    public boolean isChecked;
    public boolean isShowLoading;
    public boolean is_hide_cards;
    public boolean is_hide_merge_guide_section;
    public int index;
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<Card.UserAgreement> user_agreement = new ArrayList<>();
    public ArrayList<String> mark_array = new ArrayList<>();
    public PayTypeData pay_type_data;
    public Card card = new Card();
    public JSONObject retainInfo;
    public ArrayList<PaymentMethodInfo> subMethodInfo;
    public boolean show_combine_pay;
    public IconTips icon_tips;
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    /** A card the user must activate first (card level 2). */
    public boolean isCardInactive() {
        return card_level == 2;
    }

    /** A card that can pay now (status 1). */
    public boolean isCardAvailable() {
        return "1".equals(status);
    }
}
