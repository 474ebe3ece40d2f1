package com.android.ttcjpaysdk.facelive

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import org.json.JSONObject

/**
 * The face check service CJPayServiceManager hands out: a payment or card binding asks it for a
 * face check of an order; the result goes back to the asker as events (CJPayFaceLiveManager).
 */
class CJPayFaceCheckProvider : ICJPayFaceCheckService {

    companion object {
        /** The host info of the face check running now (its merchant and app). */
        @JvmField
        var hostInfo: CJPayHostInfo? = null
    }

    override fun setCounterCommonParams(commonParams: JSONObject?) {
        CJPayFaceLiveLogUtil.counterParams = commonParams
    }

    override fun getFaceVerifyParams(orderNo: String?, source: Int, serverSource: String?, verifyChannel: String?,
                                     hostInfo: JSONObject?, showGuide: Boolean): JSONObject =
        JSONObject().put("order_id", orderNo ?: "").put("client_source", source).put("server_source", serverSource ?: "")
            .put("live_route", verifyChannel ?: "").put("show_dialog", showGuide).put("host_info", hostInfo ?: JSONObject())

    override fun gotoCheckFace(activity: Activity?, faceVerifyParams: JSONObject?) {
        gotoCheckFace(activity, faceVerifyParams, null)
    }

    override fun gotoCheckFace(activity: Activity?, faceVerifyParams: JSONObject?, callback: ICJPayFaceCheckCallback?) {
        CJPayFaceLiveManager.gotoCheckFace(activity, toParams(faceVerifyParams), callback)
    }

    override fun gotoCheckFaceAgain(activity: Activity?, faceVerifyParams: JSONObject?) {
        gotoCheckFaceAgain(activity, faceVerifyParams, null)
    }

    override fun gotoCheckFaceAgain(activity: Activity?, faceVerifyParams: JSONObject?,
                                    callback: ICJPayFaceCheckCallback.ICJFaceDialogCallback?) {
        CJPayFaceLiveManager.gotoCheckFaceAgain(activity, toParams(faceVerifyParams), callback)
    }

    /** Logs a face check's outcome from the answer of the request that carried the face data. */
    override fun logFaceResultEvent(context: Context?, faceVerifyInfoSrc: String?, extra: JSONObject?) {
        if (context == null) {
            return
        }
        val response = extra?.optJSONObject("response") ?: extra ?: JSONObject()
        val code = response.optString("code")
        CJPayFaceLiveLogUtil.logFaceResultEvent(context, faceVerifyInfoSrc ?: "", if (code.endsWith("000000")) "1" else "0",
            code, response.optString("msg"))
    }

    override fun dismissDialog() {
        CJPayFaceLiveManager.dismissAllDialog()
    }

    override fun release() {
        CJPayFaceLiveManager.release()
    }

    private fun toParams(json: JSONObject?): FaceVerifyParams? {
        if (json == null) {
            return null
        }
        val params = FaceVerifyParams(json.optString("server_source"), json.optInt("client_source"), json.optString("order_id"),
            json.optString("live_route"), json.optBoolean("show_dialog"), json.optJSONObject("host_info") ?: JSONObject())
        hostInfo = CJPayHostInfo.toBean(params.hostInfo)
        return params
    }
}
