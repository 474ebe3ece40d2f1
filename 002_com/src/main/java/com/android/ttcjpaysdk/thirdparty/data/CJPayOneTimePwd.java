package com.android.ttcjpaysdk.thirdparty.data;


import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

/**
 * A one-time password generated from the fingerprint key.
 */
public class CJPayOneTimePwd implements CJPayObject {
    public String serial_num = "";
    public String token_code = "";
    public String pwd_type = "";

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
