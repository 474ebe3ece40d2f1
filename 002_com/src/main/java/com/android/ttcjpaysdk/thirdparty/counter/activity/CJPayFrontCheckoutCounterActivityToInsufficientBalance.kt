/*
 * Connects the front counter's insufficient-balance dialog to the checkout activity. Both dialog
 * actions, closing it and choosing another payment method, call the same
 * activity.insufficientBalance(). The activity therefore cannot tell the two apart through this
 * listener.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import com.android.ttcjpaysdk.thirdparty.counter.dialog.CJPayFrontCounterInsufficientDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityToInsufficientBalance(activity: CJPayFrontCheckoutCounterActivity) :
    CJPayFrontCounterInsufficientDialog.CJPayInsufficientDialogListener {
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

    override fun onClose() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c1cb265e5891a592bc561fd248463609")
            != null
        ) {
            return
        }
        // Closing the dialog gets the same handling as choosing another method. Each action goes
        // through its own PatchProxy call, though, so a patch can change one without the other.
        activity.insufficientBalance()
    }

    override fun onChooseOtherMethod() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2c6e1e2c803c5e61e0ca7c9af36cc2f7")
            != null
        ) {
            return
        }
        activity.insufficientBalance()
    }

}
