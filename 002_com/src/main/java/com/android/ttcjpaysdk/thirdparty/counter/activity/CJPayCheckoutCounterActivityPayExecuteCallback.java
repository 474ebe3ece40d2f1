/*
 * Network callback for the pay-execute request: both outcomes pass the JSON to the activity's
 * processPayExecuteResponse, then log the time elapsed since activity.startTime with a success
 * flag, and reset startTime to 0.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivityPayExecuteCallback implements ICJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivityPayExecuteCallback(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "1a7b388af56bfef66cac0f796020e7c2") == null) {
            this.activity.processPayExecuteResponse(response);
            // Duration is now minus startTime; for example a start at 1,000 ms and a reply at
            // 1,350 ms logs 350. If startTime is already 0, the logged value is the full current
            // epoch time in milliseconds.
            CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - this.activity.startTime, true);
            // Resetting to 0 marks this timing as used up; the next request must set startTime
            // again before its reply arrives.
            this.activity.startTime = 0L;
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "bb65955894f8016cf5387181864205bb") == null) {
            // Failures go through the same processing as successes; only the flag passed to
            // logTradeCreate differs.
            this.activity.processPayExecuteResponse(response);
            CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - this.activity.startTime, false);
            this.activity.startTime = 0L;
        }
    }
}
