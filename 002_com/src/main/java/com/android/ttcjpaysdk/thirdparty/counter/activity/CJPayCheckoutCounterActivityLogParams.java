/*
 * Supplies the common log parameters to the verify flow by returning whatever
 * CJPayCheckoutCounterParamsLog.getCommonLogParams builds. The stored activity is never read.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivityLogParams implements VerifyLogParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityLogParams(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public JSONObject getCommonParams() {
        // The method takes no arguments, so PatchProxy gets an empty array. A non-null result is
        // cast to JSONObject and returned in place of the shared log parameters.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "640a4454a6d507e356799ef7736cb292");
        if (result != null) {
            return (JSONObject) result.result;
        }
        return CJPayCheckoutCounterParamsLog.getCommonLogParams();
    }
}
