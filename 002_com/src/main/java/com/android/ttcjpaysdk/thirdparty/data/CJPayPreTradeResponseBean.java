package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The pre-trade answer the front card list shows: how to show the cashier, the merchant, the pay
 * types (bound cards first), the process, the user, discounts and the result page's settings.
 */
public class CJPayPreTradeResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String result = "";
    public CJPayCheckoutCounterResponseBean.CashdeskShowConf cashdesk_show_conf = new CJPayCheckoutCounterResponseBean.CashdeskShowConf();
    public CJPayMerchantInfo merchant_info = new CJPayMerchantInfo();
    public CJPayPayTypeInfo paytype_info = new CJPayPayTypeInfo();
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public CJPayUserInfo user_info = new CJPayUserInfo();
    public CJPayDiscountInfo discount_info = new CJPayDiscountInfo();
    public CJPayResultPageShowConf result_page_show_conf = new CJPayResultPageShowConf();
}
