/*
 * Abstract base for password-verification screens. The constructor inflates the layout resource
 * resId into contentView. Subclasses then hand out the inflated password input, keyboard, buttons,
 * error tip, discount area and loading view through nullable getters, so callers can work with any
 * layout variant.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText

abstract class BasePasswordWrapper(contentView: View, resId: Int) : BaseWrapper(contentView) {

    abstract fun getMiddleTitleView(): TextView?

    abstract fun getPwdEditTextView(): CJPayPwdEditText?

    abstract fun getFingerprintGuideCustomButton(): CJPayCustomButton?

    abstract fun getPwdKeyboardView(): CJPayKeyboardView?

    abstract fun getForgetPwdView(): TextView?

    abstract fun getBackView(): ImageView?

    abstract fun getNoPwdCustomButton(): CJPayCustomButton?

    abstract fun getNoPwdAgreementTextView(): TextView?

    abstract fun getPwdInputErrorTipView(): TextView?

    abstract fun getDiscountInfoLayout(): LinearLayout?

    abstract fun getIsChecked(): Boolean

    abstract fun getLoadingView(): FrameLayout?

    init {
        // Runs before any subclass property initializer, so findViewById calls in subclass fields
        // see these views. contentView must be a ViewGroup or the cast throws.
        LayoutInflater.from(context).inflate(resId, contentView as ViewGroup)
    }
}
