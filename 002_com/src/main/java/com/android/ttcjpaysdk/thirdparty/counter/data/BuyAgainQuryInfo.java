package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * What the result page offers after paying (a coupon to buy again).
 */
public class BuyAgainQuryInfo implements CJPayObject {
    public PaySuccessPageInfo pay_success_page_info = new PaySuccessPageInfo();

    public static class PaySuccessPageInfo implements CJPayObject {
        public String title = "";
        public String desc = "";
        public String desc_highlight = "";
        public String supplement = "";
        public String coupon_id = "";
        public String coupon_type = "";
    }
}
