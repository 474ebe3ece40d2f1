/*
 * Runs the face-check step of payment verification: when a trade confirm response or a fast-pay
 * error code calls for it, the order number, verify channel and host info go to the face check
 * service. Loading is shown or hidden by delegating to whichever VM last owned loading. When face
 * data comes back as a CJPayConfirmAfterGetFaceDataEvent on the event bus, onEvent builds a new
 * trade confirm request from the ticket plus the shared pwd and one_time_pwd values. The instance
 * registers for events on construction and needs release to unregister.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as an event bus observer: listEvents names the three event types that onEvent branches on.
 */
class VerifyFaceVM(context: VerifyVMContext) : VerifyBaseVM(context), Observer {

    /**
     * Looked up once at construction and may be null; then each face flow skips the service call
     * but still sets the source and check name.
     */
    private var faceCheckService: ICJPayFaceCheckService? = null
    /**
     * Set only by startFaceCheck and cleared only when it consumes a back-to-home event, so that
     * caller can intercept CJBackToPayHomeEvent.
     */
    private var faceCheckCallback: IFaceCheckCallback? = null

    init {
        // Paired with EventManager.unregister in release.
        EventManager.register(this)
        faceCheckService = CJPayServiceManager.getInstance()
            .getIService(ICJPayFaceCheckService::class.java)
    }

    override fun needLastLoadingVM(): Boolean = true

    override fun supportConfirmAgain(): Boolean = false

    override fun getPageHeight(): Int = 470

    /**
     * A failed confirm request first removes loading, then reports the fast-pay failure with no
     * response.
     */
    override fun onConfirmFailed() {
        hideLoading()
        shouldDoFastPayFailed(null)
    }

    /**
     * In fast-pay mode the response goes to the fast-pay failure path, which only fires when there
     * is no last loading VM; otherwise a non-empty message is shown as a toast.
     */
    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        if (vmContext.getVerifyParams().mIsFastPay) {
            shouldDoFastPayFailed(response)
        } else {
            if (response.msg.isNotEmpty()) {
                CJPayBasicUtils.displayToast(vmContext.mContext, response.msg)
            }
        }
    }

    /**
     * Returns false for every code; any code other than CD000000 also hides loading first.
     */
    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        return if ("CD000000" == response.code) {
            false
        } else {
            hideLoading()
            false
        }
    }

    /**
     * Fast-pay entry driven by an error code rather than a response; codes other than the two
     * below only push the common log params.
     */
    override fun startByFastPay(
        errorCode: String?,
        inAnim: Int,
        outAnim: Int,
        hasMask: Boolean
    ) {
        // Log params are pushed before the branch, so unmatched codes still update the service.
        faceCheckService?.setCounterCommonParams(vmContext.getVerifyParams()?.logParams?.getCommonParams())
        when (errorCode) {
            "CD002104" -> {
                // Loading is shown before the face check opens and hidden once the service reports
                // a ticket through onGetTicket.
                showLoading()
                // Order number and channel come from fastPayParams here, while onConfirmIntercept
                // reads them from the response; the last argument is true here and false in the
                // CD002011 branch.
                faceCheckService?.let { service ->
                    service.gotoCheckFace(
                        vmContext.mContext as Activity,
                        service.getFaceVerifyParams(
                            vmContext.getVerifyParams()?.fastPayParams?.getOutTradeNo(),
                            1000,
                            "cashdesk_pay",
                            vmContext.getVerifyParams()?.fastPayParams?.getVerifyChannel(),
                            CJPayHostInfo.toJson(createHostInfo()),
                            true
                        ),
                        object : ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }
                SourceManager.setSource("验证-人脸")
                vmContext.setCheckName("人脸")
                return
            }
            "CD002011" -> {
                // Loading is hidden before the retry dialog opens; it is shown again only if the
                // user taps try again, and hidden when a ticket arrives.
                hideLoading()
                faceCheckService?.let { service ->
                    service.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        service.getFaceVerifyParams(
                            vmContext.getVerifyParams()?.fastPayParams?.getOutTradeNo(),
                            1000,
                            "cashdesk_pay",
                            vmContext.getVerifyParams()?.fastPayParams?.getVerifyChannel(),
                            CJPayHostInfo.toJson(createHostInfo()),
                            false
                        ),
                        object : ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onClickTryAgain() {
                                showLoading()
                            }

                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Returns true only for CD002104 and CD002011, which run the same two flows as startByFastPay;
     * the order number comes from getOutTradeNo and the channel from response.face_verify_info.
     * Every other code returns false after pushing the log params.
     */
    override fun onConfirmIntercept(
        response: CJPayTradeConfirmResponseBean,
        preVM: VerifyBaseVM
    ): Boolean {
        faceCheckService?.setCounterCommonParams(vmContext.getVerifyParams()?.logParams?.getCommonParams())
        when (response.code) {
            "CD002104" -> {
                showLoading()
                faceCheckService?.let { service ->
                    service.gotoCheckFace(
                        vmContext.mContext as Activity,
                        service.getFaceVerifyParams(
                            getOutTradeNo(response),
                            1000,
                            "cashdesk_pay",
                            response.face_verify_info.verify_channel,
                            CJPayHostInfo.toJson(createHostInfo()),
                            true
                        ),
                        object : ICJPayFaceCheckCallback {
                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }
                SourceManager.setSource("验证-人脸")
                vmContext.setCheckName("人脸")
                return true
            }
            "CD002011" -> {
                hideLoading()
                faceCheckService?.let { service ->
                    service.gotoCheckFaceAgain(
                        vmContext.mContext as Activity,
                        service.getFaceVerifyParams(
                            getOutTradeNo(response),
                            1000,
                            "cashdesk_pay",
                            response.face_verify_info.verify_channel,
                            CJPayHostInfo.toJson(createHostInfo()),
                            false
                        ),
                        object : ICJPayFaceCheckCallback.ICJFaceDialogCallback {
                            override fun onClickTryAgain() {
                                showLoading()
                            }

                            override fun onGetTicket() {
                                hideLoading()
                            }
                        }
                    )
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Lets a caller of startFaceCheck replace the loading UI with its own start and end hooks and
     * claim back-to-home events.
     */
    interface IFaceCheckCallback {

        fun faceCheckStart()

        fun faceCheckEnd()

        fun handleFaceBackToHomeEvent(): Boolean
    }

    /**
     * Starts face check for a caller that wants start and end notifications instead of the loading
     * UI: faceCheckStart fires before the service call and faceCheckEnd when a ticket arrives. The
     * callback is stored so a later CJBackToPayHomeEvent is offered to it first. Unlike the other
     * flows, source comes from the caller instead of 1000.
     */
    fun startFaceCheck(
        faceVerifyInfo: CJPayFaceVerifyInfo,
        response: CJPayTradeConfirmResponseBean,
        source: Int,
        iFaceCheckCallback: IFaceCheckCallback
    ) {
        val callback = iFaceCheckCallback
        faceCheckCallback = callback
        faceCheckService?.setCounterCommonParams(vmContext.getVerifyParams()?.logParams?.getCommonParams())
        callback.faceCheckStart()
        faceCheckService?.let { service ->
            service.gotoCheckFace(
                vmContext.mContext as Activity,
                service.getFaceVerifyParams(
                    getOutTradeNo(response),
                    source,
                    "cashdesk_pay",
                    faceVerifyInfo.verify_channel,
                    CJPayHostInfo.toJson(createHostInfo()),
                    true
                ),
                object : ICJPayFaceCheckCallback {
                    override fun onGetTicket() {
                        callback.faceCheckEnd()
                    }
                }
            )
        }
        SourceManager.setSource("验证-人脸")
        vmContext.setCheckName("人脸")
    }

    /**
     * Prefers the last loading VM's fragment; with no fragment, or no last loading VM, it falls
     * back to that VM's listener.
     */
    private fun hideLoading() {
        val lastLoadingVM: VerifyBaseVM? = vmContext.mManage.getLastLoadingVM()
        if (lastLoadingVM != null) {
            if (lastLoadingVM.fragment != null) {
                lastLoadingVM.fragment?.hideLoading()
            } else {
                fallbackHideLoading()
            }
        } else {
            fallbackHideLoading()
        }
        // getLastLoadingVM is read again here; with none present in fast-pay mode, the fast-pay
        // callback is the one told, with an empty string.
        if (vmContext.getVerifyParams().mIsFastPay && vmContext.mManage.getLastLoadingVM() == null) {
            vmContext.mManage.getFastPayCallBack()?.onHideLoading("")
        }
    }

    // Without a fragment, the last loading VM's own listener is told to stop loading.
    private fun fallbackHideLoading() {
        // When the last loading VM is null or of another type these safe casts give null, so only
        // the listener matching its actual type is called and a null VM triggers nothing.
        val fingerVm = vmContext.mManage.getLastLoadingVM() as? VerifyFingerprintVM
        fingerVm?.getFingerprintListener()?.onTradeConfirmFailed("", "")
        val cardSignVM = vmContext.mManage.getLastLoadingVM() as? VerifyCardSignVM
        cardSignVM?.getCardSignListener()?.onTradeConfirmFailed("")
        val oneStepPaymentVM = vmContext.mManage.getLastLoadingVM() as? VerifyOneStepPaymentVM
        oneStepPaymentVM?.oneStepPaymentListener?.onTradeConfirmFailed("")
    }

    /**
     * Mirror of hideLoading that calls the start-side methods.
     */
    private fun showLoading() {
        val lastLoadingVM: VerifyBaseVM? = vmContext.mManage.getLastLoadingVM()
        if (lastLoadingVM != null) {
            if (lastLoadingVM.fragment != null) {
                lastLoadingVM.fragment?.showLoading()
            } else {
                fallbackShowLoading()
            }
        } else {
            fallbackShowLoading()
        }
        if (vmContext.getVerifyParams().mIsFastPay && vmContext.mManage.getLastLoadingVM() == null) {
            vmContext.mManage.getFastPayCallBack()?.onShowLoading()
        }
    }

    // Without a fragment, the last loading VM's own listener is told to start loading.
    private fun fallbackShowLoading() {
        val fingerVm = vmContext.mManage.getLastLoadingVM() as? VerifyFingerprintVM
        fingerVm?.getFingerprintListener()?.onFingerprintStart()
        val cardSignVM = vmContext.mManage.getLastLoadingVM() as? VerifyCardSignVM
        cardSignVM?.getCardSignListener()?.onTradeConfirmStart()
        val oneStepPaymentVM = vmContext.mManage.getLastLoadingVM() as? VerifyOneStepPaymentVM
        oneStepPaymentVM?.oneStepPaymentListener?.onTradeConfirmStart()
    }

    /**
     * Reports failure only in fast-pay mode and only when no earlier VM owns loading; response is
     * null when the confirm request itself failed.
     */
    private fun shouldDoFastPayFailed(response: CJPayTradeConfirmResponseBean?) {
        if (vmContext.getVerifyParams().mIsFastPay && vmContext.mManage.getLastLoadingVM() == null) {
            vmContext.mManage.getFastPayCallBack()?.onFailed(response, false)
        }
    }

    override fun onEvent(event: BaseEvent) {
        when {
            // The two source checks below are not exclusive; each one that is true builds and
            // sends its own confirm.
            event is CJPayConfirmAfterGetFaceDataEvent -> {
                if (event.isFromPay()) {
                    // one_time_pwd is stored as a JSON string and is added as a parsed object only
                    // when it is non-empty.
                    val oneTimeParams = vmContext.shareParams.get("one_time_pwd") as? String
                    val tradeConfirmParams = CJPayFaceVerifyParam(
                        event.ticket,
                        event.sdkData,
                        event.faceAppId,
                        event.scene
                    ).toJson()
                    // A JSONException, for example from a one_time_pwd string that is not a JSON
                    // object, is printed and the confirm is skipped; since showLoading comes after
                    // the puts, loading is left unchanged.
                    try {
                        tradeConfirmParams.put("pwd", vmContext.shareParams.get("pwd"))
                        if (!oneTimeParams.isNullOrEmpty()) {
                            tradeConfirmParams.put("one_time_pwd", JSONObject(oneTimeParams))
                        }
                        showLoading()
                        // This VM is passed to doTradeConfirm along with the merged params.
                        vmContext.mMode.doTradeConfirm(tradeConfirmParams, this)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Builds the same request as the pay path, with req_type set to 9 added.
                if (event.isFromPwdWrongVerify()) {
                    val oneTimeParams = vmContext.shareParams.get("one_time_pwd") as? String
                    val tradeConfirmParams = CJPayFaceVerifyParam(
                        event.ticket,
                        event.sdkData,
                        event.faceAppId,
                        event.scene
                    ).toJson()
                    try {
                        tradeConfirmParams.put("pwd", vmContext.shareParams.get("pwd"))
                        if (!oneTimeParams.isNullOrEmpty()) {
                            tradeConfirmParams.put("one_time_pwd", JSONObject(oneTimeParams))
                        }
                        tradeConfirmParams.put("req_type", "9")
                        showLoading()
                        vmContext.mMode.doTradeConfirm(tradeConfirmParams, this)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            event is CJBackToPayHomeEvent -> {
                // A callback stored by startFaceCheck gets the event first; only if it returns
                // true is it dropped and nothing else done, otherwise it stays stored.
                val callback = faceCheckCallback
                if (callback != null && callback.handleFaceBackToHomeEvent()) {
                    faceCheckCallback = null
                    return
                }
                // Front mode goes back to confirm through the main callback; other modes close
                // every fragment on the stack and cancel fast pay.
                if (vmContext.getVerifyParams().mIsFront) {
                    vmContext.mManage.getCallBack()?.toConfirm()
                } else {
                    vmContext.mStack.finishFragmentAll()
                    vmContext.mManage.getFastPayCallBack()?.onCancel()
                }
            }
            event is CJPayCountdownFinishEvent -> {
                // Asks the face check service to dismiss its dialog when the countdown finishes.
                faceCheckService?.dismissDialog()
            }
        }
    }

    /**
     * Must include every event class that onEvent handles.
     */
    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(
            CJPayConfirmAfterGetFaceDataEvent::class.java,
            CJBackToPayHomeEvent::class.java,
            CJPayCountdownFinishEvent::class.java
        )
    }

    /**
     * Calls super first, then unregisters and releases the face check service fetched anew from
     * the service manager.
     */
    override fun release() {
        super.release()
        EventManager.unregister(this)
        val faceCheckService = CJPayServiceManager.getInstance()
            .getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService
        faceCheckService?.release()
    }

    /**
     * Prefers the order number already in the trade confirm request params and uses the response's
     * only when that one is null or empty. For example, request "" with response "A1" gives "A1",
     * while request "B2" gives "B2" whatever the response holds.
     */
    private fun getOutTradeNo(response: CJPayTradeConfirmResponseBean): String? {
        return if (TextUtils.isEmpty(vmContext.getVerifyParams().requestParams.getTradeConfirmParams().out_trade_no)) {
            response.out_trade_no
        } else {
            vmContext.getVerifyParams().requestParams.getTradeConfirmParams().out_trade_no
        }
    }
}
