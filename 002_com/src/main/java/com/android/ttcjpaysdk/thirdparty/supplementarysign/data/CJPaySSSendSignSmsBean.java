package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The answer to "send the signing SMS" for a supplementary sign: the token that goes back with
 * the code.
 */
public class CJPaySSSendSignSmsBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String sms_token = "";

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }
}
