/*
 * Runs a verification step that confirms the trade without asking for input. For the one-step
 * type, firstStart labels the source and check name and then sends a trade confirm with empty
 * params. Confirm outcomes come back through the onConfirm* overrides. Failure codes, network
 * errors and button type "4" go to the optional listener as onTradeConfirmFailed; any other active
 * button info shows an error dialog. The listener has to be set before firstStart, or it misses
 * the onTradeConfirmStart call that follows the first request.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import com.android.ttcjpaysdk.base.SourceManager
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.meituan.robust.ChangeQuickRedirect
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

class VerifyOneStepPaymentVM(verifyVMContext: VerifyVMContext) : VerifyBaseVM(verifyVMContext) {

    /**
     * Set to null to stop callbacks; every call site uses a safe call, so a missing listener is
     * skipped quietly.
     */
    var oneStepPaymentListener: OnOneStepPaymentListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value,OnOneStepPaymentListener::class.java,"jaldalix.plugin.union") as OnOneStepPaymentListener?
        }

    fun setOnOneStepPaymentListener(listener: OnOneStepPaymentListener?) {
        oneStepPaymentListener = listener
    }

    override fun release() {
    }

    /**
     * Other verify types are ignored here, and a null context stops the step before any request is
     * sent.
     */
    override fun firstStart(type: Int, inAnim: Int, outAnim: Int, hasMask: Boolean) {
        if (type == VerifyBaseManager.VERIFY_TYPE_ONE_STEP_PAYMENT) {
            if (vmContext.mContext == null) {
                return
            }
            SourceManager.setSource("验证-免密支付")
            vmContext.setCheckName("免密")
            noPwdRequest()
        }
    }

    /**
     * This step draws no page of its own, so it reports zero height.
     */
    override fun getPageHeight(): Int {
        return 0
    }

    override fun onConfirmResponse(response: CJPayTradeConfirmResponseBean): Boolean {
        // This failure callback does not end processing: with code "GW400008" and button_status
        // "1" the button is handled and true is returned, while code "X" without button info
        // reports an empty message and returns false.
        if (!("CD000000" == response.code || "GW400008" == response.code)) {
            oneStepPaymentListener?.onTradeConfirmFailed("")
        }
        if (response.button_info != null && "1" == response.button_info.button_status) {
            processConfirmButtonInfo(response.button_info)
            return true
        }
        return false
    }

    override fun onConfirmIntercept(response: CJPayTradeConfirmResponseBean, preVM: VerifyBaseVM): Boolean {
        return false
    }

    /**
     * Whether cancelling also closes the verify flow depends only on the front flag in the verify
     * params.
     */
    override fun needCloseVerifyWhenCancel(): Boolean {
        return vmContext.verifyParams.mIsFront
    }
    override fun onConfirmDefault(response: CJPayTradeConfirmResponseBean) {
        oneStepPaymentListener?.onTradeConfirmFailed(response.msg)
    }

    override fun onConfirmFailed() {
        if (vmContext.mContext == null) {
            return
        }
        oneStepPaymentListener?.onTradeConfirmFailed(ZeusTransformUtils.getResources(vmContext.mContext,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error,"string","cj_pay_network_error")))
    }

    override fun doConfirmAgain(params: JSONObject) {
        // The request goes through the shared mode with this VM as the caller, so its response
        // returns to this VM's overrides.
        vmContext.mMode.doTradeConfirm(
                params,
                ZeusTransformUtils.preCheckCast(this,VerifyBaseVM::class.java,"jaldalix.plugin.union") as VerifyBaseVM
        )
        oneStepPaymentListener?.onTradeConfirmStart()
    }

    private fun processConfirmButtonInfo(buttonInfo: CJPayButtonInfo) {
        if (vmContext.mContext == null) {
            return
        }
        // Type "4" sends page_desc to the listener instead of a dialog; other types need the
        // context cast to BaseActivity to show one.
        if ("4" == buttonInfo.button_type) {
            oneStepPaymentListener?.onTradeConfirmFailed(buttonInfo.page_desc)
        } else {
            showErrorDialog(ZeusTransformUtils.preCheckCast(vmContext.mContext,BaseActivity::class.java,"jaldalix.plugin.union") as BaseActivity, buttonInfo)
        }
    }

    private fun noPwdRequest() {
        if (vmContext.mContext == null) {
            return
        }
        // The one-step payment sends no extra fields of its own, so the confirm starts from an
        // empty JSON object.
        doConfirmAgain(JSONObject())
    }

    interface OnOneStepPaymentListener {
        fun onTradeConfirmStart()
        fun onTradeConfirmFailed(msg: String?)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
