package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The request that sends the SMS verification code.
 */
public class CJPaySendSmsBizContentParams implements CJPayObject {
    public String merchant_id = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", merchant_id);
            if (process_info != null) {
                json.put("process_info", process_info.toJson());
            }
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
