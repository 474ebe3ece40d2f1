/*
 * Shows the password-entry screen for a payment whose price may carry a discount or an installment
 * plan. The constructor looks up every view in the given content view and hides the screen, its
 * error tip and its loading area. It colors the error tip and the password cursor from the theme's
 * button color, falling back to a fixed red. It then fills the amount and discount texts from the
 * pay info, according to its voucher_type. The overridden getters give the base wrapper these
 * views; the no-password and fingerprint controls come back as null.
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

/**
 * All views are bound when the object is built, into non-null properties. A layout missing any of
 * these ids therefore fails construction with a NullPointerException, except the back view.
 */
open class PasswordWithDiscountWrapper(contentView: View, resId: Int, mGetParams: VerifyPasswordFragment.GetParams?) : BasePasswordWrapper(contentView, resId) {
    private val mGetParams: VerifyPasswordFragment.GetParams? = mGetParams
    private val mRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_password_root_view)
    private val mBackView: ImageView = contentView.findViewById(R.id.cj_pay_back_view);
    private val mMiddleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title);
    private val mForgetPwdView: TextView = contentView.findViewById(R.id.cj_pay_forget_password_view);
    private val mPwdInputErrorTipView: CJPayAutoAlignmentTextView = contentView.findViewById(R.id.cj_pay_password_input_error_tip);
    private val mPwdEditTextView: CJPayPwdEditText = contentView.findViewById(R.id.cj_pay_pwd_view);
    private val mPwdKeyboardView: CJPayKeyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view);
    private val mLoadingLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_layout);
    private val mDiscount: TextView = contentView.findViewById(R.id.discount_info);
    private val mAmount: TextView = contentView.findViewById(R.id.amount);
    private val mOriginTradeAmount: TextView = contentView.findViewById(R.id.origin_trade_amount);
    private val comma: TextView = contentView.findViewById(R.id.cj_pay_pre_discount_comma);
    private val discountInfoLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_discount_info_layout);

    init {
        contentView.visibility = View.GONE
        mMiddleTitleView.text = CJPayBrandPromotionUtils.getInputPasswordTitle(context.resources.getString(R.string.cj_pay_input_pwd))
        // Caps the error tip at the screen width minus 30dp in pixels. For example, a 1080px
        // screen where 30dp is 90px gives a max width of 990. With maxLines 2 and end ellipsizing,
        // longer messages are cut off.
        mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 30f)).toInt()
        mPwdInputErrorTipView.ellipsize = TextUtils.TruncateAt.END
        mPwdInputErrorTipView.maxLines = 2
        mPwdInputErrorTipView.visibility = View.GONE

        // Strike-through is added to the paint flags this view already has.
        mOriginTradeAmount.paint.flags = mOriginTradeAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // The theme color is used only when it is a non-empty string. Color.parseColor throws
        // IllegalArgumentException on a malformed value, and that would escape the constructor.
        if (!TextUtils.isEmpty(mGetParams?.getThemeParams()?.getButtonColor())) {
            mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.getThemeParams()?.getButtonColor()!!))
        } else {
            mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        // Assigns a class-level field of CJPayPwdEditText rather than a property of this
        // instance's view. It uses the same "#FE2C55" fallback as the error tip above.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (mGetParams?.getThemeParams()?.getButtonColor().isNullOrEmpty()) "#FE2C55" else mGetParams?.getThemeParams()!!.getButtonColor()
        mLoadingLayout.visibility = View.GONE

        // Runs after the strike-through flag is set on mOriginTradeAmount, so the original-price
        // text it fills in is drawn struck through.
        setDiscountInfo()
        CJPayNewLoadingWrapper(mLoadingLayout)
    }

    /**
     * Fills mAmount, mDiscount, the comma and the original price from the pay info. If the params
     * or the pay info are null, it returns before touching any view. Every branch sets mAmount to
     * real_trade_amount; only the discount-related views differ. An unknown voucher_type sets the
     * amount alone.
     */
    private fun setDiscountInfo() {
        val payData = mGetParams?.getPayInfo() ?: return
        when (payData.voucher_type) {
            "1" -> {
                mAmount.text = payData.real_trade_amount
                if (!TextUtils.isEmpty(payData.voucher_msg)) {
                    mDiscount.text = payData.voucher_msg
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                // With currency unit "¥" and origin_trade_amount "12.00", this shows "原价¥12.00".
                mOriginTradeAmount.text = "原价"+context.resources.getString(R.string.cj_pay_currency_unit)+payData.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "2" -> {
                mAmount.text = payData.real_trade_amount
                mDiscount.text = payData.voucher_msg
            }
            "3" -> {
                mAmount.text = payData.real_trade_amount
                // Builds the installment text with an x followed by U+FE0F between the
                // per-installment amount and the count. For example, unit "¥", amount "33.34" and
                // count "3" give "¥33.34x️3期 (免手续费)".
                mDiscount.text = context.resources.getString(R.string.cj_pay_currency_unit)+payData.pay_amount_per_installment+"x\ufe0f"+payData.credit_pay_installment+"期 (免手续费)"
            }
            "4" -> {
                mAmount.text = payData.real_trade_amount
                // Everything before the original fee, ending in a space, so the strike span below
                // can start right at discount.length.
                val discount = context.resources.getString(R.string.cj_pay_currency_unit)+payData.pay_amount_per_installment+"x\ufe0f"+payData.credit_pay_installment+"期 (手续费${context.resources.getString(R.string.cj_pay_currency_unit)}${payData.real_fee_per_installment} "
                // original fee per installment, shown struck through
                val originFee = context.resources.getString(R.string.cj_pay_currency_unit)+payData.origin_fee_per_installment
                try {
                    // The closing "/期)" is appended after originFee so that it stays outside the
                    // struck range.
                    val spannable = SpannableString(discount+originFee+"/期)")
                    val strike = StrikethroughSpan()
                    // The span covers exactly originFee. If discount is 20 characters long and
                    // originFee is "¥1.00", the range is [20, 25).
                    spannable.setSpan(strike,discount.length,discount.length+originFee.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mDiscount.setText(spannable)
                } catch (e: Exception) {
                    mDiscount.setText(discount+originFee+"/期)")
                }
            }
            "5" -> {
                mAmount.text = payData.real_trade_amount
                // Same shape as case "4", but it states the original fee per installment plainly,
                // with no real fee and no strike.
                mDiscount.text = context.resources.getString(R.string.cj_pay_currency_unit) + payData.pay_amount_per_installment +
                        "x\ufe0f" + payData.credit_pay_installment + "期 (手续费" + context.resources.getString(R.string.cj_pay_currency_unit)+payData.origin_fee_per_installment +"/期)"
            }
            "6" -> {
                mAmount.text = payData.real_trade_amount
                if (!TextUtils.isEmpty(payData.voucher_msg)) {
                    mDiscount.text = payData.voucher_msg
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价"+context.resources.getString(R.string.cj_pay_currency_unit)+payData.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "7" -> {
                mAmount.text = payData.real_trade_amount
                mDiscount.text = payData.voucher_msg
            }
            "8" -> {
                mAmount.text = payData.real_trade_amount
                // Starts from the type "5" installment text. A non-empty voucher_msg is then
                // placed in front of it, joined by a full-width comma.
                var discount = context.resources.getString(R.string.cj_pay_currency_unit) + payData.pay_amount_per_installment + "x\ufe0f" + payData.credit_pay_installment + "期 (手续费" + context.resources.getString(R.string.cj_pay_currency_unit) + payData.origin_fee_per_installment + "/期)"
                discount = if (payData.voucher_msg.isNotEmpty()) {
                    payData.voucher_msg + "，" + discount
                } else {
                    discount
                }
                mDiscount.text = discount

                // The discount string always contains literal text here, so this check always
                // passes and the comma is shown for every type "8".
                if (discount.isNotEmpty()){
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价"+context.resources.getString(R.string.cj_pay_currency_unit)+payData.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "9" -> {
                mAmount.text = payData.real_trade_amount
                // Builds the same combined text as type "8", but leaves the comma and the original
                // price untouched.
                var discount = context.resources.getString(R.string.cj_pay_currency_unit) + payData.pay_amount_per_installment + "x\ufe0f" + payData.credit_pay_installment + "期 (手续费" + context.resources.getString(R.string.cj_pay_currency_unit) + payData.origin_fee_per_installment + "/期)"
                discount = if (payData.voucher_msg.isNotEmpty()) {
                    payData.voucher_msg + "，" + discount
                } else {
                    discount
                }
                mDiscount.text = discount
            }
            "10" -> {
                mAmount.text = payData.real_trade_amount
                mDiscount.text = payData.voucher_msg
            }
            else -> mAmount.text = payData.real_trade_amount
        }
    }

    /**
     * This screen has no checkbox, so the base wrapper is told it is unchecked regardless of
     * state.
     */
    override fun getIsChecked(): Boolean {
        return false
    }

    /**
     * Returning null tells the base wrapper that this layout has no no-password agreement text.
     */
    override fun getNoPwdAgreementTextView(): TextView? {
        return null
    }

    /**
     * This is the only optional view here that is returned non-null. The base wrapper receives the
     * layout holding the texts that setDiscountInfo filled.
     */
    override fun getDiscountInfoLayout(): LinearLayout? {
        return discountInfoLayout
    }

    /**
     * This layout has no no-password button or fingerprint-guide button, so both getters return
     * null.
     */
    override fun getNoPwdCustomButton(): CJPayCustomButton? {
        return null
    }

    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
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

    override fun getBackView(): ImageView? {
        return mBackView
    }

    /**
     * Returns the same FrameLayout that the init block hid and handed to CJPayNewLoadingWrapper.
     */
    override fun getLoadingView(): FrameLayout {
        return mLoadingLayout
    }

    override fun getMiddleTitleView(): TextView {
        return mMiddleTitleView
    }

    /**
     * The returned view is already capped at two lines, ellipsized at the end and colored by theme
     * in init.
     */
    override fun getPwdInputErrorTipView(): TextView {
        return mPwdInputErrorTipView
    }
}
