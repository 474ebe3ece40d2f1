package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Callback for the trade-create request. It keeps the three flags given at construction.
 */
public class CJPayCheckoutCounterActivityTradeCreateCallback implements ICJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;
    final boolean isChangeSelectedMethod;
    final boolean isUpdateSelectedMethodInfo;
    final boolean isUpdateUI;

    /**
     * The constructor takes isChangeSelectedMethod, isUpdateUI, isUpdateSelectedMethodInfo, and
     * processNotifyTradeCreateResponse receives them in that same order.
     */
    CJPayCheckoutCounterActivityTradeCreateCallback(CJPayCheckoutCounterActivity counterActivity, boolean isChangeSelectedMethod, boolean isUpdateUI, boolean isUpdateSelectedMethodInfo) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
        this.isChangeSelectedMethod = isChangeSelectedMethod;
        this.isUpdateUI = isUpdateUI;
        this.isUpdateSelectedMethodInfo = isUpdateSelectedMethodInfo;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "9a5656631ce71b0e3958f43cd173a6b2") != null) {
            return;
        }
        // Success and failure both hand the JSON to processNotifyTradeCreateResponse; only the boolean passed to
        // logTradeCreate differs.
        this.counterActivity.processNotifyTradeCreateResponse(jsonObject, this.isChangeSelectedMethod, this.isUpdateUI, this.isUpdateSelectedMethodInfo);
        // The logged time is the current time minus the startTime value, e.g. 1350 − 1000 = 350
        // ms. It must be read before startTime is set to 0L.
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - this.counterActivity.startTime, true);
        this.counterActivity.startTime = 0L;
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "548b57984f47057e33937660e33da9ae") != null) {
            return;
        }
        this.counterActivity.processNotifyTradeCreateResponse(jsonObject, this.isChangeSelectedMethod, this.isUpdateUI, this.isUpdateSelectedMethodInfo);
        CheckoutReportLogUtils.logTradeCreate(System.currentTimeMillis() - this.counterActivity.startTime, false);
        this.counterActivity.startTime = 0L;
    }
}
