/*
 * Gives the new-card flow two hooks from the checkout counter. The first is a JSON config built
 * only from the static checkoutResponseBean, so it reflects whatever bean the activity class holds
 * at call time. The second is a loading toggle that is posted through the stored activity's
 * runOnUiThread and reaches that activity through this callback.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCheckoutCounterActivityNewCardCallback implements ICJPayNewCardCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity counterActivity;

    CJPayCheckoutCounterActivityNewCardCallback(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(counterActivity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public JSONObject getPayNewCardConfigs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "309b32982d87c4219096ad5d382d3fe8");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Each field falls back when the static bean is null: uid, trade_no and query_trade_no
            // become the empty string, and query_result_time becomes 0.
            jsonObject.put("uid", CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid);
            jsonObject.put("isNotifyAfterPayFailed", true);
            // trade_no takes out_trade_no from trade_info, while query_trade_no below takes
            // trade_no from the same object.
            jsonObject.put("trade_no", CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.out_trade_no : "");
            jsonObject.put("query_result_time", CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.result_page_show_conf.query_result_times : 0);
            String queryTradeNo;
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
                queryTradeNo = CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
            } else {
                queryTradeNo = "";
            }
            jsonObject.put("query_trade_no", queryTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void showLoading(boolean isShow) {
        // The boolean is boxed for PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9ff7ff0c659c48281428b59eabccf66c") != null) {
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it. The task reads the activity back through this callback's counterActivity field.
        this.counterActivity.runOnUiThread(new CJPayCheckoutCounterActivityNewCardLoadingTask(this, isShow));
    }
}
