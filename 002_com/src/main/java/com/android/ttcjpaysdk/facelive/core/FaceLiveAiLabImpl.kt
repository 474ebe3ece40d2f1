/*
 * Starts the AiLab liveness SDK through CJPayCallBackCenter with a business map built from the
 * ticket response. The SDK's result is routed to a FaceCheckCallback bound to the same scene and
 * ticket.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 调起AiLab活体
 */
internal class FaceLiveAiLabImpl : IFaceLive {

    /**
     * Mode is fixed to "0", and the same "1792" value used in the success event is sent as
     * cert_app_id. A null ticket goes into the map as null, and FaceCheckCallback then falls back
     * to the ticket in the result.
     */
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        callFaceLiveSDK(
            activity,
            bizDataMap = mapOf<String, String?>(
                Pair("scene", ticketResponse.scene),
                Pair("mode", "0"),
                Pair("ticket", ticketResponse.ticket),
                Pair("cert_app_id", "1792")
            ), FaceCheckCallback(
                WeakReference<Activity?>(activity),
                ticketResponse.scene,
                ticketResponse.ticket
            )
        )
    }

    private fun callFaceLiveSDK(
        activity: Activity?,
        bizDataMap: Map<String, String?>,
        callback: TTCJPayDoFaceLive.TTCJPayFaceLiveCallback
    ) {
        CJPayCallBackCenter.getInstance()
            .doFaceLive(
                activity, bizDataMap, object : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
                    override fun onResult(jsonObject: JSONObject) {
                        callback.onResult(jsonObject)
                    }
                }
            )
    }
}
