/*
 * Gathers the business-content fields of a pre-trade request and turns them into a JSON string.
 * toJsonString writes each non-null scalar field and nests the JSON of the risk and process info
 * objects. It always writes a params key, using mapToJSONObj to turn the string map into a
 * JSONObject. Each method first asks PatchProxy for a result and returns that result when one is
 * given.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayPreTradeBizContentParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String method;
    public String service;
    public String sign_no;
    public CJPayRiskInfo risk_info;
    public CJPayProcessInfo process_info;
    public Map<String, String> params;

    /**
     * 转JSON字符串
     */
    public String toJsonString() {
        // When PatchProxy returns a non-null result, its value is returned and the body below is
        // skipped; mapToJSONObj opens with the same check.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "0eebca805642026ab0e1af86f8919136");
        if (patchResult != null) {
            return (String) patchResult.result;
        }
        JSONObject result = new JSONObject();
        try {
            if (method != null) {
                result.put("method", method);
            }
            if (service != null) {
                result.put("service", service);
            }
            if (sign_no != null) {
                result.put("sign_no", sign_no);
            }

            if (process_info != null) {
                result.put("process_info", process_info.toJson());
            }

            if (risk_info != null) {
                result.put("risk_info", risk_info.toJson());
            }

            // params 传实际的值
            if (params != null) {
                // The params key is always written: a null map or a failed conversion gives an
                // empty string instead of an object.
                JSONObject jsonObject = mapToJSONObj(params);
                if (jsonObject != null) {
                    result.put("params", jsonObject);
                } else {
                    result.put("params", "");
                }

            } else {
                result.put("params", "");
            }

            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so callers then get null rather than a
        // string.
        return null;
    }

    private JSONObject mapToJSONObj(Map<String, String> map) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false,
                "9b5d20e7959ec0ef0c68fcf71d8afd6c");
        if (patchResult != null) {
            return (JSONObject) patchResult.result;
        }
        // The map goes through the wrapper and may come back null, in which case the result is
        // null.
        map = (Map)ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        if (map == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            for (Object item : map.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.union");
                // Each value is put unchanged; with org.json a null value removes the key, so such
                // entries are left out.
                jsonObject.put((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union"), entry.getValue());
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
