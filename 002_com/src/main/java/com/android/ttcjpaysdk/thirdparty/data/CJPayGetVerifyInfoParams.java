/*
 * Builds the request body for bytepay.cashdesk.get_verify_info from a trade number, a merchant id
 * and nested process and risk info. toJsonString returns the body as a string, or null on a JSON
 * error.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayGetVerifyInfoParams implements CJPayObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String method = "bytepay.cashdesk.get_verify_info";
    public String trade_no;
    public String merchant_id;
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        // If PatchProxy returns a non-null result, that string is returned and the body below does
        // not run.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca499a757d31149a629de3da8a777def");
        if (proxy != null) {
            return (String) proxy.result;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            // method is written without a null check, unlike every other field.
            jsonObject.put("method", this.method);
            // Null fields are left out rather than written as empty values. A request with only
            // method set serializes to just that one key.
            if (this.trade_no != null) {
                jsonObject.put("trade_no", this.trade_no);
            }
            if (this.merchant_id != null) {
                jsonObject.put("merchant_id", this.merchant_id);
            }
            // The nested info objects are embedded through their own toJson calls, so they appear
            // as nested JSON rather than strings.
            if (this.process_info != null) {
                jsonObject.put("process_info", this.process_info.toJson());
            }
            if (this.risk_info != null) {
                jsonObject.put("risk_info", this.risk_info.toJson());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException returns null instead of a partial string.
            return null;
        }
    }

}
