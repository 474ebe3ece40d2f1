/*
 * Builds a prefetch request description from a JSON config. The raw fields mirror the JSON keys,
 * and several helper collections are derived from them. Each data_fields entry becomes a key/path
 * replacement pair, and the data_json_str and host arrays are flattened into string lists. The
 * data string is also parsed into dataJson, all in one pass of transformJson.
 */
package com.android.ttcjpaysdk.base.h5.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJPayPrefetchBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONArray host;
    public String path;
    public String api;
    public String method;
    public String data_type;
    public String data;
    public JSONObject data_fields;
    public JSONArray data_json_str;
    /**
     * Filled from data_fields by transformJson; stays empty when data_fields is absent or not an
     * object.
     */
    public ArrayList<TTCJPayNeedReplace> needReplacedList = new ArrayList<TTCJPayNeedReplace>();
    public ArrayList<String> needJsonList = new ArrayList<String>();
    public ArrayList<String> hostList = new ArrayList<String>();
    /**
     * Parsed form of data; stays null when data does not parse as a JSON object.
     */
    public JSONObject dataJson;
    /**
     * Pairs a data_fields key with the string value stored under that key.
     */
    public static class TTCJPayNeedReplace {
        public String key;
        public String path;

        public TTCJPayNeedReplace(String key, String path) {
            this.key = key;
            this.path = path;
        }
    }

    public static CJPayPrefetchBean transformJson(JSONObject jsonObject) {
        // Robust patch hook: when a patch handles the call, its result is returned instead of
        // running the parsing below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, (Object) null, changeQuickRedirect, true, "7afce8717e671645f871f46f786923c5");
        if (proxy != null) {
            return (CJPayPrefetchBean) proxy.result;
        }
        CJPayPrefetchBean result = new CJPayPrefetchBean();
        // A null input still yields a bean, with null raw fields and empty lists, never a null
        // return.
        if (jsonObject != null) {
            result.host = jsonObject.optJSONArray("host");
            result.path = jsonObject.optString("path");
            result.api = jsonObject.optString("api");
            result.method = jsonObject.optString("method");
            result.data_type = jsonObject.optString("data_type");
            result.data = jsonObject.optString("data");
            result.data_json_str = jsonObject.optJSONArray("data_json_str");
            result.data_fields = jsonObject.optJSONObject("data_fields");


            if (result.data_fields != null) {
                // Example: data_fields {"a":"x.y"} adds one pair with key a and path x.y.
                Iterator key = result.data_fields.keys();
                while (key.hasNext()) {
                    String replaceKey = (String) ZeusTransformUtils.preCheckCast(key.next(), String.class, "jaldalix.plugin.union");
                    String replacePath = result.data_fields.optString(replaceKey);
                    TTCJPayNeedReplace needReplace = new TTCJPayNeedReplace(replaceKey, replacePath);
                    result.needReplacedList.add(needReplace);
                }
            }
            if (result.data_json_str != null) {
                for (int i = 0; i < result.data_json_str.length(); i++) {
                    // optString turns non-string entries into text, so ["b",1] gives "b" and "1".
                    String jsonstring = result.data_json_str.optString(i);
                    result.needJsonList.add(jsonstring);
                }
            }

            if (result.host != null) {
                for (int i = 0; i < result.host.length(); i++) {
                    String hostValue = result.host.optString(i);
                    result.hostList.add(hostValue);
                }
            }
            // A failed parse is only logged; dataJson keeps its null default and the partly filled
            // bean is still returned.
            try {
                result.dataJson = new JSONObject(result.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
