/*
 * Implements VerifyButtonInfoParams as a stateless singleton whose single override passes
 * error-dialog click handling to
 * CJPayCheckoutCounterParamsBuildUtils.getFrontErrorDialogClickListener. Callers that hold a
 * VerifyButtonInfoParams reach this object, which forwards straight to that shared builder. Any
 * change to how the dialog listener behaves therefore belongs in the builder, not here.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

object CJPayFrontCheckoutCounterActivityButtonInfoParams: VerifyButtonInfoParams {
    /**
     * A patch installed here can take over getErrorDialogClickListener before the builder is
     * reached.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;

    /**
     * Forwards to the shared front error-dialog listener builder. Only the activity and the click
     * listener are rewrapped for "jaldalix.plugin.union". The other arguments pass through unchanged.
     */
    override fun getErrorDialogClickListener(i: Int, dialog: CJPayCommonDialog?, context: Activity?, s: String?, order_status: String?, s2: String?, onClickListener: View.OnClickListener?): View.OnClickListener? {
        // Robust hot-fix redirect
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(i, dialog, context, s, order_status, s2, onClickListener), this, changeQuickRedirect, false, "7ced9daef0732823351768114a3f4c37");
        // The patch result is cast to a nullable listener, so a patch may return null and skip the
        // builder.
        if (result != null) {
            return result.result as View.OnClickListener?;
        }
        // The argument order must match the builder exactly. The two String? values s and s2 sit
        // on either side of order_status, so swapping them would still compile but would pass the
        // wrong strings.
        return CJPayCheckoutCounterParamsBuildUtils.getFrontErrorDialogClickListener(i, dialog, (ZeusTransformUtils.wrapperContextForParams(context, (Activity::class.java), "jaldalix.plugin.union") as Activity?), s, order_status, s2, (ZeusTransformUtils.wrapperContextForParams(onClickListener, (View.OnClickListener::class.java), "jaldalix.plugin.union") as View.OnClickListener?));
    }
}
