package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

/** The sub pay types the wallet lists, with their banner and discounts. */
public class SubPayTypeSumInfo implements CJPayObject, Serializable {
    public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    public HomePageBanner home_page_banner = new HomePageBanner();
    public String home_page_guide_text = "";
    public String sub_pay_type_page_subtitle = "";
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public ZoneSplitInfo zone_split_info;

    /** The banner on the cashier's first page. */
    public static class HomePageBanner implements CJPayObject, Serializable {
        public String banner_text = "";
        public String btn_action = "";
    }

    /** The list split in two zones: after the bound cards, an entry to pay with another (new) card. */
    public static class ZoneSplitInfo implements CJPayObject, Serializable {
        public SubPayTypeInfo other_card_info = new SubPayTypeInfo();
    }
}
