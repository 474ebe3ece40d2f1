package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The card a trade is confirmed with.
 */
public class CJPayCardItem implements CJPayObject {
    public String bank_card_id = "";
}
