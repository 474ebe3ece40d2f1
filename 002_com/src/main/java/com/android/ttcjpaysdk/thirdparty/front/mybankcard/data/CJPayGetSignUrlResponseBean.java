/*
 * Holds the response to a sign-card URL request: a result code and message, a status, the URL, and
 * a nested sign-card map that starts as an empty object rather than null.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class CJPayGetSignUrlResponseBean implements CJPayObject, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String code;
    public String msg;
    public CJPaySignCardMap sign_card_map = new CJPaySignCardMap();
    public String sign_card_url;
    public String status;

    public boolean isResponseOK() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "ca36fda39c91b5db87e847b632822a82");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Two code strings count as success; a null code matches neither, so the response is then
        // not OK.
        return TextUtils.equals("MP000000", code) || TextUtils.equals("CD000000", code);
    }
}
