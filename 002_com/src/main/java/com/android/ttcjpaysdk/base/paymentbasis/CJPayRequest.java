package com.android.ttcjpaysdk.base.paymentbasis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment a third-party app is asked to make, as the server signed it. type 1 is WeChat (app
 * id, partner, prepay id, nonce, timestamp, sign), 2 Alipay (url, or order info with sign and
 * sign type), 3 a bank app. The JSON may come wrapped as {"data": {"sdk_info": {...}}}.
 */
public class CJPayRequest {
    public int type;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String sign;
    public String signType;
    public String orderInfo;
    public String url;

    public static CJPayRequest parse(String json) {
        if (json == null) {
            return null;
        }
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        JSONObject data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
        JSONObject info = data.optJSONObject("sdk_info") != null ? data.optJSONObject("sdk_info") : data;
        CJPayRequest request = new CJPayRequest();
        request.type = info.optInt("type", data.optInt("type", root.optInt("type")));
        request.appId = info.optString("appid");
        request.partnerId = info.optString("partnerid");
        request.prepayId = info.optString("prepayid");
        request.nonceStr = info.optString("noncestr");
        request.timestamp = info.optString("timestamp");
        request.sign = info.optString("sign");
        request.signType = info.optString("sign_type");
        request.orderInfo = info.optString("order_info");
        request.url = info.optString("url");
        return request;
    }
}
