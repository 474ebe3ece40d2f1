/*
 * Serializes a bind-card password request (merchant number, signing order number, risk info,
 * password and its confirmation) into a JSON string, nesting the risk info through
 * CJPayRiskInfo.toJson; a Robust patch result takes precedence when present.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayPasswordComponentBizContentRequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 商家号
     */
    public String smch_id;
    /**
     * 签约单号
     */
    public String sign_order_no;
    /**
     * 风控信息
     */
    public CJPayRiskInfo risk_info;
    /**
     * 密码
     */
    public String password;
    /**
     * 确认密码
     */
    public String password_confirm;

    public String toJsonString() {
        // When a hot-fix patch is registered for this method, its result is returned and the body
        // below is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "e6ff446e841759129629688b1e628ba8");
        if (patchResult != null) {
            return (String) patchResult.result;
        }
        JSONObject rootJson = new JSONObject();

        try {
            // Null fields are left out of the JSON entirely rather than written as JSON null.
            if (smch_id != null) {
                rootJson.put("smch_id", smch_id);
            }
            if (sign_order_no != null) {
                rootJson.put("sign_order_no", sign_order_no);
            }
            if (risk_info != null) {
                rootJson.put("risk_info", risk_info.toJson());
            }
            if (password != null) {
                rootJson.put("password", password);
            }
            if (password_confirm != null) {
                rootJson.put("password_confirm", password_confirm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the caller gets null, never a partially built string.
            return null;
        }

        return rootJson.toString();
    }

}
