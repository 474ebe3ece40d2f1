/*
 * Runs a face-liveness check as a process-wide singleton. gotoCheckFace asks the presenter for a
 * ticket, stores it in ticketResponse, and then opens one of three paths: the sign activity if the
 * user is unsigned, a protocol dialog, or the face implementation that FaceLiveFactory picks for
 * the ticket's live_route. gotoCheckFaceAfterSign and the retry dialog later read the stored
 * ticket and the weak activity reference, so they only work after a ticket request has succeeded.
 * A failed request shows a toast and posts CJBackToPayHomeEvent, and release clears the shared
 * ticket, activity and source.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import com.android.ttcjpaysdk.facelive.data.CJPayFaceLivePresenter
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.NoLineColorSpan
import com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference

/**
 * Because this is an object, every field outlives a single check, and whatever one check leaves
 * behind is seen by the next until release or an error clears it.
 */
object CJPayFaceLiveManager {
    /**
     * Kept as a field so the button listeners and dismissAllDialog can close the dialog after it
     * is built.
     */
    private var dialogWithProtocol: CJPayCommonDialog? = null
    private var dialogWithTryAgain: CJPayCommonDialog? = null
    private val facePresenter = CJPayFaceLivePresenter()

    /**
     * Copied from clientSource each time a check or retry starts, and set back to -1 by release.
     */
    var source = -1
    /**
     * Set from the ticket's is_signed in handleSuccessCase, and logged as enter_from "1" (first
     * sign) or "2" in the failure popup event.
     */
    var isFirstSign = false
    const val AILAB_ERROR_CODE_CANCEL = "-1006"

    /**
     * The latest ticket. handleErrorCase and release set it to null, and gotoCheckFaceAfterSign
     * and the retry dialog read it for name_mask and hasSrc.
     */
    var ticketResponse: GetTicketResponse? = null
    /**
     * Held weakly so the singleton does not keep a finished activity alive.
     */
    var activityHolder: WeakReference<Activity>? = null

    /**
     * Does nothing if activity or verifyParams is null. Otherwise one network request decides the
     * next screen, and callback.onGetTicket fires after a success has been handled, or before an
     * error is handled.
     */
    fun gotoCheckFace(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        if (activity != null) {
            try {
                activityHolder = WeakReference(activity)

                if (verifyParams != null) {
                    source = verifyParams.clientSource
                    facePresenter.getTicketV2(
                        "1792", verifyParams.serverSource, verifyParams.orderId, verifyParams.liveRoute,
                        object : ICJPayNetWorkCallback<GetTicketResponse> {
                            override fun onSuccess(response: GetTicketResponse?) {
                                // The activity may have finished while the request was in flight.
                                // In that case this skips the UI, the callback and the risk
                                // report.
                                if (activity.isFinishing) { return }

                                try {
                                    ticketResponse = response

                                    if (ticketResponse?.isResponseOK() == true) {
                                        // The activity is taken back from the weak holder, and
                                        // handleSuccessCase returns early if it is gone or
                                        // finishing.
                                        handleSuccessCase(activityHolder!!.get(), ticketResponse!!, verifyParams)
                                    } else {
                                        // A response that is not OK shows the server's msg, and
                                        // handleErrorCase falls back to the network-error string
                                        // when msg is empty.
                                        handleErrorCase(activity, ticketResponse?.msg)
                                    }
                                    callback?.onGetTicket()
                                } catch (e: Throwable) {
                                }
                                // Sent whether handling finished or threw, because the try block
                                // swallows every Throwable.
                                CJPayMSSDKManager.report("caijing_risk_user_verify_result")
                            }

                            override fun onFailure(errorCode: String?, errorMsg: String?) {
                                if (activity.isFinishing) { return }
                                try {
                                    callback?.onGetTicket()
                                    // An empty message makes handleErrorCase show the generic
                                    // network-error text.
                                    handleErrorCase(activity, "")
                                } catch (e: Throwable) {
                                }
                                CJPayMSSDKManager.report("caijing_risk_user_verify_result")
                            }
                        })
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 签约成功后进行人脸识别
     */
    fun gotoCheckFaceAfterSign() {
        // Relies on the ticket kept by an earlier gotoCheckFace. After release or an error it is
        // null and this call does nothing.
        if (ticketResponse != null) {
            val faceLiveImpl = FaceLiveFactory.getFaceLiveImpl(
                ticketResponse!!.live_route
            )
            faceLiveImpl?.doFace(activityHolder?.get(), ticketResponse!!)
        }
    }

    /**
     * Shows a dialog offering cancel or try again after a verification failure. It returns at once
     * if activity or verifyParams is null.
     */
    fun gotoCheckFaceAgain(activity: Activity?, verifyParams: FaceVerifyParams?, callback: ICJPayFaceCheckCallback?) {
        if (activity == null || verifyParams == null) {
            return
        }

        source = verifyParams.clientSource

        dialogWithTryAgain = CJPayDialogUtils
            .getDefaultBuilder(activity)
            .setTitle(
                activity.getString(
                    R.string.cj_pay_face_live_dialog_verify_error_title
                )
            )
            .setSubTitle(
                activity.getString(
                    R.string.cj_pay_face_live_dialog_verify_error_sub_title, ticketResponse?.name_mask
                )
            )
            .setLeftBtnStr(activity.getString(R.string.cj_pay_common_dialog_cancel))
            .setRightBtnStr(
                activity.getString(R.string.cj_pay_face_live_try_again)
            )
            .setLeftBtnListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogWithTryAgain?.dismiss()
                    dialogWithTryAgain = null
                    // Cancel returns to the pay home and logs button "0", while try again logs
                    // "1".
                    EventManager.notify(CJBackToPayHomeEvent())
                    CJPayFaceLiveLogUtil.logFailDialogClickEvent(activity,
                        ticketResponse != null && ticketResponse!!.hasSrc(),
                        "0")
                }
            })
            .setRightBtnListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogWithTryAgain?.dismiss()
                    dialogWithTryAgain = null

                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The try-again hook fires only if the callback implements
                            // ICJFaceDialogCallback, and plain callbacks are skipped silently.
                            val dialogCallback = (callback as? ICJPayFaceCheckCallback.ICJFaceDialogCallback)
                            dialogCallback?.onClickTryAgain()
                        }
                    })
                    // Retrying reuses the same params and callback and requests a new ticket from
                    // scratch.
                    gotoCheckFace(activity, verifyParams, callback)

                    CJPayFaceLiveLogUtil.logFailDialogClickEvent(activity,
                        ticketResponse != null && ticketResponse!!.hasSrc(),
                        "1")
                }
            })
            .build()
        dialogWithTryAgain?.show()

        CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_fail_pop", hashMapOf(
            "alivecheck_type" to if (ticketResponse != null && ticketResponse!!.hasSrc()) "1" else "0",
            "enter_from" to if (isFirstSign) "1" else "2",
            "fail_before" to CJPaySharedPrefUtils.getStr("ttcjpay_sp_key_face_check_failed", "0")!!
        ))
    }

    /**
     * Closes both dialogs but keeps their references, unlike the button handlers, which set them
     * to null.
     */
    fun dismissAllDialog() {
        dialogWithProtocol?.dismiss()
        dialogWithTryAgain?.dismiss()
    }

    /**
     * Resets source, ticket and activity only, while isFirstSign and the dialog fields keep their
     * values.
     */
    fun release() {
        source = -1
        ticketResponse = null
        activityHolder = null
    }

    private fun showDialogWithProtocol(activity: Activity?, ticketResponse: GetTicketResponse) {
        // Tapping the agreement text opens agreement_url in an H5 page titled agreement_desc. If
        // no H5 service is registered, the tap does nothing and logs nothing.
        val clickProtocolSpan = object : NoLineColorSpan() {
            override fun doClick(widget: View) {
                val service =
                    CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                if (service != null) {
                    CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
                    service.startH5(
                        H5ParamBuilder()
                            .setContext(activity)
                            .setUrl(ticketResponse.agreement_url)
                            .setTitle(ticketResponse.agreement_desc)
                            .setHostInfo(CJPayHostInfo.toJson(CJPayFaceCheckProvider.hostInfo))
                    )
                    CJPayFaceLiveLogUtil.logEvent(activity!!, "wallet_alivecheck_safetyassurace_contract_click")
                }
            }

            override fun getTextColor(): String {
                // Colour for the clickable agreement link.
                return "#1a74ff"
            }
        }

        // With a null activity no dialog is built and no impression event is logged.
        if (activity != null) {
            val subTitle: String = activity.getString(
                R.string.cj_pay_face_live_dialog_with_protocol_sub_title,
                ticketResponse.agreement_desc
            )
            dialogWithProtocol = CJPayDialogUtils
                .getDefaultBuilder(activity)
                .setTitle(activity.getString(R.string.cj_pay_face_live_dialog_with_protocol_title))
                .setLeftBtnStr(
                    activity.getString(
                        R.string.cj_pay_common_dialog_cancel
                    )
                )
                .setRightBtnStr(
                    activity.getString(R.string.cj_pay_agree)
                )
                .setLeftBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogWithProtocol?.dismiss()
                        dialogWithProtocol = null
                        EventManager.notify(CJBackToPayHomeEvent())
                        CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_click", hashMapOf("button_type" to "0"))
                    }
                })
                .setRightBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogWithProtocol?.dismiss()
                        dialogWithProtocol = null

                        // Agreeing runs the face implementation for this ticket's route, and if
                        // the factory returns null no check starts.
                        val faceLiveImpl = FaceLiveFactory.getFaceLiveImpl(
                            ticketResponse.live_route
                        )
                        faceLiveImpl?.doFace(activity, ticketResponse)
                        CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_click", hashMapOf("button_type" to "1"))
                    }
                })
                .setSpanSubTitle(
                    CJPayAnimationUtils.getClickSpanText(
                        subTitle,
                        subTitle.indexOf("《"),
                        subTitle.indexOf("》") + 1,
                        clickProtocolSpan
                    )
                )
                .build()
            dialogWithProtocol?.show()
            CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_safetyassurace_imp")
        }

    }

    private fun handleErrorCase(context: Context?, errorMsg: String?) {
        // Clears the stored ticket so a later gotoCheckFaceAfterSign or retry subtitle does not
        // use stale data.
        ticketResponse = null
        val appContext = context?.applicationContext
        var msg = errorMsg

        if (TextUtils.isEmpty(msg)) {
            msg = context?.getString(
                R.string.cj_pay_network_error
            )
        }
        // Uses the application context, so showing the toast does not depend on the activity
        // staying alive.
        CJPayBasicUtils.displayToast(appContext, msg)
        // Every error path sends the flow back to the pay home.
        EventManager.notify(CJBackToPayHomeEvent())
    }

    private fun handleSuccessCase(
        activity: Activity?,
        response: GetTicketResponse,
        params: FaceVerifyParams
    ) {
        // The activity can be null because it comes from a weak reference, and it can be finishing
        // by the time the response arrives.
        if (activity == null || activity.isFinishing) {
            return
        }

        // The log channel is 0 for AI-lab tickets and 1 for every other ticket.
        CJPayFaceLiveLogUtil.liveChannel = if (response.isAILab()) 0 else 1

        // An unsigned user goes to the sign screen with the agreement details, and the stored
        // ticket lets gotoCheckFaceAfterSign continue after signing.
        if (!response.is_signed) {
            isFirstSign = true
            val info = CJPayFaceVerifyInfo()
            info.agreement_url = response.agreement_url
            info.agreement_desc = response.agreement_desc
            info.name_mask = response.name_mask
            CJPayFaceLiveSignActivity.startFaceLiveActivity(activity, info)
        } else {
            isFirstSign = false
            // A signed user sees the protocol dialog first only when the params ask for it, and
            // otherwise goes straight to the face check.
            if (params.isShowDialog) {
                showDialogWithProtocol(activity, response)
            } else {
                FaceLiveFactory.getFaceLiveImpl(response.live_route)?.doFace(activity, response)
            }
        }
    }
}
