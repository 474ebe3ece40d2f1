/*
 * Listens to the one-step payment dialog and turns its three user actions into calls on the
 * checkout activity, plus click reports. The right button cancels: it dismisses the dialog,
 * records a cancel result in the shared callback center, reports code 0 and closes the whole
 * counter. The confirm button marks the activity as querying, reports code 1 and starts one-step
 * verification. The check box reports 2 or 3 and stores the choice for the current user and
 * merchant.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.Utils.CJPayOneStepSharedPrefUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayOneStepPaymentDialog
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityOneStepPaymentDialog(activity: CJPayFrontCheckoutCounterActivity) :
    CJPayOneStepPaymentDialog.OnPayWithoutPwdListener {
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
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3a56e2fa5ce7a7e5aa4a5deb102e9755")
            != null
        ) {
            return
        }
        // The cancel result is stored before closeAll runs. A throwable from any of these steps is
        // caught and ignored, so the remaining steps are skipped but the click itself never
        // throws.
        try {
            // The ?. call skips dismiss when the activity holds no dialog, and the cancel path
            // still continues.
            activity.oneStepPaymentDialog?.dismiss()
            CJPayCallBackCenter.getInstance().apply {
                setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
            }
            CheckoutReportLogUtils.walletCashierOnesteppswdPayPageClick(0)
            activity.closeAll()
        } catch (throwable: Throwable) {
        }

    }

    override fun btnConfirmClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "938b1c735694e432b7d9950a199fba32")
            != null
        ) {
            return
        }
        // The flag is already true while startVerifyForOneStepPayment runs. Unlike the cancel
        // path, nothing here is wrapped in try/catch.
        activity.isQueryConnecting = true
        CheckoutReportLogUtils.walletCashierOnesteppswdPayPageClick(1)
        activity.startVerifyForOneStepPayment()
    }

    override fun checkBoxClick(isChecked: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isChecked), this, changeQuickRedirect, false, "713f806fb12331d42349bef24bc25cc1")
            != null
        ) {
            return
        }
        try {
            // isChecked is nullable, and only true reports 2 and saves true. Both false and null
            // report 3 and save false. For example, checkBoxClick(null) reports 3 and stores false
            // under the current uid and the merchantId from CJPayCheckoutCounterActivity.hostInfo,
            // which may itself be null.
            CheckoutReportLogUtils.walletCashierOnesteppswdPayPageClick(if (isChecked == true) 2 else 3)
            CJPayOneStepSharedPrefUtils.getInstance().setEcomOneStepInfo(
                CJPayHostInfo.uid,
                CJPayCheckoutCounterActivity.hostInfo?.merchantId,
                isChecked == true
            )
        } catch (exception: Exception) {
        }

    }

}
