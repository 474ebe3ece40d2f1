package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * A one-time password generated from the fingerprint key.
 */
public class CJPayOneTimePwd implements CJPayObject {
    public String serial_num = "";
    public String token_code = "";
}
