/*
 * Builds on PasswordWithOneStepPaymentGuideWrapper. After the parent constructor runs, it hides
 * the content view, turns on the keyboard's insurance display and replaces the margins of the
 * tv_next_open_and_pay button. The params field holds the constructor argument after a second
 * wrapperContextForParams call.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PasswordWithOneStepPaymentGuideWithInsuranceWrapper : PasswordWithOneStepPaymentGuideWrapper {

    private val mPwdKeyboardView: CJPayKeyboardView
    private val mCustomButtonView: CJPayCustomButton
    private val mCustomButtonLayoutParams: LinearLayout.LayoutParams

    private val mGetParams: VerifyPasswordFragment.GetParams?

    constructor(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) : super(contentView, resId, ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?) {
        this.mGetParams = ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?

        val mPwdKeyboardView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view"))
        mPwdKeyboardView = ZeusTransformUtils.preCheckCast(mPwdKeyboardView1, CJPayKeyboardView::class.java, "jaldalix.plugin.union") as CJPayKeyboardView

        val mCustomButtonView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_next_open_and_pay, "id", "tv_next_open_and_pay"))
        // The as casts throw if contentView lacks the keyboard or tv_next_open_and_pay, or if
        // either is of another view type.
        mCustomButtonView = ZeusTransformUtils.preCheckCast(mCustomButtonView1, CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton

        // The button's layout params must be LinearLayout.LayoutParams, which holds when its
        // parent is a LinearLayout; any other params type makes this cast throw.
        mCustomButtonLayoutParams = ZeusTransformUtils.preCheckCast(mCustomButtonView.layoutParams, LinearLayout.LayoutParams::class.java, "jaldalix.plugin.union") as LinearLayout.LayoutParams

        // Hidden at construction; this class never shows it again.
        contentView.visibility = View.GONE

        mPwdKeyboardView.showInsurance()

        // Margins are left 20, top 0, right 20 and bottom 12, each passed through dipToPX because
        // setMargins takes pixels; if dipToPX maps 20 to 60 and 12 to 36, the button gets 60, 0,
        // 60 and 36.
        mCustomButtonLayoutParams.setMargins(CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 20f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 0f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 20f),
                CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 12f))

    }
}
