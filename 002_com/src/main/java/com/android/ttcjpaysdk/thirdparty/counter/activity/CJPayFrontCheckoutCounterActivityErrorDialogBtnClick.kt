/*
 * Routes a click on the error dialog's button back to the checkout activity, which dismisses its
 * common dialog.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class CJPayFrontCheckoutCounterActivityErrorDialogBtnClick(activity: CJPayFrontCheckoutCounterActivity) :
    View.OnClickListener {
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

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "02619a71433971ef4625408c0ab924c2")
            != null
        ) {
            return
        }
        // This line runs only when no patch has handled the click. The view argument v is handed
        // to the patch hook but is not used otherwise, so every view wired to this listener
        // dismisses the same dialog.
        activity.dismissCommonDialog()
    }
}
