/*
 * Issues the trade-create request that loads the integrated counter, and times it. tradeCreate
 * gives the model params plus two callbacks: one for the result and one for parsing. When parsing
 * starts, the PARSER section of INTEGRATED_COUNTER is reported to CJPayPageLoadTrace. The result
 * goes to the view together with the isCombinePay flag. On either outcome, the time elapsed since
 * startTime goes to both the monitor channel and the event channel, and then startTime is reset to
 * zero.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.network.ICJPayParserCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class CJPayCounterPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayCreateView>() {

    /**
     * Dispatch time of the pending create request, in epoch milliseconds, where 0 means none is
     * being timed.
     */
    private var startTime: Long = 0L

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * isCombinePay is never sent to the model. It is only passed back to the view's success and
     * failure callbacks, and it defaults to false.
     */
    fun tradeCreate(
        params: Map<String, String>,
        isCombinePay: Boolean = false
    ) {
        // The Boolean enters the PatchProxy argument array as a Byte, 1 or 0. A non-null result
        // skips the request entirely.
        if (PatchProxy.proxy(arrayOf<Any?>(params, (if (isCombinePay) 1 else 0).toByte()), this, changeQuickRedirect, false, "f0115c9fc9b199b562f09a42e2f138bf") != null) {
            return
        }
        getModel()?.let { model ->
            model.getTradeCreateData(
                params,
                object : ICJPayNetWorkCallback<CounterResponseBean> {
                    override fun onSuccess(response: CounterResponseBean?) {
                        getRootView()?.tradeCreateSuccess(response, isCombinePay)

                        val endTime: Long = System.currentTimeMillis()
                        // For example, a stamp of 2000 and a reply at 2480 give a reported time of
                        // 480 ms.
                        val time = endTime - startTime
                        monitorTradeCreate(time, true)
                        logTradeCreate(time, true)

                        // Cleared so a later callback does not measure from this request's stamp.
                        startTime = 0L
                    }

                    override fun onFailure(code: String?, msg: String?) {

                        getRootView()?.tradeCreateFailure(msg, isCombinePay)

                        val endTime: Long = System.currentTimeMillis()
                        val time = endTime - startTime
                        monitorTradeCreate(time, false)
                        logTradeCreate(time, false)

                        startTime = 0L
                    }
                },
                object : ICJPayParserCallback {
                    // Called when response parsing begins, marking the parser section of the
                    // page-load trace.
                    override fun onParseStart() {
                        CJPayPageLoadTrace.getInstance()
                            .report(CJPayPageLoadTrace.Page.INTEGRATED_COUNTER, CJPayPageLoadTrace.Section.PARSER)
                    }
                    // Nothing is recorded when parsing ends.
                    override fun onParseEnd() {
                    }
                })
        }
        // Set after the model call returns, so the measured time covers the request from dispatch
        // to callback.
        startTime = System.currentTimeMillis()
    }

    /**
     * Sends the duration through CJPayCallBackCenter.onMonitor under the same name that
     * logTradeCreate sends through onEvent, so each request is recorded on both channels. Errors
     * are swallowed.
     */
    private fun monitorTradeCreate(time: Long, isSuccess: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(time, (if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect, false, "526a966ef1854f491b7c0b6995e001db") != null) {
            return
        }
        try {
            val data = JSONObject()
            data.put("is_success", if (isSuccess) "0" else "1")
            data.put("time", time)
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_trade_create_time", data)
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the same is_success and time payload as monitorTradeCreate but sends it through
     * CJPayCommonParamsBuildUtils.onEvent. Exceptions are ignored.
     */
    private fun logTradeCreate(time: Long, isSuccess: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(time, (if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect, false, "08827bb779a89b7c6d1026e73214d375") != null) {
            return
        }
        try {
            val data = JSONObject()
            data.put("is_success", if (isSuccess) "0" else "1")
            data.put("time", time)
            CJPayCommonParamsBuildUtils.onEvent("wallet_rd_trade_create_time", data)
        } catch (e: Exception) {
        }
    }
}
