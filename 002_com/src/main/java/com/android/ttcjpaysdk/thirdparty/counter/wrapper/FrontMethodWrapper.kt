/*
 * Drives a payment-method selection page by binding the title bar, back button, loading view and
 * empty view from the given content view, and by turning pre-trade data into a list of method
 * items. The constructor looks up every view first, then sets the back icon from the animation
 * mode, sets the title and wires the clicks, so all these ids must exist in the layout before the
 * wrapper is built. Back clicks go out through onMethodWrapperListener. getCardInfoList asks the
 * hosting activity which bank cards are disabled and puts those cards after every usable method.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontMethodUtils
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo

import jaldalix.plugin.union.R

import java.util.ArrayList

/**
 * anim only chooses the back icon: ANIM_HORIZONTAL gives a left arrow, and any other value gives a
 * close icon.
 */
class FrontMethodWrapper(contentView: View, val anim: Int) : BaseWrapper(contentView) {

    private var backView: ImageView

    var recyclerView: ExtendRecyclerView
        private set

    private var loadingView: CJPayTextLoadingView

    private var mHeaderLayout: View

    private var middleTitleView: TextView

    private var emptyView: View

    /**
     * Set this after construction; a back click while it is null does nothing.
     */
    var onMethodWrapperListener: OnMethodWrapperListener? = null

    /**
     * The views are assigned before the helper calls because setBackImage, setTitleData and
     * initActions all read them.
     */
    init {
        val context = contentView
        backView = context.findViewById(R.id.cj_pay_back_view)
        recyclerView = context.findViewById(R.id.cj_pay_payment_method_recycler_view)
        loadingView = context.findViewById(R.id.cj_pay_loading_view)
        mHeaderLayout = context.findViewById(R.id.cj_pay_titlebar_root_view)
        middleTitleView = context.findViewById(R.id.cj_pay_middle_title)
        emptyView = context.findViewById(R.id.cj_pay_empty_view)

        setBackImage()
        setTitleData()
        initActions()
    }

    fun initActions() {
        backView.setOnClickListener {
            onMethodWrapperListener?.onExitClick()
        }

        // Consume clicks on the empty view without doing anything
        emptyView.setOnClickListener {  }
    }

    fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    private fun setBackImage() {
        if (anim == CJPayFragmentManager.ANIM_HORIZONTAL) {
            backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
        } else {
            backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        }
    }

    private fun setTitleData() {
        // The cast expects the title bar's parent to be a LinearLayout; any other params type
        // throws ClassCastException. The height becomes 54 dp converted to pixels.
        val titleParams = mHeaderLayout.layoutParams as LinearLayout.LayoutParams
        titleParams.height = CJPayBasicUtils.dipToPX(
            context,
            54f
        )

        // The default title falls back to an empty string when context or its resources are null.
        middleTitleView.text =
            context?.resources?.getString(R.string.cj_pay_method_select_title)
                ?: ""
        // The shared checkout response swaps in the no-password title only when pwd_check_way is
        // exactly "3". A null response keeps the default title.
        CJPayCheckoutCounterActivity.checkoutResponseBean?.takeIf { it.user_info.pwd_check_way == "3" }?.let {
            middleTitleView.text =
                context?.resources?.getString(R.string.cj_pay_method_select_title_no_pwd)
                    ?: ""
        }
        CJPayFakeBoldUtils.fakeBold(middleTitleView)
    }

    fun showEmptyView(show: Boolean) {
        emptyView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * For example, the entries [bank_card A disabled, balance, bank_card B enabled] give [balance,
     * B, A]. A null input or any null link in the chain gives an empty list.
     */
    fun getCardInfoList(frontPreTradeInfo: FrontPreTradeInfo?): ArrayList<FrontPaymentMethodInfo> {
        val paymentMethodInfoList = ArrayList<FrontPaymentMethodInfo>()
        val disablePaymentMethodInfoList = ArrayList<FrontPaymentMethodInfo>()
        frontPreTradeInfo?.pre_trade_info?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let { subPayTypeInfoArrayList ->
            subPayTypeInfoArrayList.forEach { subPayTypeInfoItem ->
                val subPayType = subPayTypeInfoItem.sub_pay_type ?: return@forEach
                // Entries with a null sub_pay_type were already skipped, and types not listed here
                // add nothing.
                when (subPayType) {
                    "balance" -> {
                        paymentMethodInfoList.add(
                            FrontMethodUtils.createPaymentMethodForBalance(
                                subPayTypeInfoItem,
                                false
                            )
                        )
                    }

                    "bank_card" -> {
                        // A card counts as usable only when the context is a
                        // CJPayFrontCheckoutCounterActivity and getIsDisable returns exactly
                        // false. With any other context the check yields null, so the card goes to
                        // the disabled branch.
                        if ((context as? CJPayFrontCheckoutCounterActivity)?.getIsDisable(
                                subPayTypeInfoItem.pay_type_data.card_no
                            ) == false
                        ) {
                            paymentMethodInfoList.add(
                                FrontMethodUtils.createPaymentMethodForBankCard(
                                    subPayTypeInfoItem,
                                    false
                                )
                            )
                        } else {
                            val paymentMethodInfo =
                                FrontMethodUtils.createPaymentMethodForBankCard(
                                    subPayTypeInfoItem,
                                    false
                                )
                            val unavailableMsg =
                                (context as? CJPayFrontCheckoutCounterActivity)?.getUnavailableMsg(
                                    subPayTypeInfoItem.pay_type_data.card_no
                                )
                            // The card's sub_title is replaced by the unavailable message. That
                            // message is null when the context is not the front checkout activity.
                            paymentMethodInfo.sub_title = unavailableMsg
                            disablePaymentMethodInfoList.add(paymentMethodInfo)
                        }
                    }

                    "new_bank_card" -> {
                        paymentMethodInfoList.add(
                            FrontMethodUtils.createPaymentMethodForNewCard(
                                subPayTypeInfoItem,
                                false
                            )
                        )
                    }

                    "credit_pay" -> {
                        paymentMethodInfoList.add(
                            FrontMethodUtils.createPaymentMethodForCreditPay(
                                subPayTypeInfoItem,
                                false
                            )
                        )
                    }
                }
            }
        }

        // Disabled cards go after all usable methods, and each group keeps the order it had in the
        // input.
        paymentMethodInfoList.addAll(disablePaymentMethodInfoList)
        return paymentMethodInfoList
    }

    interface OnMethodWrapperListener {
        fun onExitClick()
    }

}
