package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * A bank card campaign (a discount label shown with the card).
 */
public class CJPayCampaign implements CJPayObject {
    public String campaign_no = "";
    public String label = "";
    public int campaign_type;
    public String card_type = "";
    public String front_bank_code = "";
}
