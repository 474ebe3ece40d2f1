package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** The user's bound cards and whether a card can be bound. */
public class QuickPay implements CJPayObject, Serializable {
    public ArrayList<Card> cards = new ArrayList<>();
    public String enable_bind_card = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String mark = "";
    public String status = "";
    public PromotionInfo promotion_info = new PromotionInfo();
    public boolean is_hide_cards;
    public String discount_bind_card_msg = "";

    /** The card promotion shown with the cards. */
    public static class PromotionInfo implements CJPayObject, Serializable {
        public String card_label = "";
        public VoucherInfo voucher_info = new VoucherInfo();
        public VoucherInfo plat_voucher_info = new VoucherInfo();
        public String card_banner = "";
        public String card_banner_button_label = "";
        /** What the banner's button does: 1 look at the cards, 2 pay with a new card, 3 switch to switch_bank_card_id. */
        public String card_banner_button_flag = "";
        public String switch_bank_card_id = "";
    }
}
