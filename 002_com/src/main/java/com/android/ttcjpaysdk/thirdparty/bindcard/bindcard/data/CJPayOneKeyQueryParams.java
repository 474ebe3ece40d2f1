/*
 * Collects a member order number, a signature and risk info for a one-key query, and turns them
 * into a JSON string. The constructor gives all three fields non-null defaults. toJsonString
 * leaves out any of them that is later set to null, so the output holds only the keys whose values
 * are present.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayOneKeyQueryParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String memberBizOrderNo;
    public String sign;
    public CJPayRiskInfo riskInfo;

    public CJPayOneKeyQueryParams() {
        this.memberBizOrderNo = "";
        this.sign = "";
        this.riskInfo = new CJPayRiskInfo();
    }

    public String toJsonString() {
        // Hot-patch hook: a patched implementation takes over when present
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b4f35ac3861a7c99ed1d12af0437226e");
        if (result != null) {
            return (String) result.result;
        }
        JSONObject dataOneClick = new JSONObject();
        try {
            // A null order number drops the member_biz_order_no key entirely instead of writing a
            // JSON null.
            if (memberBizOrderNo != null) {
                dataOneClick.put("member_biz_order_no", memberBizOrderNo);
            }

            if (sign != null) {
                dataOneClick.put("sign", sign);
            }

            if (riskInfo != null) {
                dataOneClick.put("risk_info", riskInfo.toJson());
            }

            return dataOneClick.toString();
        } catch (JSONException e) {
             e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so the caller gets null instead of
        // partially built JSON.
        return null;
    }
}
