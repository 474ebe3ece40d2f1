package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The trade query request, with whether the user was shown the keep dialog.
 */
public class CJPayTradeQueryBizContentParams implements CJPayObject {
    public String trade_no = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    public UserRetainInfo user_retain_info;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("trade_no", trade_no);
            if (process_info != null) {
                json.put("process_info", process_info.toJson());
            }
            if (risk_info != null) {
                json.put("risk_info", risk_info.toJson());
            }
            if (user_retain_info != null) {
                json.put("user_retain_info", CJPayJsonParser.toJsonObject(user_retain_info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Whether, where and how the keep dialog held the user back in this trade. */
    public static class UserRetainInfo implements CJPayObject {
        public boolean is_retained;
        public String retain_type = "";
        public String position = "";
    }
}
