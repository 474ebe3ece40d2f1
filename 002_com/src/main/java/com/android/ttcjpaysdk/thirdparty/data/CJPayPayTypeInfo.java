package com.android.ttcjpaysdk.thirdparty.data;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The pay methods a trade offers: balance, bank cards (quick pay), credit, their order and the default one.
 */
public class CJPayPayTypeInfo implements CJPayObject {
    public CJPayBalance balance = new CJPayBalance();
    public QuickPay quick_pay = new QuickPay();
    public CJPayCreditPay credit_pay = new CJPayCreditPay();
    public String default_pay_channel = "";
    public ArrayList<String> pay_channels = new ArrayList<>();
    public int show_channel_num;

    /** The bank card method: the bound cards, cards with discounts and whether a card may be added. */
    public static class QuickPay implements CJPayObject {
        public ArrayList<CJPayCard> cards = new ArrayList<>();
        public ArrayList<CJPayCard> discount_banks = new ArrayList<>();
        public String mark = "";
        public String msg = "";
        public String status = "";
        public String enable_bind_card = "";
        public String enable_bind_card_msg = "";
        public String discount_bind_card_msg = "";
        public String tt_mark = "";
        public String tt_title = "";
        public String tt_sub_title = "";
        public String tt_icon_url = "";
    }
}
