package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bank offers shown on "my bank cards" (the marketing card): its titles and the banks' offers.
 */
public class CJPayMarketingBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public PromotionTitleInfo promotion_title_info = new PromotionTitleInfo();
    public BankActivityInfo bank_activity_info = new BankActivityInfo();

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }

    public static class PromotionTitleInfo implements CJPayObject, Serializable {
        public String main_title = "";
        public String sub_title = "";
        public boolean if_show_sub_title;
    }

    public static class BankActivityInfo implements CJPayObject, Serializable {
        public ArrayList<CJPaySingleBankActivityInfo> bank_activity_list = new ArrayList<>();
    }
}
