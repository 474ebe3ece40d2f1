/*
 * Binds the views of a plain password-entry screen with no fingerprint or no-password options and
 * exposes them to BasePasswordWrapper through overridden getters. Unlike
 * PasswordWithPreBioGuideWrapper, it does not pass the params to its base class. It uses a
 * separate forget-password view and calls showInsurance() on the keyboard. The init block hides
 * the content, sets the title, and sizes and colours the error tip from the optional theme. It
 * also sets the class-wide cursor colour on CJPayPwdEditText.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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

class PasswordWrapper(contentView: View, resId: Int, private val mGetParams: VerifyPasswordFragment.GetParams?) :
    BasePasswordWrapper(contentView, resId) {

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
     * Returns null because this screen has no fingerprint guide button.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    /**
     * Always returns false, since this screen has no checkbox whose state could be read.
     */
    override fun getIsChecked(): Boolean {
        return false
    }

    override fun getNoPwdCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getNoPwdAgreementTextView(): TextView? {
        return null
    }

    /**
     * Each cast throws if the id is missing from contentView or names a view of another type, so
     * the layout must contain all of these ids.
     */
    private val mRootView: RelativeLayout = contentView.findViewById<View>(R.id.cj_pay_password_root_view) as RelativeLayout
    private val mBackView: ImageView = contentView.findViewById<View>(R.id.cj_pay_back_view) as ImageView
    private val mMiddleTitleView: TextView = contentView.findViewById<View>(R.id.cj_pay_middle_title) as TextView
    /**
     * Looks up a dedicated forget-password view, not the title bar's right text view.
     */
    private val mForgetPwdView: TextView = contentView.findViewById<View>(R.id.cj_pay_forget_password_view) as TextView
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
        mPwdKeyboardView.showInsurance()
        // Caps the tip at the screen width less 30dp. For example, a 1080px-wide screen at density
        // 3 gives 1080 - 90 = 990px.
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 30f)).toInt()
        mPwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        mPwdInputErrorTipView.maxLines = 2
        mPwdInputErrorTipView.visibility = View.GONE
        // A null params, theme or buttonColor, or an empty buttonColor, falls back to the default
        // colour. A non-empty malformed value makes Color.parseColor throw during construction.
        if (!TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.buttonColor))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }

        // The !! branch is taken only when the chain has produced non-empty text. The value is set
        // on the CJPayPwdEditText class, so it is shared by every instance.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) { mGetParams!!.themeParams!!.buttonColor } else { "#FE2C55" }
        //初始化状态给个默认值，默认设置为gone
        mLoadingLayout.visibility = View.GONE
        // The wrapper instance is not stored by this class.
        CJPayNewLoadingWrapper(mLoadingLayout)
    }
}
