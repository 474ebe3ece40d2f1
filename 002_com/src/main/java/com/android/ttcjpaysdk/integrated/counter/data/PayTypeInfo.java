package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

/** The wallet's channels: which are offered, the balance, the cards, the sub pay types. */
public class PayTypeInfo implements CJPayObject, Serializable {
    public ArrayList<String> pay_channels = new ArrayList<>();
    public String default_pay_channel = "";
    public Balance balance = new Balance();
    public QuickPay quick_pay = new QuickPay();
    public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();

    /** The wallet balance. */
    public static class Balance implements CJPayObject, Serializable {
        public String status = "";
        public long balance_amount;
        public String title = "";
        public String sub_title = "";
        public String icon_url = "";
        public String mark = "";
        public String msg = "";
        public String need_pwd = "";
        public String mobile_mask = "";
        public String tt_mark = "";
        public String tt_title = "";
        public String tt_sub_title = "";
        public String tt_icon_url = "";
        public String identity_verify_way = "";
    }
}
