/*
 * Drives a fingerprint-payment confirmation panel that shows the payable amount, an optional
 * discount or installment breakdown, and an optional no-password guide with agreement links. The
 * constructor looks up every view, then resets optional views, sets up the status bar, installs
 * click handlers and builds the agreement section, in that order. setDiscountInfo and the setters
 * then fill in amounts from a CJPayPayInfo. Every user action goes to
 * OnConfirmInstallmentPaymentListener. The agreement checkbox state also decides the confirm
 * button text, and mRootViewHeight is measured in setAgreements and later passed to the agreement
 * page.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.app.Activity
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM
import com.android.ttcjpaysdk.thirdparty.view.wrapper.CJPayLoadingBtnWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

/**
 * When mGetParams is null, the status bar shows the close icon, the agreement setup is skipped,
 * and checkbox clicks never change the confirm button text.
 */
class FingerprintDiscountWrapper(
    contentView: View,
    mGetParams: VerifyFingerprintVM.GetParams?
) : BaseWrapper(contentView) {
    /**
     * Nullable, so every read below is guarded by a null check or a safe call.
     */
    private val mGetParams: VerifyFingerprintVM.GetParams?
    private val mRootView: RelativeLayout
    /**
     * Written only by the runnable that setAgreements posts, which is scheduled only when the
     * root's measured height was 0 at that moment. Otherwise it stays 0 and is passed as 0 to the
     * agreement page.
     */
    internal var mRootViewHeight = 0
    private val cjPayFrontConfirmLayout: RelativeLayout
    private val noPwdGuideRootLayout: LinearLayout
    /**
     * The layout may lack this container. Then the three status bar views looked up from it stay
     * null, and every later use goes through a safe call.
     */
    private val mInstallmentPaymentStatusBarLayout: FrameLayout?
    private val loadingView: FrameLayout?
    private val mOriginTradeAmount: TextView
    private val mAmount: TextView
    private val comma: TextView
    private val mDiscount: TextView
    private val mInstallmentOrNotValueView: TextView
    private val mInstallmentPlanView: TextView
    private val mConfirmPaymentView: TextView
    private val mSeparationLineView: View
    private val mInstallmentPlanTriangleView: ImageView
    private val mPaymentOrOrderInfoView: TextView
    private var middleTitleInStatusBarView: TextView? = null
    private var closeIconInStatusBarView: ImageView? = null
    private var mRightTitleView: TextView? = null
    /**
     * Public so callers can read or drive the agreement checkbox directly.
     */
    val mNoPwdGuideAgreementButtonWrapper: NoPwdGuideAgreementButtonWrapper
    private val cjPaymentMethodIcon: ImageView
    private val cjPayLoadingBtnWrapper: CJPayLoadingBtnWrapper
    /**
     * Assignable directly or through setOnConfirmInstallmentPaymentListener. While it is null,
     * every click handler below does nothing beyond its local UI changes.
     */
    var mOnConfirmInstallmentPaymentListener: OnConfirmInstallmentPaymentListener? = null

    init {
        // Assigned before the init calls below because initStatusBar, initAction and setAgreements
        // all read it.
        this.mGetParams = mGetParams

        mRootView = contentView.findViewById(R.id.cj_pay_discount_fingerprint_root_view)
        cjPayFrontConfirmLayout = contentView.findViewById(R.id.cj_pay_front_confirm_payment)
        noPwdGuideRootLayout = contentView.findViewById(R.id.no_pwd_guide_root_layout)
        mInstallmentPaymentStatusBarLayout = contentView.findViewById(R.id.cj_pay_installment_payment_statusBar)
        loadingView = contentView.findViewById(R.id.cj_pay_loading_layout)
        mOriginTradeAmount = contentView.findViewById(R.id.cj_pay_pre_discount_price)
        mAmount = contentView.findViewById(R.id.cj_pay_discounted_price)
        comma = contentView.findViewById(R.id.cj_pay_pre_discount_comma)
        mDiscount = contentView.findViewById(R.id.cj_pay_discount_tip)
        mInstallmentOrNotValueView = contentView.findViewById(R.id.cj_pay_installment_or_not_value)
        mInstallmentPlanView = contentView.findViewById(R.id.cj_pay_installment_plan)
        // Looked up inside the confirm layout instead of the whole content view, so it resolves to
        // the button belonging to that layout.
        mConfirmPaymentView = cjPayFrontConfirmLayout.findViewById(R.id.btn_next_step)
        mSeparationLineView = contentView.findViewById(R.id.cj_pay_separation_line)
        mInstallmentPlanTriangleView = contentView.findViewById(R.id.cj_pay_installment_plan_triangle_up)
        mPaymentOrOrderInfoView = contentView.findViewById(R.id.cj_pay_payment_or_order_info)

        // Each of the three checks leaves its field null when the status bar container is missing.
        if (mInstallmentPaymentStatusBarLayout != null) {
            middleTitleInStatusBarView = mInstallmentPaymentStatusBarLayout.findViewById(R.id.cj_pay_middle_title)
        } else {
            middleTitleInStatusBarView = null
        }
        if (mInstallmentPaymentStatusBarLayout != null) {
            closeIconInStatusBarView = mInstallmentPaymentStatusBarLayout.findViewById(R.id.cj_pay_back_view)
        } else {
            closeIconInStatusBarView = null
        }
        if (mInstallmentPaymentStatusBarLayout != null) {
            mRightTitleView = mInstallmentPaymentStatusBarLayout.findViewById(R.id.cj_pay_right_text_view)
        } else {
            mRightTitleView = null
        }

        mNoPwdGuideAgreementButtonWrapper = NoPwdGuideAgreementButtonWrapper(contentView)
        cjPaymentMethodIcon = contentView.findViewById(R.id.cj_pay_fingerprint_discount_payment_method_icon)

        // OR keeps the existing paint flags and only adds strike-through.
        mOriginTradeAmount.paintFlags =
            mOriginTradeAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        cjPayLoadingBtnWrapper = CJPayLoadingBtnWrapper(cjPayFrontConfirmLayout, "确认支付")

        // Optional views are hidden first so that only later setters reveal them. setAgreements
        // runs after the click handlers and may overwrite the confirm button text.
        initExtraInfoVisibility()
        initStatusBar()
        initAction()
        setAgreements()
        if (loadingView != null) {
            // The loading wrapper is built on the container but not kept. showLoading and
            // hideLoading only toggle the container's visibility.
            CJPayNewLoadingWrapper(loadingView)
        }
     }

    /**
     * The left icon is an arrow only when params say the user can go back directly. In every other
     * case, including null params, it is a close icon.
     */
    private fun initStatusBar() {
        if (mGetParams?.isCanBackDirectly() == true) {
            closeIconInStatusBarView?.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
        } else {
            closeIconInStatusBarView?.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        }

        middleTitleInStatusBarView?.visibility = View.VISIBLE
        middleTitleInStatusBarView?.text = CJPayBrandPromotionUtils.getMiddleTitle(getContext().resources.getString(R.string.cj_pay_confirm_payment))

        mRightTitleView?.visibility = View.VISIBLE
        mRightTitleView?.setText(R.string.cj_pay_use_password)
    }

    /**
     * Baseline state: discount, comma, original price and installment plan are hidden and the
     * separation line is shown. setDiscountInfo and setInstallmentPlan reveal the others.
     */
    private fun initExtraInfoVisibility() {
        mInstallmentPlanTriangleView.visibility = View.GONE
        mInstallmentPlanView.visibility = View.GONE
        mDiscount.visibility = View.GONE
        mOriginTradeAmount.visibility = View.GONE
        comma.visibility = View.GONE
        mSeparationLineView.visibility = View.VISIBLE
    }

    private fun initAction() {
        // Confirm and use-password clicks are debounced, while the close icon below uses a plain
        // listener and fires on every tap.
        mConfirmPaymentView.setOnClickListener(object: CJPayDebouncingOnClickListener() {

            override fun doClick(v: View) {
                mOnConfirmInstallmentPaymentListener?.onConfirmPaymentClicked()
            }
        })

        closeIconInStatusBarView?.setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {
                mOnConfirmInstallmentPaymentListener?.onCloseButtonClicked()
            }
        })

        mRightTitleView?.setOnClickListener(object: CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                mOnConfirmInstallmentPaymentListener?.onPayWithPassword()
            }
        })

        // The checked state is flipped here only when the button is a CJPayCircleCheckBox. For any
        // other button type, the listener gets whatever isChecked() currently returns.
        val button = mNoPwdGuideAgreementButtonWrapper.getButton()
        button.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (button is CJPayCircleCheckBox) {
                    mNoPwdGuideAgreementButtonWrapper.setChecked(!mNoPwdGuideAgreementButtonWrapper.isChecked())
                }
                mOnConfirmInstallmentPaymentListener?.onCheckBoxClick(mNoPwdGuideAgreementButtonWrapper.isChecked())
                // The text swaps only when the server's initial is_checked flag is true. For
                // example, if is_checked is true, unchecking shows the confirm-payment string and
                // re-checking restores button_text. If it is false, the text never changes here.
                if (mGetParams != null && mGetParams.getOneStepGuideInfo() != null && mGetParams.getOneStepGuideInfo().is_checked) {
                    mConfirmPaymentView.text = if (mNoPwdGuideAgreementButtonWrapper.isChecked()) mGetParams.getOneStepGuideInfo()?.button_text else getContext()?.resources?.getString(
                        R.string.cj_pay_confirm_payment)
                }
            }
        })
    }

    /**
     * A null payInfo returns without touching any view. Every branch sets the amount, but views
     * are only ever made VISIBLE here, so a second call with a different voucher type leaves
     * earlier-shown views in place.
     */
    fun setDiscountInfo(payInfo: CJPayPayInfo?) {
        if (payInfo == null) {
            return
        }
        if (payInfo.voucher_type != null) {
            // Types "1", "6" and "8" add a comma and a struck-through original price. Types "2" to
            // "5", "7", "9" and "10" show only the voucher message. Any other value shows only the
            // amount.
            when (payInfo.voucher_type) {
                "1" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                        // The non-null assertion throws if the wrapper has no context.
                        comma.text = getContext()!!.resources.getString(R.string.cj_pay_comma)
                        comma.visibility = View.VISIBLE
                    }
                    val originAmount =
                        "原价" + getContext()!!.resources.getString(R.string.cj_pay_currency_unit) + payInfo.origin_trade_amount
                    mOriginTradeAmount.text = originAmount
                    mOriginTradeAmount.visibility = View.VISIBLE
                }
                "2", "3", "4" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                    }
                }
                "5" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                    }
                }
                "6" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                        comma.text = getContext()!!.resources.getString(R.string.cj_pay_comma)
                        comma.visibility = View.VISIBLE
                    }

                    // Unlike types "1" and "8", a missing context falls back to a space instead of
                    // throwing. For an origin amount of "12.00", the text becomes the prefix, then
                    // the currency unit, then "12.00".
                    val originAmount = "原价" + String.format(
                        "%s%s",
                        getContext()?.resources?.getString(R.string.cj_pay_currency_unit) ?: " ",
                        payInfo.origin_trade_amount
                    )
                    mOriginTradeAmount.text = originAmount
                    mOriginTradeAmount.visibility = View.VISIBLE
                }
                "7" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                    }
                }
                "8" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                        comma.text = getContext()!!.resources.getString(R.string.cj_pay_comma)
                        comma.visibility = View.VISIBLE
                    }

                    val originAmount =
                        "原价" + getContext()!!.resources.getString(R.string.cj_pay_currency_unit) + payInfo.origin_trade_amount
                    mOriginTradeAmount.text = originAmount
                    mOriginTradeAmount.visibility = View.VISIBLE
                }
                "9" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                    }
                }
                "10" -> {
                    mAmount.text = payInfo.real_trade_amount
                    if (!TextUtils.isEmpty(payInfo.voucher_msg)) {
                        mDiscount.text = payInfo.voucher_msg
                        mDiscount.visibility = View.VISIBLE
                    }
                }
                else -> mAmount.text = payInfo.real_trade_amount
            }
        } else {
            mAmount.text = payInfo.real_trade_amount
        }

        // The cast requires the context to be an Activity or null; any other context type throws.
        ImageLoader.Companion.getInstance()
            .loadImage(getContext() as Activity?, payInfo.pay_icon, cjPaymentMethodIcon)
        // These run for every voucher type. Empty values leave the plan hidden and the pay-name
        // view unchanged.
        setInstallmentPlan(payInfo.trade_desc)
        setInstallmentOrNotValue(payInfo.pay_name)
    }

    /**
     * With no params or no guide info, the guide layout keeps its inflated visibility. When
     * need_guide is false, it is hidden and nothing else is set up.
     */
    private fun setAgreements() {
        if (mGetParams == null || mGetParams.getOneStepGuideInfo() == null) {
            return
        }
        if (!mGetParams.getOneStepGuideInfo().need_guide) {
            noPwdGuideRootLayout.visibility = View.GONE
            return
        }
        // Measure the root view once if it has not been laid out yet, so the agreement page can open at its height
        var rootViewHeight: Int? = mRootView.measuredHeight
        // A non-zero height nulls the variable, so the let block below is skipped and
        // mRootViewHeight is never assigned.
        if (rootViewHeight != 0) {
            rootViewHeight = null
        }
        rootViewHeight?.let {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            mRootView.measure(measureSpec, measureSpec)
            // The read runs after the current message is handled, so it may see a later layout
            // pass instead of this UNSPECIFIED measure.
            mRootView.post(object : Runnable {
                override fun run() {
                    mRootViewHeight = mRootView.measuredHeight
                }
            })
        }
        mNoPwdGuideAgreementButtonWrapper.setCheckBoxStyle(true)

        // The checkbox starts from the server flag, but the button text is replaced only when that
        // flag is true.
        mNoPwdGuideAgreementButtonWrapper.setChecked(mGetParams.getOneStepGuideInfo().is_checked)
        if (mGetParams.getOneStepGuideInfo().is_checked) {
            mConfirmPaymentView.text = mGetParams.getOneStepGuideInfo().button_text
        }

        val bean = mGetParams.getOneStepGuideInfo()
        // The trailing space separates the message from the first link, and start tracks the
        // offset where the next group name begins. For example, a 5-character message gives start
        // 6, a 2-character first name spans 6 to 8, the "、" sits at 8, and the next name starts at
        // 9.
        val tmpStr = bean.guide_message + " "
        var start = tmpStr.length
        val builder = SpannableStringBuilder(tmpStr)
        val protocolGroupNamesJson = bean.protocol_group_names
        if (protocolGroupNamesJson != null) {
            // Groups are appended in the order that keys() yields them, and each one gets its own
            // clickable span.
            for (keyValue in protocolGroupNamesJson.keys()) {
                val group_name_key = keyValue
                val group_name_value = protocolGroupNamesJson.optString(group_name_key)
                builder.append(group_name_value)
                val clickableSpan = object : NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        // The agreement service is looked up at click time. If none is registered,
                        // no page opens, but the listener is still told about the click.
                        val agreementService = CJPayServiceManager.getInstance().getIService(
                            ICJPayAgreementService::class.java
                        )
                        if (agreementService != null) {
                            // Passes only this group's protocol list, plus mRootViewHeight, which
                            // may still be 0.
                            agreementService.startCJPayAgreementActivityWithHeight(
                                getContext(), bean.getProtocolJsonListByGroup(
                                    group_name_key
                                ),
                                mRootViewHeight, false, false, null
                            )
                        }
                        mOnConfirmInstallmentPaymentListener?.onAgreementClicked()
                    }
                }

                val end = start + group_name_value.length
                builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = end
                builder.append("、")
                start++
            }
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans. The highlight color is
        // what the TextView paints behind a pressed link.
        mNoPwdGuideAgreementButtonWrapper.getText().movementMethod = LinkMovementMethod.getInstance()
        mNoPwdGuideAgreementButtonWrapper.getText().highlightColor =
            ContextCompat.getColor(getContext()!!, R.color.cj_pay_color_trans)
        // Dropping the last character removes the trailing "、" after the final group. When there
        // are no groups, it removes the trailing space instead.
        mNoPwdGuideAgreementButtonWrapper.getText().text = builder.subSequence(0, builder.length - 1)
    }

    /**
     * Null or empty input keeps the previous text.
     */
    fun setInstallmentOrNotValue(installmentOrNotValue: String?) {
        if (!TextUtils.isEmpty(installmentOrNotValue)) {
            mInstallmentOrNotValueView.text = installmentOrNotValue
        }
    }

    /**
     * Uses a hard-coded "¥" prefix rather than the currency resource used in setDiscountInfo. For
     * example, "12.00" becomes "¥12.00". Re-adding the flag is harmless because of the OR.
     */
    fun setPreDiscountPrice(preDiscountPrice: String) {
        if (!TextUtils.isEmpty(preDiscountPrice)) {
            val priceStr = "¥$preDiscountPrice"
            mOriginTradeAmount.visibility = View.VISIBLE
            mOriginTradeAmount.text = priceStr
            mOriginTradeAmount.paintFlags =
                mOriginTradeAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    fun setDiscountedPrice(discountedPrice: String?) {
        if (!TextUtils.isEmpty(discountedPrice)) {
            mAmount.text = discountedPrice
        }
    }

    /**
     * Swaps the separation line for the plan and its triangle. Nothing in this class reverses the
     * swap.
     */
    fun setInstallmentPlan(installmentPlan: String?) {
        if (!TextUtils.isEmpty(installmentPlan)) {
            mSeparationLineView.visibility = View.GONE
            mInstallmentPlanView.visibility = View.VISIBLE
            mInstallmentPlanTriangleView.visibility = View.VISIBLE
            mInstallmentPlanView.text = installmentPlan
        }
    }

    fun setOnConfirmInstallmentPaymentListener(listener: OnConfirmInstallmentPaymentListener?) {
        mOnConfirmInstallmentPaymentListener = listener
    }

    /**
     * Hiding the close icon and the right title also removes their click targets while loading is
     * shown.
     */
    fun showLoading() {
        closeIconInStatusBarView?.visibility = View.GONE
        mRightTitleView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Both icons are set VISIBLE unconditionally, whatever their visibility was before
     * showLoading.
     */
    fun hideLoading() {
        closeIconInStatusBarView?.visibility = View.VISIBLE
        mRightTitleView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    fun getIsChecked(): Boolean {
        return mNoPwdGuideAgreementButtonWrapper.isChecked()
    }

    /**
     * onBackPressed is declared here but never invoked from this class. The other five callbacks
     * are each fired by one of the click handlers above.
     */
    interface OnConfirmInstallmentPaymentListener {
        fun onConfirmPaymentClicked()

        fun onCloseButtonClicked()

        fun onBackPressed()

        fun onCheckBoxClick(isCheck: Boolean)

        fun onAgreementClicked()

        fun onPayWithPassword()
    }
}
