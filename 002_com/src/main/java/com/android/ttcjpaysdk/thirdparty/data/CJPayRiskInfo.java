package com.android.ttcjpaysdk.thirdparty.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The risk payload sent with trade requests: the one-time identity token and the host's risk fields.
 */
public class CJPayRiskInfo implements CJPayObject {
    public String identity_token = "";
    public RiskStrInfo risk_str = new RiskStrInfo();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("identity_token", identity_token);
            json.put("risk_str", risk_str == null ? new JSONObject() : risk_str.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The host-given risk fields, each sent as a string field. */
    public static class RiskStrInfo implements CJPayObject {
        public Map<String, String> riskInfoParamsMap;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (riskInfoParamsMap != null) {
                for (Map.Entry<String, String> entry : riskInfoParamsMap.entrySet()) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return json;
        }
    }
}
