/*
 * Binds the views of a password-entry layout that also carries a no-password agreement guide, and
 * hands them to NoPwdGuideAgreementBaseWrapper through its getter overrides. The constructor runs
 * once. It looks up each view by resource id, hides the whole content view, fills in the title and
 * forgot-password texts, styles the error tip, and picks the tip and cursor colour from the
 * theme's button colour. After that the class only returns the stored views, while the agreement
 * state and the one-step button come from fields of the base class. Several getters first ask
 * PatchProxy and return its result instead when one is given.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * Supplies the concrete views that NoPwdGuideAgreementBaseWrapper reads through its abstract
 * getters.
 */
class PasswordWithAgreementGuideWrapper : NoPwdGuideAgreementBaseWrapper {

    companion object {

        /**
         * Static hook passed to each PatchProxy.proxy call below; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These view fields are assigned only in the constructor, and the getters below return them as
     * they are.
     */
    private var mBackView: ImageView
    private var mMiddleTitleView: TextView
    private var mForgetPwdView: TextView
    private var mPwdInputErrorTipView: CJPayAutoAlignmentTextView
    private var mPwdEditTextView: CJPayPwdEditText
    private var mPwdKeyboardView: CJPayKeyboardView
    private var mLoadingLayout: FrameLayout

    /**
     * Set from a second wrapperContextForParams call on the same argument handed to the
     * superclass; this class reads it only for the theme's button colour.
     */
    private val mGetParams: VerifyPasswordFragment.GetParams?

    constructor(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) : super(contentView, resId, ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?) {
        this.mGetParams = ZeusTransformUtils.wrapperContextForParams(mGetParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?

        val mBackView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view"))
        mBackView = ZeusTransformUtils.preCheckCast(mBackView1, ImageView::class.java, "jaldalix.plugin.union") as ImageView

        val mMiddleTitleView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
        mMiddleTitleView = ZeusTransformUtils.preCheckCast(mMiddleTitleView1, TextView::class.java, "jaldalix.plugin.union") as TextView

        val mForgetPwdView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_right_text_view, "id", "cj_pay_right_text_view"))
        mForgetPwdView = ZeusTransformUtils.preCheckCast(mForgetPwdView1, TextView::class.java, "jaldalix.plugin.union") as TextView

        val mPwdInputErrorTipView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_password_input_error_tip, "id", "cj_pay_password_input_error_tip"))
        mPwdInputErrorTipView = ZeusTransformUtils.preCheckCast(mPwdInputErrorTipView1, CJPayAutoAlignmentTextView::class.java, "jaldalix.plugin.union") as CJPayAutoAlignmentTextView

        val mPwdEditTextView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view"))
        mPwdEditTextView = ZeusTransformUtils.preCheckCast(mPwdEditTextView1, CJPayPwdEditText::class.java, "jaldalix.plugin.union") as CJPayPwdEditText

        val mPwdKeyboardView1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view"))
        mPwdKeyboardView = ZeusTransformUtils.preCheckCast(mPwdKeyboardView1, CJPayKeyboardView::class.java, "jaldalix.plugin.union") as CJPayKeyboardView

        val mLoadingLayout1 = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout"))
        mLoadingLayout = ZeusTransformUtils.preCheckCast(mLoadingLayout1, FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout

        // The whole content view starts hidden; nothing in this class makes it visible again.
        contentView.visibility = View.GONE
        // The title is the cj_pay_input_pwd string passed through
        // CJPayBrandPromotionUtils.getInputPasswordTitle, not the raw resource text.
        mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(CJPayBrandPromotionUtils.getInputPasswordTitle(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_input_pwd, "string", "cj_pay_input_pwd"))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        mForgetPwdView.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_pwd_forget, "string", "cj_pay_common_dialog_pwd_forget")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        mForgetPwdView.visibility = View.VISIBLE
        // The tip may be as wide as the screen width less the dipToPX value for 30; with a screen
        // width of 1080 and 90 for the offset, maxWidth is 990, the Float difference truncated by
        // toInt().
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).toFloat() - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 30f)).toInt()
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        // Together with END ellipsizing, a tip longer than two lines is cut off and ends in an
        // ellipsis.
        mPwdInputErrorTipView.maxLines = 2
        mPwdInputErrorTipView.visibility = View.GONE

        // The theme's button colour tints the error tip and the cursor, falling back to the default red
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(this.mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot
            // parse, so buttonColor must be a colour string such as #RRGGBB.
            mPwdInputErrorTipView.setTextColor(Color.parseColor(this.mGetParams?.themeParams?.buttonColor))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }

        // The cursor colour is written to a field on the CJPayPwdEditText class itself, not to
        // this instance, so the value chosen here is what any later reader of that field sees.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(this.mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            // Reached only when the check above found a non-empty buttonColor, which this !! chain
            // relies on.
            this.mGetParams!!.themeParams!!.buttonColor!!
        } else {
            "#FE2C55"
        }

        // The loading layout starts hidden and is passed to CJPayNewLoadingWrapper as a plain
        // View.
        mLoadingLayout.visibility = View.GONE
        CJPayNewLoadingWrapper(ZeusTransformUtils.preCheckCast(mLoadingLayout, View::class.java, "jaldalix.plugin.union") as View)

    }

    override fun getForgetPwdView(): TextView {
        return mForgetPwdView
    }

    override fun getPwdEditTextView(): CJPayPwdEditText {
        return mPwdEditTextView
    }

    override fun getPwdKeyboardView(): CJPayKeyboardView {
        return mPwdKeyboardView
    }

    override fun getBackView(): ImageView {
        return mBackView
    }

    override fun getLoadingView(): FrameLayout {
        return mLoadingLayout
    }

    override fun getMiddleTitleView(): TextView {
        return mMiddleTitleView
    }

    override fun getPwdInputErrorTipView(): TextView {
        // If PatchProxy.proxy returns a result, its value is cast and returned in place of the
        // normal path; otherwise the error tip view is returned. The same pattern guards the last
        // three getters.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "b208e3b8603ad5f7e53c4a314eb6ddc0")
        if (result != null) {
            return result.result as TextView
        }
        return ZeusTransformUtils.preCheckCast(mPwdInputErrorTipView, TextView::class.java, "jaldalix.plugin.union") as TextView
    }

    /**
     * Callers must handle null here and in the next getter, since this layout has neither a
     * discount block nor a fingerprint guide button.
     */
    override fun getDiscountInfoLayout(): LinearLayout? {
        return null
    }

    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getNoPwdCustomButton(): CJPayCustomButton {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "eb9467a68beff10aaf035bf53b05bf23")
        if (result != null) {
            return result.result as CJPayCustomButton
        }
        // The one-step button is the base class's mOneStepCustomButton, not a view looked up in
        // this constructor.
        return mOneStepCustomButton
    }

    override fun getNoPwdAgreementTextView(): TextView {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "2f8df28a794203652eb7f4773f50d1b1")
        if (result != null) {
            return result.result as TextView
        }
        // Both the agreement text and the checked state below are read from the base class's
        // mNoPwdGuideAgreementButtonWrapper.
        return mNoPwdGuideAgreementButtonWrapper.getText()
    }

    override fun getIsChecked(): Boolean {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "00b738b67ea883d218076df494d949f2")
        if (result != null) {
            return result.result as Boolean
        }
        return mNoPwdGuideAgreementButtonWrapper.isChecked()
    }
}
