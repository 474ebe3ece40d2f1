package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySecureRequestParams;

import java.io.Serializable;

/**
 * The card to sign again (supplementary sign) and its order: card id and number, bank, the phone
 * the bank knows, route and merchant.
 */
public class CJPaySSUpdateCardInfoBean implements CJPayObject, Serializable {
    public String sign_order_no = "";
    public String smch_id = "";
    public String pay_uid = "";
    public String bank_card_id = "";
    public String bank_name = "";
    public String card_no = "";
    public String bank_mobile_no = "";
    public String pay_route_id = "";
    public boolean is_need_card_info;
    public transient CJPaySecureRequestParams secure_request_params;
}
