package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * What every bind-card answer carries: its code and message; "MP000000" (member product) and
 * "CD000000" (cashdesk) are success.
 */
public class CJPayBindCardBaseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }
}
