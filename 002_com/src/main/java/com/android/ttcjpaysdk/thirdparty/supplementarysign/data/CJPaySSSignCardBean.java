package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import org.json.JSONObject;

/**
 * The answer to signing the card with the SMS code: the signed card, or a button info telling why
 * not.
 */
public class CJPaySSSignCardBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CardInfo card_info = new CardInfo();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }

    public static class CardInfo implements CJPayObject {
        public String bank_card_id = "";
        public String bank_name = "";
        public String card_type = "";
        public String card_no_mask = "";

        public JSONObject toJson() {
            return CJPayJsonParser.toJsonObject(this);
        }
    }
}
