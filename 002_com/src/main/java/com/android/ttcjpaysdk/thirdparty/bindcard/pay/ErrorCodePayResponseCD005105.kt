/*
 * Handles result code CD005105 the same way as the CD005104 handler, differing only in the event
 * type it sends: CJ_PAY_BIND_CARD_COMBINE_PAY_CD005105. The bind-card pages close through a
 * delayed event, while the new-card activity closes straight away.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardManager

import org.json.JSONObject

class ErrorCodePayResponseCD005105(activity: Activity): IPayNewCardBaseResponse(activity) {
    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        // 延迟关闭所有绑卡页面
        Handler(Looper.getMainLooper()).postDelayed({
            EventManager.notify(CJPayFinishAllBindCardPageEvent())
        }, 300L)
        // 支付失败后发送 CD005105 事件
        if (isNotifyAfterPayFailed()) {
            EventManager.notifyNow(CJPayBindCardPayEvent(CJPayBindCardManager.CJ_PAY_BIND_CARD_COMBINE_PAY_CD005105, bean.getPayParams()));
        }
        // This runs before the 300 ms posted close, so the activity is closing by the time that
        // event goes out.
        closePayNewCardActivity();
    }
}
