/*
 * Sends third-party payment outcomes to two places: a result event for a caller-supplied callback,
 * and a failure record for the monitor channel of CJPayCallBackCenter. uploadPayResult builds a
 * JSON object with fixed fields, merges in the global track info, and passes it to the wrapped
 * callback as "wallet_pay_callback". monitorPayFailure sends the pay type and failure reason as
 * "wallet_rd_thirdpartypay_failure_reason". Both functions are stateless companion calls and
 * ignore exceptions while building the JSON.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class ThirdPartyPayLogUtils {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun uploadPayResult(method: String, resMsg: String, mOnPayResultCallback: ICJPayBasisPaymentService.OnPayResultCallback?) {
            var onPayResultCallback = mOnPayResultCallback
            // A non-null PatchProxy result skips the whole method, so no JSON is built and the
            // callback gets no event.
            if (PatchProxy.proxy(arrayOf(method, resMsg, onPayResultCallback), this, changeQuickRedirect, false, "d96196db6c859ada1129c827d5c02596") != null) {
                return
            }
            // Wrap the callback for use across the plugin boundary
            onPayResultCallback = ZeusTransformUtils.wrapperContextForParams(onPayResultCallback,
                    ICJPayBasisPaymentService.OnPayResultCallback::class.java, "jaldalix.plugin.union") as ICJPayBasisPaymentService.OnPayResultCallback?
            val eventJson = JSONObject()
            // If a put throws partway through, eventJson keeps the fields added so far and is
            // still sent below.
            try {
                eventJson.put("method", method)
                eventJson.put("error_code", 1)
                eventJson.put("error_message", resMsg)
                eventJson.put("is_install", 1)
                eventJson.put("other_sdk_version", "")
                // Track info keys are copied after the fixed fields, so a track key named "method"
                // or "error_code" overwrites the value set above. A null trackInfo adds nothing.
                val trackInfo = CJPayCallBackCenter.getInstance().trackInfo
                trackInfo?.let {
                    val keysTrackInfo = it.keys()
                    while (keysTrackInfo.hasNext()) {
                        val trackkey = keysTrackInfo.next()
                        eventJson.put(trackkey, it.optString(trackkey)?:"")
                    }
                }
            } catch (e: Exception) {
            }
            // The event goes out only when the wrapped callback is non-null. Otherwise the payload
            // is dropped without notice.
            onPayResultCallback?.onEvent("wallet_pay_callback", eventJson.toString())
        }

        fun monitorPayFailure(payType: String, errorInfo: String) {
            if (PatchProxy.proxy(arrayOf(payType, errorInfo), this, changeQuickRedirect, false, "2d32bdfcecb6d7f4b8a3d9cc77d20243") != null) {
                return
            }
            // Any exception from building the JSON or from onMonitor is swallowed, so callers
            // never see a failure.
            try {
                val eventJson = JSONObject()
                eventJson.put("pay_type", payType)
                eventJson.put("failure_reason", errorInfo)
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_thirdpartypay_failure_reason", eventJson)
            } catch (e: Exception) {
            }
        }
    }
}
