/*
 * Builds the JSON request body for a card-sign call. toJsonString always writes method and adds
 * the other three fields only when they are non-null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCardSignBizContentParams implements CJPayObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bank_card_id;
    public String method = "cashdesk.sdk.user.cardsign";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ee0cf346e7668e78cf3ca277de9f25da");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Example: with only bank_card_id set to "42", the result is
        // {"method":"cashdesk.sdk.user.cardsign","bank_card_id":"42"}.
        JSONObject json = new JSONObject();
        try {
            json.put("method", this.method);
            if (this.process_info != null) {
                // Nested objects are written through their own toJson, so their keys come from
                // those classes.
                json.put("process_info", this.process_info.toJson());
            }
            if (this.risk_info != null) {
                json.put("risk_info", this.risk_info.toJson());
            }
            if (this.bank_card_id != null) {
                json.put("bank_card_id", this.bank_card_id);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
