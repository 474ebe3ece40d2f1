package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The merchant and app a trade belongs to.
 */
public class CJPayMerchantInfo implements CJPayObject {
    public String merchant_id = "";
    public String app_id = "";
    public String app_name = "";
    public String jh_merchant_id = "";
    public String merchant_name = "";
    public String out_order_no = "";
}
