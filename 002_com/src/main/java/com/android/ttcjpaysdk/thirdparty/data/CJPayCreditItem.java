/*
 * Serializes a credit-pay choice into a JSON object through toJson. Both fields start as empty
 * strings, so an untouched item still produces both keys with empty values.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCreditItem implements CJPayObject {
    /**
     * Patch hook: when PatchProxy returns a non-null result, toJson returns that result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String credit_pay_installment = "";
    public String decision_id = "";

    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, "5badf97f12d1fe4378149fe4abf92c07");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("credit_pay_installment", this.credit_pay_installment);
            jsonObject.put("decision_id", this.decision_id);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException makes toJson return null instead of a partial object, so callers
            // must check for null.
            return null;
        }
    }

}
