/*
 * Reuses PasswordWithDiscountWrapper unchanged, except that once the parent constructor has set up
 * the layout, the password keyboard is switched to show its insurance display.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View

import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PasswordWithDiscountWithInsuranceWrapper : PasswordWithDiscountWrapper {
    /**
     * A separate reference to the keyboard, found again by id in contentView rather than taken
     * from the parent.
     */
    private val mPwdKeyboardView: CJPayKeyboardView

    private val mGetParams: VerifyPasswordFragment.GetParams?

    constructor(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) : super(contentView, resId, ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?) {
        this.mGetParams = ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?

        val mPwdKeyboardView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view"))
        mPwdKeyboardView = ZeusTransformUtils.preCheckCast(mPwdKeyboardView1, CJPayKeyboardView::class.java, "jaldalix.plugin.union") as CJPayKeyboardView

        // Runs after the super constructor, so this call applies on top of whatever keyboard setup
        // the parent did.
        mPwdKeyboardView.showInsurance()
    }
}
