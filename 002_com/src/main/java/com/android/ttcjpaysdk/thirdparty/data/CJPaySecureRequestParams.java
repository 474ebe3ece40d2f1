package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayIgnore;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * Tells the server which request fields are encrypted and how.
 */
public class CJPaySecureRequestParams implements CJPayObject {
    public int check;
    public int type1;
    public int type2;
    public int version;
    public ArrayList<String> fields = new ArrayList<>();

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
