/*
 * Extracts the nested "response" object, returning an empty object when the key is absent, is not
 * an object, or the input is null.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import org.json.JSONObject;

public class CJPayResponseUtils {
    public static JSONObject getResponse(JSONObject originJsonObject) {
        try {
            return originJsonObject.getJSONObject("response");
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
