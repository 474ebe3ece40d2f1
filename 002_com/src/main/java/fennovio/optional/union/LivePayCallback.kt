/*
 * Converts the outcome callbacks of a live-room payment into a PayResult for the dispatcher given
 * at construction, and reports each outcome as a pay-result event. Success builds a result
 * carrying the game order and product ids, while each other outcome passes a fixed error code
 * through notifyFailure. Both paths clear the dispatcher after use, so only the first outcome
 * reaches it. Every method first asks PatchProxy and returns early when it gets a non-null result.
 */
package fennovio.optional.union

import android.util.Log
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * 直播支付相关的回调
 */
class LivePayCallback(private val payInfo : PayInfo, private var callback : PayResultDispatcher?) : PayResultHandler() {

    /**
     * The patchRedirect field is shared by all instances and is passed to every PatchProxy.proxy
     * call below.
     */
    companion object {
        private const val TAG = "LivePayCallback"
        @JvmField
var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reports a successful pay result with error code 0 and empty platform strings, then hands the
     * dispatcher a success result tagged with the order and product ids from payInfo.
     */
    private fun notifySuccess() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "c4fe14e6241a3f8615385288279b0494") != null) {
            return
        }
        PayEventReporter.reportPayResultNoCoupon(payInfo.productId, payInfo.productName, payInfo.productType, payInfo.productNumber, payInfo.amountInCent, "", "", true, 0, "", false)
        val successPayResult = PayResult.newSuccessPayResult()
        successPayResult.gameOrderId = payInfo.cpOrderId
        successPayResult.gameProductId = payInfo.productId
        callback?.notifySuccess(successPayResult)
        // Clearing the dispatcher means a later outcome on this instance still reports an event
        // but no longer reaches the caller.
        callback = null
    }

    /**
     * Shared failure path for every non-success outcome: the error code picks the platform name,
     * and both the event report and the dispatched result carry that code.
     */
    private fun notifyFailure(errCode : Int) {
        if (PatchProxy.proxy(arrayOf(errCode), this, patchRedirect, false, "b2f5cbbd9ca6adf59b1a49e022663b63") != null) {
            return
        }
        // A code with no channel name falls back to an empty string, so the report and the result
        // never get a null platform.
        val platform = PayRequestData.CREATOR.getChannelName(errCode) ?: ""
        PayEventReporter.reportPayResultNoCoupon(payInfo.productId, payInfo.productName, payInfo.productType, payInfo.productNumber, payInfo.amountInCent, "", "", false, errCode, platform, false)
        callback?.notifyFailed(PayResult.newRocketErrorPayResult(errCode, platform))
        callback = null
    }

    override fun onSuccess() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "f4dea73a9ab0e761edf3ad224c9256d7") != null) {
            return
        }
        notifySuccess()
    }

    /**
     * onPending and onCancel both map to code 102, so the dispatcher cannot tell these two
     * outcomes apart.
     */
    override fun onPending() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "0d8aa8654dce26ad903c4bc8a6ab64f7") != null) {
            return
        }
        notifyFailure(102)
    }

    override fun onUnsupported() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "4968b724069706a09a0c2dc4a1bb7ac2") != null) {
            return
        }

        notifyFailure(107)
    }

    override fun onRejected() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "194f38d84bca63173d09666fe76ad1ea") != null) {
            return
        }
        notifyFailure(108)
    }

    override fun onExpired() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "740378eb94d0fe648321d3a95e16a684") != null) {
            return
        }
        notifyFailure(109)
    }

    override fun onRiskBlocked() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "453dcc2849551f081396462129690345") != null) {
            return
        }
        notifyFailure(104)
    }

    override fun onCancel() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "3ef6ce525e15345dec8c2e65d125d5b5") != null) {
            return
        }
        notifyFailure(102)
    }

    override fun onTimeout() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "4130b91b82a9ae72440e39eb3cc4b4df") != null) {
            return
        }
        notifyFailure(103)

    }

    override fun onClosed() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "648712bdd12cdc136178fa5c7f2d2550") != null) {
            return
        }
        notifyFailure(112)
    }

    override fun onFailure() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "9b22c0c72d0a9ed2a96bdbee3b62d929") != null) {
            return
        }
        notifyFailure(101)
    }

    /**
     * Only logs the code and info to logcat; a null argument shows up as the text null, and
     * nothing is dispatched.
     */
    override fun reportResult(errCode : Int?, info : Map<String, String>?) {
        if (PatchProxy.proxy(arrayOf(errCode, info), this, patchRedirect, false, "7acafbcd83e6af1e9a37b18e8865c130") != null) {
            return
        }
        Log.i(TAG, "Callback code = " + errCode + ", info = " + info)
    }

    override fun reportEvent(label: String?, info: Map<String, String>?) {
        if (PatchProxy.proxy(arrayOf(label, info), this, patchRedirect, false, "0ee6060ef927229b46b68246bfdc0828") != null) {
            return
        }
        // Copies every info entry into a new JSONObject, so null info sends an empty object along
        // with the label.
        UnionManager.getInstance().sendLog(false, label, JSONObject().apply {
            if (info != null) {
                for ((key, value) in info) {
                    put(key, value)
                }
            }
        })
    }
}
