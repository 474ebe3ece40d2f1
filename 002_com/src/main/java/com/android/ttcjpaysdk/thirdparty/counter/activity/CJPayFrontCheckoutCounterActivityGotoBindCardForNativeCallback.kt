/*
 * Acts as the new-card callback for the front checkout counter. It answers config requests with a
 * JSON object built from the static CJPayCheckoutCounterActivity.checkoutResponseBean, and it
 * shows or hides loading on the front activity. The config values come from shared static state
 * rather than from this instance, so they reflect whatever checkout response is stored when
 * getPayNewCardConfigs runs. Loading changes are posted to the UI thread through
 * CJPayFrontCheckoutCounterActivityShowLoadingRunnable, which reads the activity back through this
 * object.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback
import com.android.ttcjpaysdk.thirdparty.data.CJPayCheckoutCounterResponseBean
import com.android.ttcjpaysdk.thirdparty.data.CJPayResultPageShowConf
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONException
import org.json.JSONObject

class CJPayFrontCheckoutCounterActivityGotoBindCardForNativeCallback (activity: CJPayFrontCheckoutCounterActivity): ICJPayNewCardCallback {
    /**
     * Set only in init, to the wrapped form of the constructor argument. The loading runnable
     * reads the activity from here.
     */
    var activity: CJPayFrontCheckoutCounterActivity

    override fun getPayNewCardConfigs(): JSONObject? {
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d895a78f889d5a63b825433765ee3cad");
        if (result != null) {
            return result.result as JSONObject?;
        }
        var configs = JSONObject();
        // A JSONException stops any further keys from being added, but the partly filled object is
        // still returned.
        try {
            var queryTradeNo = "";
            // When there is no checkout response, uid is set to an empty string rather than left
            // out.
            configs.put("uid", if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) "" else CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid);
            configs.put("isNotifyAfterPayFailed", false);
            var checkoutResponseBean: CJPayCheckoutCounterResponseBean? = CJPayCheckoutCounterActivity.checkoutResponseBean;
            var cJPayTradeInfo: CJPayTradeInfo? = null;
            var trade_info = if (checkoutResponseBean != null) checkoutResponseBean.trade_info else null;
            // trade_no takes out_trade_no. When the response or its trade info is missing, the
            // value is null, and org.json's put with a null value removes the key instead of
            // storing it.
            var outTradeNo = if ((checkoutResponseBean != null) && (trade_info != null)) trade_info.out_trade_no else null;
            configs.put("trade_no", outTradeNo);
            // Defaults to 0 when the response or its result_page_show_conf is missing. For
            // example, query_result_times 3 in the config is written as query_result_time 3; note
            // the key has no trailing s.
            var queryResultTimes = 0;
            var checkoutResponseBean2: CJPayCheckoutCounterResponseBean? = CJPayCheckoutCounterActivity.checkoutResponseBean;
            if (checkoutResponseBean2 != null) {
                var resultPageShowConf: CJPayResultPageShowConf? = checkoutResponseBean2.result_page_show_conf;
                if (resultPageShowConf != null) {
                    queryResultTimes = resultPageShowConf.query_result_times;
                }
            }
            configs.put("query_result_time", queryResultTimes);
            var checkoutResponseBean3: CJPayCheckoutCounterResponseBean? = CJPayCheckoutCounterActivity.checkoutResponseBean;
            if (checkoutResponseBean3 != null) {
                cJPayTradeInfo = checkoutResponseBean3.trade_info;
            }
            // Unlike trade_no above, query_trade_no falls back to an empty string when the trade
            // info or its trade_no is null.
            if (checkoutResponseBean3 != null) {
                if (cJPayTradeInfo != null) {
                    if (cJPayTradeInfo.trade_no != null) {
                        queryTradeNo = cJPayTradeInfo.trade_no;
                    }
                }
            }
            configs.put("query_trade_no", queryTradeNo);
            // Both pay-after-use keys are added only when the activity reports pay-after-use.
            if (activity.isPayAfterUse()) {
                configs.put("is_pay_after_use", true);
                configs.put("pay_after_use_active", CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pay_after_use_active);
            }
        } catch (e: JSONException) {
            e.printStackTrace();
        }
        return configs;
    }

    override fun showLoading(isShow: Boolean) {
        // Robust hot-fix redirect
        if (PatchProxy.proxy(arrayOf<Any?>((if (isShow) 1 else 0).toByte()), this, changeQuickRedirect, false, "2f057533961f63c8e4c05508b2910dcd") != null) {
            return;
        }
        // Posting through runOnUiThread makes the view change run on the main thread, whichever
        // thread calls showLoading.
        val runnable = (ZeusTransformUtils.preCheckCast(CJPayFrontCheckoutCounterActivityShowLoadingRunnable(this, isShow), (Runnable::class.java), "jaldalix.plugin.union") as Runnable);
        activity.runOnUiThread(runnable);
    }

    init {
        this.activity = (ZeusTransformUtils.wrapperContextForParams(activity, (CJPayFrontCheckoutCounterActivity::class.java), "jaldalix.plugin.union") as CJPayFrontCheckoutCounterActivity);
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

}
