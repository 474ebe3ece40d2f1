package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The answer to re-signing a card.
 */
public class CJPayCardSignResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String sign_no = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();

    public boolean isResponseOK() {
        return "CD000000".equals(code);
    }
}
