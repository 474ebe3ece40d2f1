/*
 * Turns a face-liveness result JSON into either a confirm event carrying the face data, or a
 * failure path that may show a toast, returns to the cashier home and logs the error. onResult
 * resolves the activity from a weak reference and picks a ticket, then hands everything to
 * dealWithFaceCheckResult. That method reports outcomes only through EventManager notifications,
 * and nothing is kept between calls.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveResultUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The activity is held weakly so a pending callback does not keep it alive; when it has been
 * cleared, null is passed on as the context and the fallback message becomes null.
 */
class FaceCheckCallback(
    private val activityRef: WeakReference<Activity?>,
    private val scene: String,
    private val ticket: String?
) : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {

    override fun onResult(jsonObject: JSONObject) {
        val activity = activityRef.get()
        val liveScene = scene
        // The constructor ticket takes priority; only when it is null is the result's "ticket"
        // field read, which optString turns into an empty string if absent.
        val liveTicket = ticket ?: jsonObject.optString("ticket")
        dealWithFaceCheckResult(activity, jsonObject, liveScene, liveTicket)
    }

    private fun dealWithFaceCheckResult(
        activity: Activity?,
        jsonObject: JSONObject,
        scene: String,
        ticket: String?
    ) {
        val context = activity
        // On success the ticket (empty if null), the SDK face data, the fixed value "1792", the
        // scene and CJPayFaceLiveManager.source go out in one confirm event.
        if (CJPayFaceLiveResultUtil.isFaceCheckSuccess(jsonObject)) {
            // 活体检测成功
            EventManager.notify(
                CJPayConfirmAfterGetFaceDataEvent(
                    ticket ?: "", CJPayFaceLiveResultUtil.getFaceSdkData(jsonObject),
                    "1792", scene, CJPayFaceLiveManager.source)
            )
        } else {
            // 活体检测失败/出错
            // 调起Toast
            val faceLiveErrorMsgBundle =
                if (CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject)
                        .isNotEmpty() &&
                    CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) != EVENT_CODE_IS_CHECKED_ERROR
                ) {
                    // The SDK's own message is used only when it is non-empty and the code is not
                    // EVENT_CODE_IS_CHECKED_ERROR; for example, code "-9999" with message "x"
                    // still falls back to the generic server error string.
                    CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject)
                } else {
                    context?.getString(R.string.cj_pay_server_error_toast)
                }

            // No toast is shown for EVENT_CODE_IS_CHECKED_INTERUPT, but the back-to-home event and
            // the error log below still fire for that code.
            if (CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) !=
                EVENT_CODE_IS_CHECKED_INTERUPT) {
                CJPayBasicUtils.displayToast(context?.applicationContext,
                    faceLiveErrorMsgBundle)
            }
            // 返回收银台
            EventManager.notify(CJBackToPayHomeEvent())
            // 数据埋点
            CJPayFaceLiveLogUtil.logEvent(
                context, "wallet_alivecheck_internal_error",
                hashMapOf<String, String?>(
                    Pair(
                        PARAMS_ERROR_MSG,
                        CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject)
                    ),
                    Pair(
                        PARAMS_ERROR_CODE,
                        CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject)
                    )
                )
            )
        }
    }

    /**
     * The codes are compared as strings against getFaceLiveErrorCode, and the two keys name the
     * fields of the logged error map.
     */
    companion object {
        private const val EVENT_CODE_IS_CHECKED_ERROR = "-9999"
        private const val EVENT_CODE_IS_CHECKED_INTERUPT = "-1006"
        private const val PARAMS_ERROR_MSG = "errorMsg"
        private const val PARAMS_ERROR_CODE = "errorCode"
    }
}
