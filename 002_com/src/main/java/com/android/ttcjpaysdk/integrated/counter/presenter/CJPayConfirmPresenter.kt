/*
 * Runs the confirm page's network calls. tradeConfirm, tradeCreate and tradeQuery each pass a
 * request to the model and forward the parsed response, or the failure message, to the attached
 * view. The confirm and create calls share one startTime field. It is stamped after the request
 * goes to the model, and the callback reads it back to report elapsed milliseconds through
 * logTradeConfirm or logTradeCreate, then resets it to zero. eventUpload builds a separate
 * retain_counter server event from ShareData. Every method first calls PatchProxy and returns at
 * once when that yields a non-null result.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.serverevent.ServerEventManager
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class CJPayConfirmPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayConfirmView>() {
    /**
     * Start of the pending timed request, in epoch milliseconds, where 0 means nothing is being
     * timed. tradeConfirm and tradeCreate both write it, so a callback measures from whichever of
     * them stamped it last.
     */
    private var startTime: Long = 0L

    companion object {
        /**
         * Passed into every PatchProxy.proxy call in this class.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Sends a trade-confirm request with params. With no model attached, nothing is sent, but
     * startTime is still stamped.
     */
    fun tradeConfirm(params: HashMap<String, String>) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, "c519f63bc8a495268c1b795fc5342356") != null) {
            return
        }
        getModel()?.let { model ->
            model.getTradeConfirmData(
                params as Map<String, String>,
                object : ICJPayNetWorkCallback<CounterTradeConfirmResponseBean> {
                    override fun onSuccess(response: CounterTradeConfirmResponseBean?) {
                        getRootView()?.tradeConfirmSuccess(response)
                        // Elapsed time is the current time minus startTime. For example, a stamp
                        // of 1000 and a reply at 1350 give 350 ms.
                        val time = System.currentTimeMillis() - startTime
                        logTradeConfirm(time, true)
                        // Cleared so a later callback does not reuse this stamp.
                        startTime = 0L
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        getRootView()?.tradeConfirmFailure(msg)
                        val time = System.currentTimeMillis() - startTime
                        logTradeConfirm(time, false)
                        startTime = 0L
                    }
                }
            )
        }
        // Stamped only after the model call returns, so timing starts once the request has been
        // dispatched.
        startTime = System.currentTimeMillis()
    }

    /**
     * Follows the same flow as tradeConfirm, but reports to tradeCreateSuccess or
     * tradeCreateFailure and logs under the create-time event.
     */
    fun tradeCreate(params: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, "2243e8a1bdb6d7913d2f1dcc762adcc5") != null) {
            return
        }
        getModel()?.let { mModel ->
            mModel.getTradeCreateData(
                params,
                object : ICJPayNetWorkCallback<CounterResponseBean> {
                    override fun onSuccess(response: CounterResponseBean?) {
                        getRootView()?.tradeCreateSuccess(response)

                        val endTime = System.currentTimeMillis()
                        val time = endTime - startTime
                        logTradeCreate(time, true)

                        startTime = 0L
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        getRootView()?.tradeCreateFailure(msg)

                        val endTime = System.currentTimeMillis()
                        val time = endTime - startTime
                        logTradeCreate(time, false)

                        startTime = 0L
                    }
                })
        }
        startTime = System.currentTimeMillis()
    }

    /**
     * Queries trade status, passing null for both leading model arguments. The query is not timed,
     * so startTime is left alone.
     */
    fun tradeQuery() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "77e86e6f001c8a10b1b5a939bd201ad0") != null) {
            return
        }
        getModel()?.let { mModel ->
            mModel.getTradeQueryData(
                null,
                null,
                object : ICJPayNetWorkCallback<TradeQueryBean> {
                    override fun onSuccess(response: TradeQueryBean?) {
                        getRootView()?.tradeQuerySuccess(response)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        getRootView()?.tradeQueryFailure(msg)
                    }
                }
            )
        }
    }

    //添加挽留参数
    fun eventUpload(retainInfo: JSONObject?) {
        // Builds the event from the merchant id and the fixed retain_counter code. Its params
        // field holds a serialized JSON string, not a nested object.
        if (PatchProxy.proxy(arrayOf<Any?>(retainInfo), this, changeQuickRedirect, false, "4aa9723dcbcedb80ddb536db52e1374a") != null) {
            return
        }
        try {
            val event = JSONObject()
            event.put("merchant_id", ShareData.hostInfo.merchantId)
            event.put("event_code", "retain_counter")

            // Takes promotion_process from the currently selected pay-type item, turned into a
            // JSONObject by CJPayJsonParser.
            val promotion_process = CJPayJsonParser.toJsonObject(ShareData.getCJPayPayTypeItemInfo().promotion_process)

            // Changes the caller's retainInfo object in place by adding position home_page. When
            // retainInfo is null, an empty object is sent as retain_info instead.
            retainInfo?.put("position","home_page")
            val paramsObj = JSONObject()
                .put("process_info",promotion_process)//营销信息
                .put("retain_info",retainInfo ?: JSONObject())//挽留方式信息
            event.put("params",paramsObj.toString())

            ServerEventManager.instance.eventUpload(event)
        } catch (ex: Exception) {
            // Any exception while building or uploading is printed and swallowed, so the caller
            // never sees a failure.
            ex.printStackTrace()
        }
    }

    /**
     * Records the confirm duration in milliseconds, with a success flag, under
     * wallet_rd_trade_confirm_time. Exceptions from building or sending are ignored.
     */
    private fun logTradeConfirm(time: Long, isSuccess: Boolean) {
        // The Boolean enters the PatchProxy argument array as a Byte, 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(time, (if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect, false, "8479d7153cfe52e02e100de64e5d1ecb") != null) {
            return
        }
        try {
            val data = JSONObject()
            data.put("is_success", if (isSuccess) "0" else "1")
            data.put("time", time)
            CJPayCommonParamsBuildUtils.onEvent("wallet_rd_trade_confirm_time", data)
        } catch (e: Exception) {
        }
    }

    /**
     * Has the same shape as logTradeConfirm but uses the wallet_rd_trade_create_time event name.
     */
    private fun logTradeCreate(time: Long, isSuccess: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(time, (if (isSuccess) 1 else 0).toByte()), this, changeQuickRedirect, false, "1c3010660de9e8e66496382bb8efec88") != null) {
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
