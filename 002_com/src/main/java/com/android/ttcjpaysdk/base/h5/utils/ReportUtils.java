/*
 * Sends JS-bridge analytics and monitor events through the CJPayCallBackCenter singleton. Both log
 * methods start from CJPayParamsUtils.getCommonLogParams for the app and merchant ids, add their
 * own fields, and emit a fixed event name. uploadMonitor instead copies a string map into a fresh
 * JSONObject and passes it to onMonitor. Exceptions inside each method's try block are swallowed,
 * so a failure there does not reach callers.
 */
package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class ReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Emits "wallet_rd_jsb_register". The method argument is stored under the key "url" and
     * registered under "is_register".
     */
    public static void uploadLogJSBRegister(String method, String registered, String appId, String merchantId) {
        if (PatchProxy.proxy(new Object[]{method, registered, appId, merchantId}, null, changeQuickRedirect, true,
                "4bb5b8387354785d3b32fd3f6c338a2e") != null) {
            return;
        }
        JSONObject params = CJPayParamsUtils.getCommonLogParams(appId, merchantId);
        try {
            params.put("url", method);
            params.put("is_register", registered);
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_jsb_register", params);
        } catch (Exception e) {

        }

    }

    /**
     * Emits "wallet_rd_jsb_call". The map is flattened with its toString text, for example
     * "{a=1}", rather than as nested JSON.
     */
    public static void uploadLog(String method, Map<String, String> paramsMap, String appId, String merchantId) {
        if (PatchProxy.proxy(new Object[]{method, paramsMap, appId, merchantId}, null, changeQuickRedirect, true,
                "fa5f559e35af90aaa171df4424cac37a") != null) {
            return;
        }
        paramsMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(paramsMap, Map.class,
                "jaldalix.plugin.union");
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams(appId, merchantId);
            params.put("method", method);
            // When paramsMap is null, the "params" key is left out and the event is still sent.
            if (paramsMap != null) {
                params.put("params", paramsMap.toString());
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_jsb_call", params);
        } catch (Exception e) {

        }
    }

    /**
     * Nothing is sent when categoryMap is null.
     */
    public static void uploadMonitor(String eventName, Map<String,String> categoryMap) {
        if (PatchProxy.proxy(new Object[]{eventName, categoryMap}, null, changeQuickRedirect, true,
                "049697f36a018a4a014a5a9885634757") != null) {
            return;
        }
        categoryMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(categoryMap, Map.class,
                "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        if (categoryMap != null) {
            try {
                for (Object keyObject : categoryMap.keySet()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(keyObject, String.class, "jaldalix.plugin.union");
                    // Under org.json, putting a null value removes the key instead of storing
                    // null.
                    jsonObject.put(key, categoryMap.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a failed copy, so the event goes out with whatever keys were
            // copied before the failure.
            CJPayCallBackCenter.getInstance().onMonitor(eventName, jsonObject);
        }
    }
}
