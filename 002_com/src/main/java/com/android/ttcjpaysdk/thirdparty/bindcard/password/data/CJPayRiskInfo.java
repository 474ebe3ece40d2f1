/*
 * Turns a map of risk parameters into JSON, either flat via toJson or wrapped under "risk_str" via
 * toJsonNew, which builds on toJson; each method first defers to a Robust patch result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayRiskInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Map<String, String> riskInfoParamsMap;

    public JSONObject toJson() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "a05dc876bac402af4b27bb32a6e4104c");
        if (patchResult != null) {
            return (JSONObject) patchResult.result;
        }

        JSONObject rootJson = new JSONObject();
        try {
            // A null or empty map yields an empty JSONObject rather than null.
            if (riskInfoParamsMap != null && riskInfoParamsMap.size() > 0) {
                for (Map.Entry<String, String> entry : riskInfoParamsMap.entrySet()) {
                    // Each map entry becomes a top-level key, so {a=1} becomes {"a":"1"}.
                    rootJson.put((String)entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootJson;
    }

    public JSONObject toJsonNew() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d2fae03fc700f8a9abf7deea49961d04");
        if (patchResult != null) {
            return (JSONObject) patchResult.result;
        }

        JSONObject rootJson = new JSONObject();
        try {
            // For the map {a=1}, this produces {"risk_str":{"a":"1"}}.
            rootJson.put("risk_str", this.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootJson;
    }
}
