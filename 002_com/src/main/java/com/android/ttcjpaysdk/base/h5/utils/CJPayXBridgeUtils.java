/*
 * Copies every top-level key of a JSONObject into a HashMap, storing each value as text through
 * optString, so numbers and nested objects become their string form.
 */
package com.android.ttcjpaysdk.base.h5.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CJPayXBridgeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, String> convertJsonToMap(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true,
                "ec1e1d93aa032f0099ed89e31542b074");
        if (result != null) {
            return (HashMap<String, String>) result.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // jsonObject must be non-null; a null value fails here, outside the try.
        Iterator<String> iterator = jsonObject.keys();
        // An exception ends the loop early, but entries already copied stay in the returned map.
        try {
            while (iterator.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                hashMap.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
        }
        return hashMap;
    }
}
