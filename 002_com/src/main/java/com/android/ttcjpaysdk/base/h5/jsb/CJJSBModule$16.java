/*
 * Runs the first of two asynchronous carrier lookups for a web request. It receives a masked phone
 * number, stores it, and then asks the same carrier service for an auth token through
 * CJJSBModule$16$1. The one-element maskPhone array is passed in by the caller and read back by
 * the inner callback once the token arrives. If either step gets an empty value, the BridgeContext
 * goes to CJJSBModule.access$100 and no data is returned.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.BridgeContext;

public class CJJSBModule$16 implements OnTTCJPayMaskedPhoneResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BridgeContext bridgeContext;
    final String finalCurrentCarrier;
    /**
     * Slot 0 receives the masked phone in onResult, before getAuthToken is called, so the token
     * callback finds it already set.
     */
    final String[] maskPhone;
    final CJJSBModule jsbModule;
    final ITTCJPayPhoneCarrierService service;

    CJJSBModule$16(CJJSBModule cjjsbModule, String[] maskPhone, ITTCJPayPhoneCarrierService service, BridgeContext bridgeContext, String currentCarrier) {
        this.jsbModule = cjjsbModule;
        this.maskPhone = maskPhone;
        this.service = (ITTCJPayPhoneCarrierService) ZeusTransformUtils.wrapperContextForParams(service, ITTCJPayPhoneCarrierService.class, "jaldalix.plugin.union");
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.finalCurrentCarrier = currentCarrier;
    }

    @Override
    public void onResult(String maskedPhone, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{maskedPhone, str2, str3}, this, changeQuickRedirect, false, "051bca93560c762b156ee248fc0a9a47") != null) {
            return;
        }
        // A null or empty masked phone stops the chain here, and no token is requested.
        if (!TextUtils.isEmpty(maskedPhone)) {
            this.maskPhone[0] = maskedPhone;
            this.service.getAuthToken(new CJJSBModule$16$1(this));
        } else {
            CJJSBModule.access$100(this.jsbModule, this.bridgeContext);
        }
    }
}
