package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One bank's offer on the marketing card: the bank, its icon, the offer's words, its resource
 * number and the page that tells of it.
 */
public class CJPaySingleBankActivityInfo implements CJPayObject, Serializable {
    public String bankcard_name = "";
    public String icon_url = "";
    public String promotion_desc = "";
    public String resource_no = "";
    public String h5_url = "";
}
