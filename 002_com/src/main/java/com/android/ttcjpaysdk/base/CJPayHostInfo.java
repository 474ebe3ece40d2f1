package com.android.ttcjpaysdk.base;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host's settings for one CJPay call: process-wide values (context, ids, language, theme) are
 * static; the merchant, request and risk parameters travel with each call, as an object or as the
 * JSON that toJson/toBean turn it into and back.
 */
public class CJPayHostInfo {
    public static Context applicationContext;
    public static String aid;
    public static String did;
    public static String uid;
    public static String boeEnv;
    public static String languageTypeStr = "cn";
    public static String inheritTheme;
    public static boolean isFollowSystemTheme;
    public static int serverType;
    public static boolean isUsingTTNet;
    public static Bitmap titleBitmap;
    public static Map<String, String> loginToken;
    public static Map<String, Integer> animationResourceMap;

    public String merchantId;
    public String appId;
    public String titleStr;
    public HashMap<String, String> extraHeaderMap;
    public int mScreenOrientationType;
    public boolean isTransCheckoutCounterActivityWhenLoading;
    public boolean needLoading;
    public int fromFastPayType;
    /** The game look's new confirm page (two pay slots) instead of the list. */
    public boolean isGameNewStyle;
    private Context context;
    private Map<String, String> requestParams;
    private Map<String, String> riskInfoParams;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public Map<String, String> getRiskInfoParams() {
        return riskInfoParams;
    }

    public void setRiskInfoParams(Map<String, String> riskInfoParams) {
        this.riskInfoParams = riskInfoParams;
    }

    public static CJPayHostInfo copy(CJPayHostInfo info) {
        if (info == null) {
            return null;
        }
        CJPayHostInfo copy = toBean(toJson(info));
        copy.context = info.context;
        return copy;
    }

    public static JSONObject toJson(CJPayHostInfo info) {
        JSONObject json = new JSONObject();
        if (info == null) {
            return json;
        }
        try {
            json.put("merchant_id", info.merchantId);
            json.put("app_id", info.appId);
            json.put("title_str", info.titleStr);
            json.put("screen_orientation_type", info.mScreenOrientationType);
            json.put("trans_checkout_counter_when_loading", info.isTransCheckoutCounterActivityWhenLoading);
            json.put("need_loading", info.needLoading);
            json.put("from_fast_pay_type", info.fromFastPayType);
            json.put("game_new_style", info.isGameNewStyle);
            json.put("extra_header_map", mapToJson(info.extraHeaderMap));
            json.put("request_params", mapToJson(info.requestParams));
            json.put("risk_info_params", mapToJson(info.riskInfoParams));
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static CJPayHostInfo toBean(JSONObject json) {
        CJPayHostInfo info = new CJPayHostInfo();
        if (json == null) {
            return info;
        }
        info.merchantId = json.optString("merchant_id", null);
        info.appId = json.optString("app_id", null);
        info.titleStr = json.optString("title_str", null);
        info.mScreenOrientationType = json.optInt("screen_orientation_type");
        info.isTransCheckoutCounterActivityWhenLoading = json.optBoolean("trans_checkout_counter_when_loading");
        info.needLoading = json.optBoolean("need_loading");
        info.fromFastPayType = json.optInt("from_fast_pay_type");
        info.isGameNewStyle = json.optBoolean("game_new_style");
        info.extraHeaderMap = jsonToMap(json.optJSONObject("extra_header_map"));
        info.requestParams = jsonToMap(json.optJSONObject("request_params"));
        info.riskInfoParams = jsonToMap(json.optJSONObject("risk_info_params"));
        info.context = applicationContext;
        return info;
    }

    private static JSONObject mapToJson(Map<String, String> map) throws JSONException {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    private static HashMap<String, String> jsonToMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
