/*
 * Binds an inflated password-entry layout: it finds the title, back, forget-password, password
 * field, keyboard, error tip, loading and discount views once, styles them during construction,
 * and fills the amount and discount row from the payment info in the params. Every view lookup,
 * resource read and cast goes through ZeusTransformUtils with the "jaldalix.plugin.union" key.
 * Construction runs in a fixed order. The public constructor wraps the params, the base class is
 * built, the view fields are resolved, and then init hides the content, themes the error tip and
 * cursor, and calls setDiscountInfo. The overridden getters return those same view instances, or
 * members of the base class, to NoPwdGuideAgreementBaseWrapper.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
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
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * The private primary constructor receives params that are already wrapped, so the same instance
 * goes to the base class and into mGetParams. A secondary constructor cannot store a property
 * before delegating. The unused Boolean only gives this constructor a signature distinct from the
 * public three-argument one.
 */
open class PasswordWithOneStepPaymentGuideWrapper private constructor(contentView: View, resId: Int, private val mGetParams: VerifyPasswordFragment.GetParams?, @Suppress("UNUSED_PARAMETER") wrapped: Boolean) : NoPwdGuideAgreementBaseWrapper(contentView, resId, mGetParams) {

    //参数需先经插件包装，再同时交给父类和本类使用
    constructor(contentView: View, resId: Int, getParams: VerifyPasswordFragment.GetParams?) : this(contentView, resId, ZeusTransformUtils.wrapperContextForParams(getParams, VerifyPasswordFragment.GetParams::class.java, "jaldalix.plugin.union") as VerifyPasswordFragment.GetParams?, true)

    /**
     * Each view field is resolved once, in declaration order, before init runs. The id is mapped
     * with mapRes before findViewById. The final non-null `as` means a missing view or a view of
     * another type throws during construction.
     */
    private val mBackView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val mMiddleTitleView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mForgetPwdView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_right_text_view, "id", "cj_pay_right_text_view")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * The same CJPayPwdEditText instance is returned by getPwdEditTextView for the life of this
     * wrapper.
     */
    private val mPwdEditTextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view")), CJPayPwdEditText::class.java, "jaldalix.plugin.union") as CJPayPwdEditText
    /**
     * Kept as CJPayAutoAlignmentTextView here. getPwdInputErrorTipView exposes it only as a
     * TextView.
     */
    private val mPwdInputErrorTipView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_password_input_error_tip, "id", "cj_pay_password_input_error_tip")), CJPayAutoAlignmentTextView::class.java, "jaldalix.plugin.union") as CJPayAutoAlignmentTextView
    private val mPwdKeyboardView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")), CJPayKeyboardView::class.java, "jaldalix.plugin.union") as CJPayKeyboardView
    private val mLoadingLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val mDiscount = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.discount_info, "id", "discount_info")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mAmount = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.amount, "id", "amount")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val mOriginTradeAmount = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.origin_trade_amount, "id", "origin_trade_amount")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * Separator view shown between the discount text and the original price. setDiscountInfo only
     * ever sets it to VISIBLE.
     */
    private val comma = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_pre_discount_comma, "id", "cj_pay_pre_discount_comma")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * Container of the amount, discount and original-price views. It is handed out unchanged by
     * getDiscountInfoLayout.
     */
    private val discountInfoLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_discount_info_layout, "id", "cj_pay_discount_info_layout")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout

    /**
     * The init block must stay below the field declarations, because it reads them and Kotlin
     * initialises the class body top to bottom.
     */
    init {
        // The whole content view starts hidden. Nothing in this class makes it visible again.
        contentView.visibility = View.GONE
        // The title text comes from CJPayBrandPromotionUtils.getInputPasswordTitle, which is given
        // the cj_pay_input_pwd string read through the wrapped context's resources.
        this.mMiddleTitleView.text = ZeusTransformUtils.preCheckCast(CJPayBrandPromotionUtils.getInputPasswordTitle(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_input_pwd, "string", "cj_pay_input_pwd"))), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        this.mForgetPwdView.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_pwd_forget, "string", "cj_pay_common_dialog_pwd_forget")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        this.mForgetPwdView.visibility = View.VISIBLE

        // The error tip width is capped at screen width minus dipToPX(30f), truncated to Int. For
        // example, if getScreenWidth returns 1080 and dipToPX returns 90.0, maxWidth is 990.
        this.mPwdInputErrorTipView.maxWidth = (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).toFloat() - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 30f)).toInt()
        // With END ellipsizing and two lines at most, a long error message is cut off with an
        // ellipsis instead of growing the layout.
        this.mPwdInputErrorTipView.ellipsize = TextUtils.TruncateAt.END
        this.mPwdInputErrorTipView.maxLines = 2
        // The tip stays hidden until other code shows it.
        this.mPwdInputErrorTipView.visibility = View.GONE

        // Strike-through is added to the flags already set on this paint.
        mOriginTradeAmount.paint.flags = mOriginTradeAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The theme's buttonColor wins whenever it is non-empty. Color.parseColor throws
        // IllegalArgumentException for a non-empty string it cannot parse, and that would abort
        // construction.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            this.mPwdInputErrorTipView.setTextColor(Color.parseColor(mGetParams?.themeParams?.buttonColor))
        } else {
            // Fixed fallback used when no theme color is supplied.
            this.mPwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        //设置主题色
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams?.themeParams?.buttonColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            // The value is assigned to a field reached through the CJPayPwdEditText class, not an
            // instance. It is therefore shared and applies beyond this wrapper. The rule matches
            // the error tip: a non-empty buttonColor, otherwise the same fallback string.
            mGetParams?.themeParams?.buttonColor.toString()
        } else {
            "#FE2C55"
        }

        // The loading layout starts hidden as well.
        this.mLoadingLayout.visibility = View.GONE

        // This must run after the view fields and mGetParams are set, since it writes into
        // mAmount, mDiscount, comma and mOriginTradeAmount.
        setDiscountInfo()
        // A CJPayNewLoadingWrapper is built over the loading layout. The instance is not stored in
        // this class.
        CJPayNewLoadingWrapper(ZeusTransformUtils.preCheckCast(mLoadingLayout, View::class.java, "jaldalix.plugin.union") as View)
    }


    /**
     * Fills the price row once, from payInfo. Every recognised voucher_type, and the else branch,
     * set mAmount to real_trade_amount. The branches differ only in the discount text and in
     * whether the comma and the struck-through original price are shown. Matching is on the exact
     * string, so a value such as "01" or " 1" falls to the else branch, which shows the amount
     * only.
     */
    private fun setDiscountInfo() {
        // With no params, no payInfo, or an empty voucher_type, the method leaves all four views
        // as the layout defines them, and even mAmount is not set.
        if (mGetParams?.payInfo == null || TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_type, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            return
        }
        //按优惠类型展示实付金额与优惠信息
        when (mGetParams.payInfo.voucher_type) {
            "1" -> {
                // Type "1" shows the paid amount, then the voucher message and comma only when the
                // message is non-empty. It always shows the original price.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                    this.mDiscount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    comma.text = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_comma, "string", "cj_pay_comma")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    comma.visibility = View.VISIBLE
                }
                //原价：
                this.mOriginTradeAmount.text = ZeusTransformUtils.preCheckCast("原价" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                this.mOriginTradeAmount.visibility = View.VISIBLE
            }
            "2" -> {
                // Type "2" sets the discount text straight from voucher_msg, whether empty or not.
                // No comma or original price is shown.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }
            "3" -> {
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 " + "(免手续费)", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            }
            "4" -> {
                // Type "4" shows the real fee per installment followed by the original fee with a
                // line through it.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                //显示手续费减免以及分期信息折扣
                var discountDetail = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 " + "(手续费" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.real_fee_per_installment + " "
                // oldFeeDesc is built separately so its length marks exactly where the
                // strike-through span starts and ends.
                var oldFeeDesc = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_fee_per_installment
                // If building or spanning the text throws, the catch branch shows the same
                // characters without the strike-through.
                try {
                    //设置中划线
                    val mSpanFeeDesc = SpannableString(ZeusTransformUtils.preCheckCast(discountDetail + oldFeeDesc + "/期)", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                    // The span covers [discountDetail.length, discountDetail.length +
                    // oldFeeDesc.length). For example, with lengths 20 and 6, characters 20 to 25
                    // are struck, and the trailing "/期)" is not. EXCLUSIVE_EXCLUSIVE keeps text
                    // inserted at either edge out of the span.
                    mSpanFeeDesc.setSpan(StrikethroughSpan(), discountDetail.length, discountDetail.length + oldFeeDesc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    this.mDiscount.text = ZeusTransformUtils.preCheckCast(mSpanFeeDesc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                } catch (e: Exception) {
                    // The fallback text is the same concatenation as the spanned version, so the
                    // two branches differ only in styling.
                    this.mDiscount.text = ZeusTransformUtils.preCheckCast(discountDetail + oldFeeDesc + "/期)", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                }
            }
            "5" -> {
                // Type "5" uses the same installment layout as "4", but shows only
                // origin_fee_per_installment, unstruck. real_fee_per_installment is not read here.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 " + "(手续费" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_fee_per_installment + "/期)", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            }
            "6" -> {
                // Type "6" renders exactly like type "1": amount, optional voucher message with
                // comma, and original price.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                    this.mDiscount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    comma.text = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_comma, "string", "cj_pay_comma")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    comma.visibility = View.VISIBLE
                }
                //原价：
                this.mOriginTradeAmount.text = ZeusTransformUtils.preCheckCast("原价" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                this.mOriginTradeAmount.visibility = View.VISIBLE
            }
            "7" -> {
                // Type "7" renders like type "2": amount plus voucher_msg as given.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }            "8" ->{
                // Type "8" combines the voucher message and the installment text in the discount
                // view, then shows the comma and the original price.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?

                var installmentConsume: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 " + "(手续费" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_fee_per_installment + "/期)"
                // A non-empty voucher_msg is put in front, joined by a full-width comma. For
                // example, a message "A" gives "A，" followed by the installment text.
                if((ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).length > 0) {
                    installmentConsume = mGetParams.payInfo.voucher_msg + "，" + installmentConsume
                }
                // The discount view receives the combined text, so the voucher message and the
                // installment details share one TextView.
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(installmentConsume, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence

                // The installment text always contains its fixed literal parts, so this length
                // check passes whenever this line is reached.
                if((ZeusTransformUtils.preCheckCast(installmentConsume, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).length > 0) {
                    comma.text = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_comma, "string", "cj_pay_comma")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                    comma.visibility = View.VISIBLE
                }
                //原价：
                this.mOriginTradeAmount.text = ZeusTransformUtils.preCheckCast("原价" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
                // As in types "1" and "6", only the text is set here. The strike-through style was
                // already applied in init.
                this.mOriginTradeAmount.visibility = View.VISIBLE
            }

            "9" ->{
                // Type "9" builds the same combined text as "8", but does not touch the comma or
                // the original-price views.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?

                var installmentConsume: String = ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.pay_amount_per_installment + "x\ufe0f" + mGetParams.payInfo.credit_pay_installment + "期 " + "(手续费" + ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_currency_unit, "string", "cj_pay_currency_unit")) + mGetParams.payInfo.origin_fee_per_installment + "/期)"
                if((ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).length > 0) {
                    installmentConsume = mGetParams.payInfo.voucher_msg + "，" + installmentConsume
                }
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(installmentConsume, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            }
            "10" ->{
                // Type "10" renders like types "2" and "7".
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                this.mDiscount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.voucher_msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }
            else -> {
                // Any other voucher_type sets only the amount, leaving the discount, comma and
                // original price untouched.
                mAmount.text = ZeusTransformUtils.preCheckCast(mGetParams.payInfo.real_trade_amount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            }
        }
    }

    /**
     * The overrides below give the base class its views. Each returns the instance resolved at
     * construction, so repeated calls yield the same object.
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

    override fun getPwdInputErrorTipView(): TextView {
        // Returns the auto-aligning error tip, cast to the plain TextView type the base method
        // declares.
        return ZeusTransformUtils.preCheckCast(mPwdInputErrorTipView, TextView::class.java, "jaldalix.plugin.union") as TextView
    }

    override fun getNoPwdCustomButton(): CJPayCustomButton {
        // mOneStepCustomButton is a member of the base class. This class only forwards it.
        return mOneStepCustomButton
    }
    override fun getNoPwdAgreementTextView(): TextView {
        // Delegates to the base class's agreement wrapper for its text view.
        return mNoPwdGuideAgreementButtonWrapper.getText()
    }

    override fun getIsChecked(): Boolean {
        // The checked state is read live from the agreement wrapper on each call, not cached here.
        return mNoPwdGuideAgreementButtonWrapper.isChecked()
    }

    override fun getMiddleTitleView(): TextView {
        return mMiddleTitleView
    }

    /**
     * This wrapper has no fingerprint guide button, so callers always receive null and must handle
     * it.
     */
    override fun getFingerprintGuideCustomButton(): CJPayCustomButton? {
        return null
    }

    /**
     * Returns the container found at construction. It is declared nullable only by the overridden
     * signature.
     */
    override fun getDiscountInfoLayout(): LinearLayout? {
        return discountInfoLayout
    }
}
