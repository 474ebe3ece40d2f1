/*
 * Gives the simplified one-step dialog, which has no check box, the same cancel and confirm
 * handling as the full dialog's listener. Cancel dismisses oneStepPaymentDialogSimplify, stores a
 * cancel result, reports 0 and closes everything. Confirm sets isQueryConnecting, reports 1 and
 * starts one-step verification.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayOneStepPaymentDialogSimplify
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityOneStepPaymentDialogSimplify(activity: CJPayFrontCheckoutCounterActivity) :
    CJPayOneStepPaymentDialogSimplify.OnPayWithoutPwdListenerSimplify {
    // Plugin-aware wrapper around the host activity
    private val activity: CJPayFrontCheckoutCounterActivity =
        ZeusTransformUtils.wrapperContextForParams(
            activity,
            CJPayFrontCheckoutCounterActivity::class.java,
            "jaldalix.plugin.union"
        ) as CJPayFrontCheckoutCounterActivity

    companion object {
        // Hot-patch hook; when a patch answers, the original body is skipped
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun btnRightClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "e61c717106148d698dfdbdbdbfc5c4c1")
            != null
        ) {
            return
        }
        // Any throwable in these steps is swallowed. A failure in dismiss therefore skips setting
        // the cancel result and closeAll.
        try {
            activity.oneStepPaymentDialogSimplify?.dismiss()
            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
            CheckoutReportLogUtils.walletCashierOnesteppswdPayPageClick(
                0
            )
            activity.closeAll()
        } catch (throwable: Throwable) {
        }

    }

    override fun btnConfirmClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "6a7927d56ec521af52c2f331a352688a")
            != null
        ) {
            return
        }
        // Both dialog listeners set the same activity flag and call the same verification method,
        // so either dialog starts one shared flow.
        activity.isQueryConnecting = true
        CheckoutReportLogUtils.walletCashierOnesteppswdPayPageClick(1)
        activity.startVerifyForOneStepPayment()
    }
}
