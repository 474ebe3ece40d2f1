/*
 * Builds the JSON request body for creating a checkout payment. toJsonString writes the method
 * name, the optional service, raw URL and risk info, and a params object that mapToJSONObj builds
 * from the string map. Each method first asks the patch proxy for a replacement result and returns
 * it when one is present. A JSONException in either method makes it return null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCheckoutCounterBizContentParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preset to the pay-create method, so the body always has a method key unless a caller assigns
     * another value to this public field.
     */
    public String method = "cashdesk.sdk.pay.create";
    public String cd_raw_url;
    public String service;
    public CJPayRiskInfo risk_info;

    public Map<String, String> params;

    public String toJsonString() {
        PatchProxyResult object = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60c5bd25ec23c1938881d756762d034e");
        if (object != null)
            return (String)object.result;
        JSONObject json = new JSONObject();
        try {
            json.put("method", this.method);
            // Null service, URL and risk info are left out of the body entirely.
            if (this.service != null)
                json.put("service", this.service);
            if (this.cd_raw_url != null)
                json.put("cd_raw_url", this.cd_raw_url);
            if (this.risk_info != null)
                json.put("risk_info", this.risk_info.toJson());
            // Unlike the optional keys above, params is always written: a null map, or a map that
            // mapToJSONObj cannot turn into JSON, becomes an empty string.
            if (this.params != null) {
                JSONObject paramsJson = mapToJSONObj(this.params);
                if (paramsJson != null) {
                    json.put("params", paramsJson);
                } else {
                    json.put("params", "");
                }
            } else {
                json.put("params", "");
            }
            return json.toString();
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            // Callers get null rather than a partial body when serialization fails.
            return null;
        }
    }

    private JSONObject mapToJSONObj(Map<String, String> paramMap) {
        PatchProxyResult object = PatchProxy.proxy(new Object[] { paramMap }, this, changeQuickRedirect, false, "df8033b42a02544b9fb49d2ab938cb8c");
        if (object != null)
            return (JSONObject)object.result;
        // A null result from the wrapper returns null, which toJsonString writes as an empty
        // params string.
        Map map = (Map)ZeusTransformUtils.wrapperContextForParams(paramMap, Map.class, "jaldalix.plugin.union");
        if (map == null)
            return null;
        JSONObject json = new JSONObject();
        try {
            for (Object entry : map.entrySet()) {
                Map.Entry entry1 = (Map.Entry)ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
                // Keys are cast to String and values are put unchanged; a null value leaves the
                // key out, since put with null removes the mapping.
                json.put((String)ZeusTransformUtils.preCheckCast(entry1.getKey(), String.class, "jaldalix.plugin.union"), entry1.getValue());
            }
            return json;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return null;
        }
    }
}
