/*
 * Binds the views of a password-entry screen with a fingerprint guide and exposes them to
 * PreBioGuideAgreementBaseWrapper through overridden getters. Construction looks up each view by
 * id. The init block then hides the content, sets the title and the forget-password text, and
 * sizes the error tip and colours it from the optional theme. It also sets a cursor colour on
 * CJPayPwdEditText that is shared by the whole class. The no-password button, its agreement text
 * and the discount layout are reported as absent.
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

open class PasswordWithPreBioGuideWrapper(contentView: View, resId: Int, private val mGetParams: VerifyPasswordFragment.GetParams?) :
    PreBioGuideAgreementBaseWrapper(contentView, resId, mGetParams) {

    /**
     * Delegates to the base class's isChecked(), so the checked state is kept there and not in
     * this wrapper.
     */
    override fun getIsChecked(): Boolean {
        return isChecked()
    }

    /**
     * Returns the fingerprint button that the base class holds, not a view looked up in this
     * class.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton {
        return getMFingerprintCustomButton()
    }

    /**
     * Returns null because this layout has no no-password button and no agreement text for one.
     */
    override fun getNoPwdCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getNoPwdAgreementTextView(): TextView? {
        return null
    }

    override fun getMiddleTitleView(): TextView {
        return mMiddleTitleView
    }

    override fun getForgetPwdView(): TextView {
        return mForgetPwdView
    }

    override fun getPwdEditTextView(): CJPayPwdEditText {
        return mPwdEditTextView
    }

    override fun getPwdInputErrorTipView(): TextView {
        return mPwdInputErrorTipView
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

    override fun getDiscountInfoLayout(): LinearLayout? {
        return null
    }

    /**
     * Each cast throws if the id is missing from contentView or names a view of another type, so
     * the layout must contain all of these ids.
     */
    private val mBackView: ImageView = (contentView.findViewById<View>(R.id.cj_pay_back_view)) as ImageView
    private val mMiddleTitleView: TextView = contentView.findViewById<View>(R.id.cj_pay_middle_title) as TextView
    /**
     * The forget-password link is the title bar's right text view, unlike PasswordWrapper, which
     * uses a separate forget-password view.
     */
    private val mForgetPwdView: TextView = contentView.findViewById<View>(R.id.cj_pay_right_text_view) as TextView
    private val mPwdEditTextView: CJPayPwdEditText = contentView.findViewById<View>(R.id.cj_pay_pwd_view) as CJPayPwdEditText
    private val mPwdInputErrorTipView: CJPayAutoAlignmentTextView = contentView.findViewById<View>(R.id.cj_pay_password_input_error_tip) as CJPayAutoAlignmentTextView
    private val mPwdKeyboardView: CJPayKeyboardView = contentView.findViewById<View>(R.id.cj_pay_keyboard_view) as CJPayKeyboardView

    private val mLoadingLayout: FrameLayout = contentView.findViewById<View>(R.id.cj_pay_loading_layout) as FrameLayout

    /**
     * Runs after the property initializers above it, so every view it configures has already been
     * looked up.
     */
    init{
        // The content starts hidden, and the caller has to make it visible.
        contentView.visibility = View.GONE
        mMiddleTitleView.text = CJPayBrandPromotionUtils.getInputPasswordTitle(context.resources.getString(R.string.cj_pay_input_pwd))
        mForgetPwdView.text = context.resources.getString(R.string.cj_pay_common_dialog_pwd_forget)
        mForgetPwdView.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
        mForgetPwdView.visibility = View.VISIBLE
        // Caps the tip at the screen width less 30dp. For example, a 1080px-wide screen at density
        // 3 gives 1080 - 90 = 990px.
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 30f)).toInt()

        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        mPwdInputErrorTipView.maxLines = 2
        mPwdInputErrorTipView.visibility = View.GONE
        // TextUtils.isEmpty is true for null or empty text, so a missing params, theme or
        // buttonColor falls back to the default colour. A non-empty but malformed value makes
        // Color.parseColor throw during construction.
        if (!TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.buttonColor))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }

        // Assigned on the CJPayPwdEditText class rather than on mPwdEditTextView, so the value is
        // shared state, not per instance. toString() is reached only once the colour is known to
        // be non-empty.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) { mGetParams?.themeParams?.buttonColor.toString() } else { "#FE2C55" }

        //初始化状态给个默认值，默认设置为gone
        mLoadingLayout.visibility = View.GONE
        // The wrapper instance is not stored by this class.
        CJPayNewLoadingWrapper(mLoadingLayout)
    }
}
