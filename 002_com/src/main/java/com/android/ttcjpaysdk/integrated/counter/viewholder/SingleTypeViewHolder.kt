/*
 * Fills one payment-method row with a single icon, title and subtitle from a PaymentMethodInfo,
 * and sets whether the row can be tapped. bindData drives the steps in a fixed order: icon size
 * and image, margins, title and recommend label, subtitle, then enabled colors and click handlers,
 * then arrow and checkbox visibility by payment type, and last the loading spinner. The spinner
 * step reads the arrow visibility set just before it, so those two calls must stay in that order.
 * Theme colors come from the shared ShareData.checkoutResponseBean. Taps go to the inherited
 * onConfirmAdapterListener.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

import jaldalix.plugin.union.R

open class SingleTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val context: Context
    val iconLayout: FrameLayout
    val iconView: ImageView
    val iconMaskView: ImageView
    val contentLayout: LinearLayout
    val titleView: TextView
    val recommendView: TextView
    val subTitleView: TextView
    val subTitleViewIcon: TextView
    val arrowView: ImageView
    val loadingView: ProgressBar
    val checkboxView: CJPayCircleCheckBox
    val dividerView: View

    init {
        context = itemView.getContext()
        iconLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        iconMaskView =
            itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        contentLayout =
            itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        recommendView =
            itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        subTitleView =
            itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        subTitleViewIcon =
            itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading)
        checkboxView =
            itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
        dividerView = itemView.findViewById(R.id.cj_pay_bottom_divider)
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)

        CJPayViewHolderUtils.setIconSize(
            iconLayout,
            iconView,
            iconMaskView,
            CJPayBasicUtils.dipToPX(context, 24f)
        );

        loaderIcon(info)

        // This is true when there is a title or a recommend mark to show.
        val setTitle = !info.title.isNullOrEmpty() || !info.mark.isNullOrEmpty()

        // && binds tighter than ||, so this reads as "no title, or both subtitle fields empty".
        // For example, a title with a null sub_title and a null sub_title_icon gets 16dp on all
        // sides. A title with a sub_title gets 18dp at top and bottom, which leaves room for the
        // second text line.
        if (!setTitle || info.sub_title.isNullOrEmpty() && info.sub_title_icon.isNullOrEmpty()) {
            val iconLayoutParam: RelativeLayout.LayoutParams =
                iconLayout.layoutParams as RelativeLayout.LayoutParams
            iconLayoutParam.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            val iconLayoutParam: RelativeLayout.LayoutParams =
                iconLayout.layoutParams as RelativeLayout.LayoutParams
            iconLayoutParam.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f)
            )
        }

        // The returned flag says the title needed two lines, and later steps use it. Middle
        // ellipsizing applies only to quickpay cards.
        val isTitleTwoLine = CJPayViewHolderUtils.setTitleWithEllipsize(
            context = context,
            titleView = titleView,
            recommendView = recommendView,
            title = info.title,
            mark = info.mark,
            space = 120f,
            isEllipsizeMiddle = "quickpay" == info.paymentType,
        )

        CJPayViewHolderUtils.setRecommendView(context, recommendView, info.mark);
        CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context = context,
            subTitleView = subTitleView,
            subTitleIconView = subTitleViewIcon,
            subIconStr = info.sub_title_icon,
            subTitleStr = info.sub_title,
            maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                context,
                108f
            ),
            isInsufficientCard = getIsInsufficient(info.card_no),
            // the part of the title after its first bracket
            balanceSubTitleStr = if (isTitleTwoLine) {
                // The character class splits on ASCII and full-width parentheses and on the pipe
                // character. The trailing empty piece is then dropped. For example,
                // "Balance(12.00)" gives ["Balance", "12.00"], so index 1 is "12.00".
                info.title
                    .split("[（|）|(|)]".toRegex())
                    .dropLastWhile { it == "" }
                    .toTypedArray()[1]
            } else {
                null
            }
        );
        // This runs after the subtitle is set, because it recolors the text that the subtitle step
        // filled in.
        updateViewEnableColor(info, isTitleTwoLine);
        updateViewForFromType(info);
        // The divider is shown for every row. Its left inset is set in updateViewForFromType.
        dividerView.visibility = View.VISIBLE

        // This must follow updateViewForFromType, since updateLoading decides from the arrow
        // visibility chosen there.
        updateLoading(info.isShowLoading)
    }

    /**
     * This is an overridable hook. It passes the enabled state so the unable mask over the icon
     * can follow it.
     */
    open fun loaderIcon(info: PaymentMethodInfo) {
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, getIsEnable(info));
    }

    /**
     * Enabled rows get normal colors, live click handlers and the checkbox state from
     * info.isChecked. Disabled rows are greyed, ignore taps and show an unchecked checkbox with no
     * circle.
     */
    private fun updateViewEnableColor(
        info: PaymentMethodInfo,
        isTitleTwoLine: Boolean
    ) {
        val isEnable = getIsEnable(info)
        // The recommend label and the subtitle icon label both follow the enabled state.
        CJPayUIStyleUtils.updateLabelStyle(
            recommendView,
            context,
            isEnable,
            5
        )
        CJPayUIStyleUtils.updateLabelStyle(
            subTitleViewIcon,
            context,
            isEnable,
            5
        )
        if (isEnable) {
            val subTitleColor: Int = getSubTitleColorRes()
            val color: Int = getTitleColorRes()
            titleView.setTextColor(color)
            // Color.parseColor throws on a malformed theme color string. The catch then falls back
            // to the default subtitle color, so the row still binds.
            try {
                if (ShareData.checkoutResponseBean != null && !(ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color).isNullOrEmpty()) {
                    subTitleView.setTextColor(
                        if (isTitleTwoLine) color else Color.parseColor(
                            ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.pay_type_msg_color
                        )
                    )
                } else {
                    subTitleView.setTextColor(if (isTitleTwoLine) color else subTitleColor)
                }
            } catch (e: Exception) {
                subTitleView.setTextColor(if (isTitleTwoLine) color else subTitleColor)
            }
            checkboxView.setEnabled(true)
            // The row and the checkbox share the same selection behavior, so a tap on either
            // reports this info.
            itemView.setOnClickListener(getClickListener(info))
            checkboxView.setOnClickListener(getClickListener(info))
            checkboxView.withCircleWhenUnchecked = true
            checkboxView.setChecked(info.isChecked)
        } else {
            val color: Int = getUnableColorRes()
            titleView.setTextColor(color)
            subTitleView.setTextColor(color)
            checkboxView.setEnabled(false)
            // The listeners are cleared, so a reused view does not keep a handler from an earlier
            // enabled binding.
            itemView.setOnClickListener(null)
            checkboxView.setOnClickListener(null)
            checkboxView.withCircleWhenUnchecked = false
            checkboxView.setChecked(false)
        }
    }

    /**
     * Subclasses can override these three color hooks to restyle the row without changing the
     * binding logic.
     */
    open fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    open fun getSubTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_153)
    }

    open fun getUnableColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_gray_202)
    }

    /**
     * A balance row never shows an arrow, and shows its checkbox only while the card is available.
     * An inactive quickpay card shows an arrow. An available quickpay card with enough funds shows
     * a checkbox. Any other quickpay card shows neither. qrcode shows an arrow, and every other
     * type shows a checkbox.
     */
    private fun updateViewForFromType(info: PaymentMethodInfo) {
        if (info.paymentType == "balance") {
            arrowView.visibility = View.GONE
            checkboxView.visibility = if (info.isCardAvailable()) View.VISIBLE else View.GONE
        } else if (info.paymentType == "quickpay") {
            if (info.isCardInactive()) {
                arrowView.visibility = View.VISIBLE
                checkboxView.visibility = View.GONE
            } else {
                if (info.isCardAvailable() && !getIsInsufficient(info.card_no)) {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.GONE
                }
            }
        } else if (info.paymentType == "qrcode") {
            arrowView.visibility = View.VISIBLE
            checkboxView.visibility = View.GONE
        } else {
            arrowView.visibility = View.GONE
            checkboxView.visibility = View.VISIBLE
        }

        val dividerViewLayoutParams: RelativeLayout.LayoutParams =
            dividerView.layoutParams as RelativeLayout.LayoutParams
        dividerViewLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            0,
            0,
            0
        )
    }

    private fun updateLoading(isLoading: Boolean) {
        // The spinner only ever takes the arrow's place. Rows without a visible arrow keep the
        // spinner hidden.
        if (arrowView.visibility == View.VISIBLE){
            // If loading starts while the arrow is visible, the spinner replaces it. When loading
            // ends, the arrow comes back.
            if (isLoading){
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        } else {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * A new listener is created on each bind. It captures the info passed at that moment, and it
     * does nothing when no adapter listener is set.
     */
    open fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener{
            override fun onClick(v: View?) {
                onConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }

        }
    }

    /**
     * !(!available && !inactive) equals available || inactive. For example, an inactive quickpay
     * card with enough funds is enabled, while an available card marked insufficient is disabled.
     */
    fun getIsEnable(info: PaymentMethodInfo): Boolean {
        val isInsufficient = getIsInsufficient(info.card_no)
        return !(!info.isCardAvailable() && !info.isCardInactive()) && !isInsufficient
    }

    /**
     * Sufficiency is looked up only by card number, and a null card number is passed through
     * unchanged.
     */
    private fun getIsInsufficient(cardNo: String?) : Boolean {
        return CJPayPaymentMethodUtils.getIsInsufficient(cardNo)
    }
}
