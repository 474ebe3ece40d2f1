/*
 * Binds the password-entry screen's views from the given content view and hands them to the base
 * wrapper through overridden getters. The constructor looks up each child view, hides the whole
 * content view, then sets the title and forgot-password texts, the error-tip layout and colors,
 * and the loading overlay. The theme's button color, when non-empty, drives both the error-tip
 * text color and the cursor color of the password field; otherwise both use the fixed default. The
 * agreement checkbox and one-step button come from the parent class, while the fingerprint guide
 * button and discount layout are reported as absent.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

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

import jaldalix.plugin.union.R

class PasswordShowButtonWrapper(contentView: View, resId: Int, getParams: VerifyPasswordFragment.GetParams?) : NoPwdGuideAgreementBaseWrapper(contentView, resId, getParams) {
    /**
     * Holds the constructor's params; in this class it is read only during init, for the theme
     * button color.
     */
    private var mGetParams: VerifyPasswordFragment.GetParams? = null
    private var mBackView: ImageView
    private var mMiddleTitleView: TextView
    private var mForgetPwdView: TextView
    private var mPwdInputErrorTipView:CJPayAutoAlignmentTextView
    private var mPwdEditTextView: CJPayPwdEditText

    private var mPwdKeyboardView: CJPayKeyboardView
    private var mLoadingLayout: FrameLayout

    init {
        mGetParams = getParams

        this.mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        this.mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        this.mForgetPwdView = contentView.findViewById(R.id.cj_pay_right_text_view)
        this.mPwdInputErrorTipView = contentView.findViewById(R.id.cj_pay_password_input_error_tip)
        this.mPwdEditTextView = contentView.findViewById(R.id.cj_pay_pwd_view)
        this.mPwdKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view)
        this.mLoadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)


        // The content view starts hidden, and nothing in this class makes it visible again.
        contentView.setVisibility(View.GONE)

        mMiddleTitleView.setText(CJPayBrandPromotionUtils.getInputPasswordTitle(getContext().getResources().getString(R.string.cj_pay_input_pwd)))

        mForgetPwdView.setText(getContext().getResources().getString(R.string.cj_pay_common_dialog_pwd_forget))
        mForgetPwdView.setVisibility(View.VISIBLE)

        // Caps the tip at screen width minus 30dp converted to pixels. For example, a 1080px
        // screen at density 3 gives 1080 - 90 = 990px.
        mPwdInputErrorTipView.setMaxWidth((CJPayBasicUtils.getScreenWidth(getContext()).toFloat()
                - CJPayBasicUtils.dipToPX(getContext(), 30f)).toInt())
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        mPwdInputErrorTipView.setMaxLines(2)
        mPwdInputErrorTipView.setVisibility(View.GONE)
        // Only emptiness is checked here, so a non-empty string that Color.parseColor cannot read
        // makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(mGetParams?.themeParams?.getButtonColor())) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.getButtonColor()))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        // This value is set through the class name rather than on mPwdEditTextView, so it is
        // shared by every CJPayPwdEditText and not just this screen's field.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (TextUtils.isEmpty(mGetParams?.themeParams?.getButtonColor())) {
            "#FE2C55"
        } else {
            // The cast cannot see null on this branch, because TextUtils.isEmpty is true for null
            // and that case takes the default branch.
            mGetParams?.themeParams?.getButtonColor() as String
        }
        mLoadingLayout.visibility = View.GONE

        // No reference to the created wrapper is kept here.
        CJPayNewLoadingWrapper(mLoadingLayout)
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
        return mPwdInputErrorTipView
    }

    /**
     * Delegates to the agreement wrapper owned by the parent class, so the parent must have
     * initialized it before this is called.
     */
    override fun getIsChecked(): Boolean {
        return mNoPwdGuideAgreementButtonWrapper.isChecked()
    }

    override fun getNoPwdCustomButton(): CJPayCustomButton? {
        return mOneStepCustomButton
    }

    /**
     * Returns null, so callers must handle a missing fingerprint guide button, and the same holds
     * for the discount layout below.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getNoPwdAgreementTextView(): TextView {
        return mNoPwdGuideAgreementButtonWrapper.getText()
    }

    override fun getDiscountInfoLayout(): LinearLayout? {
        return null
    }
}
