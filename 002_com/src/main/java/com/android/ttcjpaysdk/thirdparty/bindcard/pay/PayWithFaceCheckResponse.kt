/*
 * Handles a new-card pay response that needs a first face check. It calls notifyPartially, looks
 * up the face-check service, and opens face verification for the trade number and the bean's
 * verify channel.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean
import org.json.JSONObject

class PayWithFaceCheckResponse(activity: Activity) : IPayNewCardBaseResponse(activity) {

    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        // Runs before the service lookup, so it happens even when no face-check service is
        // registered; the repeat-check response does not make this call.
        this.notifyPartially()

        val faceCheckService = CJPayServiceManager.getInstance()
            .getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService
        faceCheckService?.gotoCheckFace(
            activity,
            faceCheckService.getFaceVerifyParams(
                getTradeNo(),
                1001,
                "cashdesk_pay",
                bean.face_verify_info.verify_channel,
                CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo),
                true
            )
        )
    }
}
