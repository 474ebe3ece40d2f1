/*
 * Fills in the amount and discount lines of a password verification view that extends
 * PasswordWithPreBioGuideWrapper. The constructor looks up five views by id and then calls
 * setDiscountInfo once, which reads payInfo from the given parameters and, by voucher_type, writes
 * the paid amount, a discount or installment text, an optional comma and an original-price line.
 * getDiscountInfoLayout returns the container layout found during construction.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

import jaldalix.plugin.union.R

class PasswordWithPreBioGuideDiscountWrapper(
    contentView: View,
    resId: Int,
    mGetParams: VerifyPasswordFragment.GetParams?
) : PasswordWithPreBioGuideWrapper(
    contentView,
    resId,
    mGetParams
) {

    private val mDiscount: TextView
    private val mAmount: TextView
    /*
      包含原价的 TextView
     */
    private val mOriginTradeAmount: TextView
    /**
     * Set to the comma string and made visible only in types "1", "6" and "8"; elsewhere it keeps
     * whatever state the layout gives it.
     */
    private val comma: TextView
    private val discountInfoLayout: LinearLayout

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * the init block; otherwise setDiscountInfo would see it unassigned and return early.
     */
    private val mGetParams: VerifyPasswordFragment.GetParams? = mGetParams
    
    /**
     * All views are resolved before setDiscountInfo runs, because every branch of it writes to
     * them.
     */
    init {
        mDiscount = contentView.findViewById(
            R.id.discount_info
        )
        mAmount = contentView.findViewById(
            R.id.amount
        )
        mOriginTradeAmount = contentView.findViewById(
            R.id.origin_trade_amount
        )
        comma = contentView.findViewById(
            R.id.cj_pay_pre_discount_comma
        )
        discountInfoLayout = contentView.findViewById(
            R.id.cj_pay_discount_info_layout
        )
        setDiscountInfo()
    }

    private fun setDiscountInfo() {
        // With no params, no payInfo or an empty voucher_type, nothing is written and the views
        // keep their layout defaults.
        if (mGetParams == null || mGetParams.payInfo == null || TextUtils.isEmpty(mGetParams.payInfo.voucher_type)) {
            return
        }
        // voucher_type decides how the discount and installment info is shown
        when (mGetParams.payInfo.voucher_type) {
            "1" -> {
                // Types "1" and "6" share this logic: the comma appears only when voucher_msg is
                // non-empty, while the original-price line is always shown.
                mAmount.text = mGetParams.payInfo.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams.payInfo.voucher_msg)) {
                    mDiscount.text = mGetParams.payInfo.voucher_msg
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "2" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = mGetParams.payInfo.voucher_msg
            }
            "3" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment
                        + "期 (免手续费)")
                return
            }
            "7" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                mDiscount.text = mGetParams.payInfo.voucher_msg
            }
            "4" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                // info ends with the real per-installment fee and a space. The original fee in
                // oldInfo follows it and gets struck through, so the reader sees both fees.
                val info = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment
                        + "期 " + "(手续费" + context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo.real_fee_per_installment + " ")
                val oldInfo = context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment
                var textDiscount: CharSequence
                try {
                    val spannableString = SpannableString(info + oldInfo + "/期)")
                    val span = StrikethroughSpan()
                    // The span covers [info.length, info.length + oldInfo.length). If info has 20
                    // characters and oldInfo has 5, characters 20–24 are struck through and the
                    // trailing "/期)" is not.
                    spannableString.setSpan(span, info.length, info.length + oldInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textDiscount = spannableString
                } catch (e: Exception) {
                    // Falls back to the same characters without the strikethrough, so the text
                    // still appears if building the span throws.
                    textDiscount = "$info$oldInfo/期)"
                }
                mDiscount.text = textDiscount
            }
            "5" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                // Shows only the original per-installment fee, with no strikethrough and no
                // real-fee part.
                mDiscount.text = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 "
                        + "(手续费" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment + "/期)")
            }
            "6" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                if (!TextUtils.isEmpty(mGetParams.payInfo.voucher_msg)) {
                    mDiscount.text = mGetParams.payInfo.voucher_msg
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "8" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                val excitationVouchers = (context.resources.getString(R.string.cj_pay_currency_unit)
                        + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 "
                        + "(手续费" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment + "/期)")

                // A non-empty voucher_msg is placed before the installment text, joined by a
                // full-width comma. An empty one leaves only the installment text.
                val discount = if (mGetParams.payInfo.voucher_msg.isNotEmpty()) {
                    mGetParams.payInfo.voucher_msg + "，" + excitationVouchers
                } else {
                    excitationVouchers
                }
                mDiscount.text = discount
                // discount always contains the literal installment text and so is never empty,
                // which means this branch always shows the comma.
                if (discount.isNotEmpty()) {
                    comma.text = context.getString(R.string.cj_pay_comma)
                    comma.visibility = View.VISIBLE
                }
                mOriginTradeAmount.text = "原价" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_trade_amount
                mOriginTradeAmount.visibility = View.VISIBLE
            }
            "9" -> {
                mAmount.text = mGetParams.payInfo.real_trade_amount
                val excitationVouchers = (context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 "
                        + "(手续费" + context.resources.getString(R.string.cj_pay_currency_unit) + mGetParams.payInfo.origin_fee_per_installment + "/期)")

                // Builds the same text as type "8", but neither the comma view nor the
                // original-price line is touched.
                val discount = if (mGetParams.payInfo.voucher_msg.isNotEmpty()) {
                    mGetParams.payInfo.voucher_msg + "，" + excitationVouchers
                } else {
                    excitationVouchers
                }
                mDiscount.text = discount
            }
            else -> {
                // Unknown types fill only the amount and leave the discount view unchanged.
                mAmount.text = mGetParams.payInfo.real_trade_amount
            }
        }
    }

    /**
     * Returns the layout that was looked up in the init block.
     */
    override fun getDiscountInfoLayout(): LinearLayout {
        return discountInfoLayout
    }
}
