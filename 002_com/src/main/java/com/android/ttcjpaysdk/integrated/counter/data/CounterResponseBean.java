package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

/** The integrated counter's trade-create answer: the trade, merchant, how the cashier shows, and the pay types offered (in their order). */
public class CounterResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Data data = new Data();
    public String process = "";
    public String source = "";
    private int payItemsShowNum;
    public boolean isResponseOk() {
        return "CD000000".equals(code);
    }
    /** How many pay types the first page shows (0: all). */
    public int getPayItemsShowNum() {
        return payItemsShowNum;
    }

    /** The answer's body. */
    public static class Data implements CJPayObject, Serializable {
        public CashDeskShowConf cashdesk_show_conf = new CashDeskShowConf();
        public TradeInfo trade_info = new TradeInfo();
        public MerchantInfo merchant_info = new MerchantInfo();
        public UserInfo user_info = new UserInfo();
        public ArrayList<TypeItems> paytype_items = new ArrayList<>();
        public ArrayList<String> sorted_ptcodes = new ArrayList<>();
        /** The pay type chosen first (the game's new look marks it). */
        public String default_ptcode = "";
        public JSONObject fe_metrics;
    }

    /** How the cashier shows: button text, style, count-down, colours, help. */
    public static class CashDeskShowConf implements CJPayObject, Serializable {
        public String confirm_btn_desc = "";
        public String half_screen_upper_msg = "";
        public long left_time_s;
        public long remain_time_s;
        public int result_page_show_style;
        public int show_style;
        public boolean whether_show_left_time;
        public Theme theme = new Theme();
        public HelpInfo help_info = new HelpInfo();
    }

    /** The cashier's colours. */
    public static class Theme implements CJPayObject, Serializable {
        public String amount_color = "";
        public String pay_type_msg_color = "";
        public String trade_name_color = "";
    }

    /** Customer service contacts. */
    public static class HelpInfo implements CJPayObject, Serializable {
        public String content = "";
        public String qq = "";
        public String tel = "";
        public boolean show_help;
    }

    /** The trade being paid. */
    public static class TradeInfo implements CJPayObject, Serializable {
        public String trade_no = "";
        public String out_trade_no = "";
        public String trade_name = "";
        public long amount;
        public long trade_amount;
        public String ptcode = "";
        /** The trade's state on a query: INIT, PROCESSING, SUCCESS, FAIL or TIMEOUT. */
        public String trade_status = "";
        public String trade_status_desc_msg = "";
        public StatInfo stat_info = new StatInfo();
    }

    /** Where the trade comes from. */
    public static class StatInfo implements CJPayObject, Serializable {
        public String scene = "";
    }

    /** The merchant of the trade. */
    public static class MerchantInfo implements CJPayObject, Serializable {
        public String merchant_id = "";
        public String app_id = "";
    }
}
