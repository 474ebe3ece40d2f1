package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The server's process state, handed back unchanged with each request of one payment.
 */
public class CJPayProcessInfo implements CJPayObject {
    public String process_id = "";
    public long create_time;
    public String process_info = "";

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("process_id", process_id);
            json.put("create_time", create_time);
            json.put("process_info", process_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
