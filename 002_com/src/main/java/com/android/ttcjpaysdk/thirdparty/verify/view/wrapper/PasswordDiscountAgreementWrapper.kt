/*
 * Sets up a password-entry screen that also carries a no-password agreement checkbox and a summary
 * of the amount and discount, on top of NoPwdGuideAgreementBaseWrapper. The init block runs once.
 * It looks up every view, hides the whole content view, sets the titles, the error-tip styling and
 * the theme color, and then fills the discount area from the pay info. The overridden getters
 * return those same view instances to the base class, so both classes act on shared views. The
 * theme color is also written into a static field on CJPayPwdEditText, which every instance of
 * that class reads.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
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

class PasswordDiscountAgreementWrapper(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) : NoPwdGuideAgreementBaseWrapper(contentView, resId, mGetParams) {

    private var mRootViewHeight = 0

    /**
     * This is a separate reference to the same params passed to the base constructor.
     * setDiscountInfo reads it, and when it is null the discount views keep their layout defaults.
     */
    private val mGetParams: VerifyPasswordFragment.GetParams? = mGetParams

    private val mBackView: ImageView

    private val mMiddleTitleView: TextView

    private val mForgetPwdView: TextView

    private val mPwdInputErrorTipView: CJPayAutoAlignmentTextView

    private val mPwdEditTextView: CJPayPwdEditText

    private val mPwdKeyboardView: CJPayKeyboardView

    private val mLoadingLayout: FrameLayout

    /**
     * When payInfo is present, mAmount gets real_trade_amount for every voucher_type. The text of
     * mDiscount depends on the type. mOriginTradeAmount and comma are only made visible for types
     * 1, 6 and 8.
     */
    private val mDiscount: TextView
    private val mAmount: TextView
    private val mOriginTradeAmount: TextView
    private val comma: TextView
    private val discountInfoLayout: LinearLayout

    init {
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mForgetPwdView = contentView.findViewById(
                R.id.cj_pay_right_text_view)
        mPwdInputErrorTipView = contentView.findViewById(
                R.id.cj_pay_password_input_error_tip)
        mPwdEditTextView = contentView.findViewById(R.id.cj_pay_pwd_view)
        mPwdKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view)
        mLoadingLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
        mDiscount = contentView.findViewById(R.id.discount_info)
        mAmount = contentView.findViewById(R.id.amount)
        mOriginTradeAmount = contentView.findViewById(R.id.origin_trade_amount)
        comma = contentView.findViewById(R.id.cj_pay_pre_discount_comma)
        discountInfoLayout = contentView.findViewById(R.id.cj_pay_discount_info_layout)

        // The whole screen starts hidden, and nothing in this class makes it visible again.
        contentView.visibility = View.GONE

        // The default input-password string goes through
        // CJPayBrandPromotionUtils.getInputPasswordTitle, and whatever that returns becomes the
        // middle title.
        var hintContent = CJPayBrandPromotionUtils.getInputPasswordTitle(
                this.getContext().resources.getString(R.string.cj_pay_input_pwd))
        mMiddleTitleView.text = hintContent


        mForgetPwdView.text = this.getContext().resources.getString(R.string.cj_pay_common_dialog_pwd_forget)
        mForgetPwdView.visibility = View.VISIBLE
        // The agreement box starts unchecked, so getIsChecked returns false until the box is
        // ticked.
        mNoPwdGuideAgreementButtonWrapper.setCheckBoxStyle(true)

        mNoPwdGuideAgreementButtonWrapper.setChecked(false)

        // The width is the screen width minus 30dp. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990px. Together with two lines and an end ellipsis, this caps how much
        // of a long error message shows.
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(this.getContext()) - CJPayBasicUtils.dipToPX(this.getContext(), 30F)).toInt()
        mPwdInputErrorTipView.ellipsize = TextUtils.TruncateAt.END
        mPwdInputErrorTipView.maxLines = 2

        mPwdInputErrorTipView.visibility = View.GONE
        // OR-ing the flag keeps the paint's existing flags and strikes through whatever text the
        // view later gets. This is set before setDiscountInfo fills the original price.
        mOriginTradeAmount.getPaint().flags = mOriginTradeAmount.getPaint().flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Color.parseColor throws IllegalArgumentException on a non-empty string it cannot parse,
        // which would abort construction.
        if (!TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.buttonColor))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        // This is a static field, so the cursor color applies to all CJPayPwdEditText instances,
        // not just this screen's. The !! chain is only reached when isEmpty found a non-empty
        // string, so themeParams and buttonColor are non-null on that branch.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (TextUtils.isEmpty(mGetParams?.themeParams?.buttonColor)) "#FE2C55" else mGetParams!!.themeParams!!.buttonColor
        mLoadingLayout.visibility = View.GONE
        setDiscountInfo()
        CJPayNewLoadingWrapper(mLoadingLayout)
    }

    /**
     * Builds the amount and discount text from payInfo.voucher_type, a string matched exactly, so
     * "01" falls to else. It returns early on null params or payInfo. Because fields are only ever
     * set, never cleared, calling it a second time could leave comma or mOriginTradeAmount visible
     * from the earlier call.
     */
    private fun setDiscountInfo() {
        if (mGetParams == null || mGetParams.payInfo == null) {
            return
        }
        // voucher_type decides how the discount text is built
        when(mGetParams.payInfo.voucher_type) {
            "1" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams.payInfo.voucher_msg)) {
                    mDiscount.text = mGetParams.payInfo.voucher_msg
                    comma.text = this.getContext().getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                // The text is the literal prefix, then the currency unit, then
                // origin_trade_amount. For example, "100.00" becomes the prefix + unit + "100.00",
                // drawn struck through by the init flag.
                mOriginTradeAmount.text = "原价" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "2" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = mGetParams.payInfo.voucher_msg
            }
            "3" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                // The text is the per-installment amount, then "x" with a variation selector, then
                // the installment count and a fee-free note. For example, "33.33" and "3" give
                // unit + "33.33x️3期 (免手续费)".
                mDiscount.text = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment  + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 (免手续费)"
            }
            "4" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                // temp ends with a space so that the original fee, struck through below, sits
                // apart from the real fee.
                val temp = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment  + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 (手续费" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.real_fee_per_installment + " "
                val origin = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment
                try {
                    // strike through the original fee per installment
                    val originSpannableString = SpannableString(temp + origin + "/期)")
                    // The span starts at temp.length and ends at temp.length + origin.length, so
                    // it covers exactly origin. For example, a 20-char temp and a 5-char origin
                    // give [20, 25), and "/期)" stays unstruck.
                    originSpannableString.setSpan(StrikethroughSpan(), temp.length, temp.length + origin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mDiscount.text = originSpannableString
                } catch (e: Exception) {
                    // If building the span throws, the same text is shown plain, without the
                    // strike.
                    mDiscount.text = temp + origin + "/期)"
                }
            }
            "5" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                // Type 5 shows only the original fee per installment, with no strike and no real
                // fee.
                mDiscount.text = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment  + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 (手续费" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment  + "/期)"
            }
            "6" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams.payInfo.voucher_msg)) {
                    mDiscount.text = mGetParams.payInfo.voucher_msg
                    comma.text = this.getContext().getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "7" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = mGetParams.payInfo.voucher_msg
            }
            "8" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                val temp = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment  + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 (手续费" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment + "/期)"
                // When voucher_msg is non-empty, it is joined to temp with a full-width comma.
                // Otherwise temp alone is shown.
                val res = if (mGetParams.payInfo.voucher_msg.length > 0) {
                    "${mGetParams.payInfo.voucher_msg}，" + temp
                } else {
                    temp
                }
                mDiscount.text = res
                // temp always contains literal text, so res is never empty and the comma is always
                // shown for type 8.
                if (res.length > 0) {
                    comma.text = this.getContext().getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "9" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                val temp = this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment  + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 (手续费" + this.getContext().resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment + "/期)"
                // This is the same text as type 8, but the comma and original-price views are left
                // untouched.
                val res = if (mGetParams.payInfo.voucher_msg.length > 0) {
                    "${mGetParams.payInfo.voucher_msg}，" + temp
                } else {
                    temp
                }
                mDiscount.text = res
            }
            "10" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = mGetParams.payInfo.voucher_msg
            }
            else -> {
                // For unknown types only the amount is set, and mDiscount keeps whatever the
                // layout gave it.
                mAmount.text = mGetParams.payInfo.real_trade_amount
            }
        }
    }

    /**
     * The getters below return the views resolved in init. The base class therefore works on the
     * same instances that setDiscountInfo and init configured.
     */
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
     * This returns the one-step button held by the base class, not a view looked up here.
     */
    override fun getNoPwdCustomButton(): CJPayCustomButton {
        return mOneStepCustomButton
    }

    /**
     * This screen has no fingerprint guide button, so callers must handle null.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getNoPwdAgreementTextView(): TextView {
        // The agreement text comes from the checkbox wrapper that was styled and unchecked in
        // init.
        return mNoPwdGuideAgreementButtonWrapper.getText()
    }

    /**
     * This delegates to the wrapper. It starts false because init calls setChecked(false).
     */
    override fun getIsChecked(): Boolean {
        return mNoPwdGuideAgreementButtonWrapper.isChecked()
    }

    /**
     * This exposes the container of the amount, discount, comma and original-price views filled by
     * setDiscountInfo.
     */
    override fun getDiscountInfoLayout(): LinearLayout {
        return discountInfoLayout
    }
}
