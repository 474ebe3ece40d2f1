/*
 * Parses trade-confirm responses for the verify flow by handing the JSON straight to
 * CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse. The stored activity plays no
 * part in parsing.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivityResponseParams implements VerifyResponseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityResponseParams(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response) {
        // The response is the only argument boxed for PatchProxy. A non-null result is cast to
        // CJPayTradeConfirmResponseBean and returned without any parsing.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "9f83ca3510814bef737646a40b7c4bf5");
        if (result != null) {
            return (CJPayTradeConfirmResponseBean) result.result;
        }
        // The response is not checked for null here, so a null response gets whatever handling the
        // parse utility gives it.
        return CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse(response);
    }
}
