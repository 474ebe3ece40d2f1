/*
 * Turns a bind-card payment outcome into event-bus notifications for the rest of the card-binding
 * flow. Subclasses implement dealWithResponse and call notifyPartially or notifyAll from it. Both
 * send a finish-all-pages event and a pay result event, and notifyAll can also close the activity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardManager

import org.json.JSONObject

abstract class IPayNewCardBaseResponse(activity: Activity?) {

    val activity: Activity? = activity

    /**
     * Leaves the activity open, and sends the failure event unless the configs turn it off.
     */
    fun notifyPartially() {
        EventManager.notify(CJPayFinishAllBindCardPageEvent())
        if (isNotifyAfterPayFailed()) {
            EventManager.notify(CJPayBindCardPayEvent(CJPayBindCardManager.CJ_PAY_BIND_CARD_PAY_FAILED))
        }
    }

    fun notifyAll(isPaySucceed: Boolean, finishSelf: Boolean = true, responseParams: JSONObject? = null, tradeQuery: JSONObject? = null) {
        // The finish-all event is posted with a 300 ms delay on the main looper, after the result
        // event below has been issued.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                EventManager.notify(CJPayFinishAllBindCardPageEvent())
            }, 300L
        )

        var checkList = ""
        if (isPaySucceed && activity is CJPayNewCardActivity) {
            checkList = activity.checkList
        }

        // A passed-in responseParams is written to directly, so the caller's object gains
        // check_list. check_list stays empty unless the pay succeeded inside a
        // CJPayNewCardActivity.
        val resParams = responseParams ?: JSONObject()
        resParams.put("check_list", checkList)
        if (isPaySucceed && null != tradeQuery){
            resParams.put("trade_query_response", tradeQuery)
        }

        val result = if (isPaySucceed) CJPayBindCardManager.CJ_PAY_BIND_CARD_PAY_SUCCESS else CJPayBindCardManager.CJ_PAY_BIND_CARD_PAY_FAILED
        EventManager.notify(CJPayBindCardPayEvent(result, resParams))

        if (finishSelf) {
            closePayNewCardActivity()
        }
    }

    fun getUid(): String {
        return CJPayBindCardManager.getPayNewCardCallback()?.getPayNewCardConfigs()?.optString("uid") ?: ""
    }

    fun isNotifyAfterPayFailed(): Boolean {
        // Defaults to true when there is no callback or no configs; if configs exist but lack the
        // key, optBoolean gives false.
        return CJPayBindCardManager.getPayNewCardCallback()?.getPayNewCardConfigs()?.optBoolean("isNotifyAfterPayFailed") ?: true
    }

    fun getTradeNo(): String? {
        return CJPayBindCardManager.getPayNewCardCallback()?.getPayNewCardConfigs()?.optString("trade_no")
    }

    fun closePayNewCardActivity() {
        CJPayBindCardManager.getPayNewCardCallback()?.showLoading(false)
        activity?.finish()
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(activity)
    }

    abstract fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?)
}
