/*
 * Reports a successful bind-card payment and passes along any trade query result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity

import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean

import org.json.JSONObject

/**
 * 绑卡支付
 */
class PaySuccessResponse(activity: Activity) : IPayNewCardBaseResponse(activity) {

    /**
     * Also closes the activity, as notifyAll defaults finishSelf to true.
     */
    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        notifyAll(true , tradeQuery = tradeQuery)
    }
}
