package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySignCardMap;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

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

    public boolean isResponseOK() {
        return "CD000000".equals(code);
    }
}
