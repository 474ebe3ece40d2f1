package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySignCardMap;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONObject;

/**
 * The answer to re-signing a card: the sign order, the user and the card to sign again.
 */
public class CJPayCardSignResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public String sign_no = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public CJPaySignCardMap sign_info = new CJPaySignCardMap();
    public CJPayUserInfo user_info = new CJPayUserInfo();
    public CJPayCard card = new CJPayCard();
    /** The agreements the user signs with the SMS code. */
    public ArrayList<CJPayUserAgreement> agreement = new ArrayList<>();

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }

    public boolean isResponseOK() {
        return "CD000000".equals(code);
    }
}
