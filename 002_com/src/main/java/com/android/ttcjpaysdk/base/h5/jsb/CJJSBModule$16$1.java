/*
 * Handles the auth-token step that CJJSBModule$16 starts once it has a masked phone, and answers
 * the page through the outer object's BridgeContext.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import fennovio.optional.union.BridgeResult;

public class CJJSBModule$16$1 implements OnTTCJPayAuthTokenResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule$16 outer;

    CJJSBModule$16$1(CJJSBModule$16 maskedPhoneResult) {
        this.outer = maskedPhoneResult;
    }

    @Override
    public void onResult(String token, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{token, str2, str3, str4}, this, changeQuickRedirect, false, "eaf461241120cda3e17679b588aa527d") != null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both go to access$100. Otherwise
        // maskPhone[0] was filled by the outer onResult before getAuthToken was called, so it
        // holds the masked phone here.
        if (!TextUtils.isEmpty(token)) {
            this.outer.bridgeContext.setBridgeCallback(BridgeResult.Builder.createSuccessResult(CJJSBModule.access$000(this.outer.jsbModule, this.outer.finalCurrentCarrier, this.outer.maskPhone[0], token)));
        } else {
            CJJSBModule.access$100(this.outer.jsbModule, this.outer.bridgeContext);
        }
    }
}
