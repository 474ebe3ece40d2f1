package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import org.json.JSONObject;

/** The pay channel's data after the integrated counter's confirm: trade, merchant, user, the wallet's pay types and how to pay. */
public class ChannelData implements CJPayObject, Serializable {
    public CounterResponseBean.MerchantInfo merchant_info = new CounterResponseBean.MerchantInfo();
    public CounterResponseBean.TradeInfo trade_info = new CounterResponseBean.TradeInfo();
    public UserInfo user_info = new UserInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public NopwdGuideInfo nopwd_guide_info = new NopwdGuideInfo();
    public PayInfo pay_info = new PayInfo();
    public JSONObject process_info;

    /** Whether paying without password is offered. */
    public static class NopwdGuideInfo implements CJPayObject, Serializable {
        public boolean need_guide;
        public boolean is_checked;
    }

    /** What is paid and how. */
    public static class PayInfo implements CJPayObject, Serializable {
        public String credit_pay_installment = "";
        public String decision_id = "";
        public boolean has_random_discount;
        public String real_trade_amount = "";
        public String voucher_type = "";
    }
}
