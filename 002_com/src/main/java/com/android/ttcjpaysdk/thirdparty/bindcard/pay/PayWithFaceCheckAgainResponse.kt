/*
 * Handles a new-card pay response by starting a repeat face check. It looks up the face-check
 * service and builds verify params from the trade number and the bean's verify channel. It then
 * hands those params to the service along with the current activity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import org.json.JSONObject

class PayWithFaceCheckAgainResponse(activity: Activity) : IPayNewCardBaseResponse(activity) {

    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        val faceCheckService = CJPayServiceManager.getInstance()
            .getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService
        // If no face-check service is registered, the cast yields null and nothing happens; the
        // final flag is false here, while PayWithFaceCheckResponse passes true.
        faceCheckService?.gotoCheckFaceAgain(
            activity,
            faceCheckService.getFaceVerifyParams(
                getTradeNo(),
                1001,
                "cashdesk_pay",
                bean.face_verify_info.verify_channel,
                CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo),
                false
            )
        )
    }
}
