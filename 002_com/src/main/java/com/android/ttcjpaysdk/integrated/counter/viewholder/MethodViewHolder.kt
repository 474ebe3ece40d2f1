/*
 * Binds one payment-method row: bindData sizes and loads the icon and fills in the title, the
 * recommend label and the subtitles through the CJPayViewHolderUtils helpers. It then applies the
 * voucher label, the colours and click listeners, and chooses whether the checkbox, the arrow or
 * the spinner shows. Later steps override earlier ones, so the order of steps in bindData matters.
 * A row counts as enabled only when its card is available and not insufficient; a disabled row
 * gets gray text and no click listeners. Subclasses can change the icon source and the click
 * behaviour through the two open methods.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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

open class MethodViewHolder : BaseViewHolder {

    val context: Context
    val iconLayout: FrameLayout //图标布局容器
    val iconView: ImageView // 图标
    val iconMaskView: ImageView// 图标蒙层
    val contentLayout: LinearLayout //右侧内容布局
    val titleView: TextView //主标题
    val recommendView: TextView //推荐信息
    val subTitleView: TextView //副标题
    val subTitleViewIcon: TextView //带有Icon的副标题
    val arrowView: ImageView // 箭头状态
    val loadingView: ProgressBar // 加载状态
    val checkboxView: CJPayCircleCheckBox //选中状态
    /**
     * Bottom divider. updateViewForFromType casts its layout params to
     * RelativeLayout.LayoutParams, so it must sit inside a RelativeLayout.
     */
    val dividerView: View

    /**
     * Looks up each child view once per holder. A cast fails at construction if the layout gives
     * one of these ids a different view type.
     */
    constructor(itemView:View) : super(itemView) {
        this.context = itemView.context
        this.iconLayout = (itemView.findViewById(R.id.cj_pay_payment_method_icon_layout) as FrameLayout)
        this.iconView = (itemView.findViewById(R.id.cj_pay_payment_method_icon) as ImageView)
        this.iconMaskView = (itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask) as ImageView)
        this.contentLayout = (itemView.findViewById(R.id.cj_pay_payment_method_content_layout) as LinearLayout)
        this.titleView = (itemView.findViewById(R.id.cj_pay_payment_method_title) as TextView)
        this.recommendView = (itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon) as TextView)
        this.subTitleView = (itemView.findViewById(R.id.cj_pay_payment_method_sub_title) as TextView)
        this.subTitleViewIcon = (itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon) as TextView)
        this.arrowView = (itemView.findViewById(R.id.cj_pay_payment_method_arrow) as ImageView)
        this.loadingView = (itemView.findViewById(R.id.cj_pay_payment_method_loading) as ProgressBar)
        this.checkboxView = (itemView.findViewById(R.id.cj_pay_payment_method_checkbox) as CJPayCircleCheckBox)
        this.dividerView = itemView.findViewById(R.id.cj_pay_bottom_divider)
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // The icon container, the icon and the mask are first reset to a 24 dp square;
        // updateIconSize below may then resize the container for this method.
        CJPayViewHolderUtils.setIconSize(
            iconLayout,
            iconView,
            iconMaskView,
            CJPayBasicUtils.dipToPX(context, 24f)
        )
        loadImage(info)  // 加载图标
        CJPayViewHolderUtils.updateIconSize(context, info, iconLayout)
        // Lays out the title next to the recommend label with a width argument of 120, and passes
        // true as the last flag only for quickpay rows. The returned flag drives two later
        // choices: the short name handed to the subtitle helper, and a black subtitle colour.
        val labelsMore120WithShortName = CJPayViewHolderUtils.setTitleWithEllipsize(
            context,
            titleView,
            recommendView,
            info.title,
            info.mark,
            120f,
            ("quickpay" == info.paymentType)
        )
        CJPayViewHolderUtils.setRecommendView(context, recommendView, info.mark)
        // The width allowance for the subtitle is the screen width less 96 dp. Whether the card is
        // insufficient is passed along as well.
        CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context,
            subTitleView,
            subTitleViewIcon,
            info.sub_title_icon,
            info.sub_title,
            (CJPayBasicUtils.getScreenWidth(
                context
            ) - CJPayBasicUtils.dipToPX(
                context,
                96f * 1.0f
            )),
            CJPayPaymentMethodUtils.getIsInsufficient(
                info.card_no
            ), if (labelsMore120WithShortName) {
                // When the flag is set, the text inside the title's parentheses is passed on. For
                // example, "Bank (1234)" splits into "Bank ", "1234" and "", so element 1 is
                // "1234". Both full-width and ASCII parentheses act as split points.
                info.title.split(Regex("[\uff08|\uff09|(|)]")).get(1)
                } else {
                null
                }
        )
        // Must run after the subtitle helper so that a non-empty voucher label wins: it hides the
        // plain subtitle and shows the icon subtitle with the label text.
        updateDiscountLabelForCardList(info)
        checkboxView?.setChecked(info.isChecked)
        loadingView?.setVisibility(View.GONE) // 默认不显示加载状态
        updateViewEnableColor(info, labelsMore120WithShortName)  // 更新View的颜色
        updateViewForFromType(info) // 更新不同类型Checkbox和箭头的展示状态,以及分割线的位置
        // For add-card rows this overrides the arrow shown by updateViewForFromType: while
        // isShowLoading is set, the spinner takes the arrow's place.
        if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            if (info.isShowLoading) {
                arrowView?.setVisibility(View.GONE)
                loadingView?.setVisibility(View.VISIBLE)
            } else {
                arrowView?.setVisibility(View.VISIBLE)
                loadingView?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Open so that subclasses can use another icon source; the mask state follows getIsEnable.
     */
    open fun loadImage(info: PaymentMethodInfo) {
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, getIsEnable(info))
    }

    /**
     * With an empty voucher label the icon subtitle is hidden, and the plain subtitle keeps
     * whatever the helper set.
     */
    private fun updateDiscountLabelForCardList(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
            if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
                subTitleViewIcon!!.visibility = View.GONE
            } else {
                subTitleView!!.visibility = View.GONE
                subTitleViewIcon!!.visibility = View.VISIBLE
                subTitleViewIcon!!.text = info.voucher_info.vouchers_label
            }
    }

    /**
     * A disabled row gets a gray title and subtitle, a disabled checkbox and no listener on either
     * the row or the checkbox, so taps on it do nothing.
     */
    private fun updateViewEnableColor(paymentMethodInfo: PaymentMethodInfo, isLabelsMoreThan120: Boolean) {
        val isEnable: Boolean = getIsEnable(paymentMethodInfo)
        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, isEnable, 5)
        CJPayUIStyleUtils.updateLabelStyle(subTitleViewIcon, context, isEnable, 5)
        if (isEnable) {
            val black = context!!.resources.getColor(R.color.cj_pay_color_black_34)
            titleView!!.setTextColor(black)
            try {
                // The theme colour from the shared checkout data is used only when that nested
                // value is non-empty. If the colour string cannot be parsed, or reading the nested
                // data throws, the catch falls back to gray. When the label flag is set, the
                // subtitle is black in every branch.
                if (ShareData.checkoutResponseBean != null && !TextUtils.isEmpty(ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    subTitleView!!.setTextColor(
                        if (isLabelsMoreThan120) black else Color.parseColor(
                            ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color
                        )
                    )
                } else {
                    subTitleView!!.setTextColor(if (isLabelsMoreThan120) black else Color.parseColor("#999999"))
                }
            } catch (e: Exception) {
                subTitleView!!.setTextColor(if (isLabelsMoreThan120) black else Color.parseColor("#999999"))
            }
            // The row and the checkbox get listeners built by the same method, so a tap on either
            // one gives the same callback.
            checkboxView!!.setEnabled(true)
            itemView.setOnClickListener(getClickListener(paymentMethodInfo))
            checkboxView!!.setOnClickListener(getClickListener(paymentMethodInfo))
        } else {
            titleView!!.setTextColor(context!!.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitleView!!.setTextColor(context!!.resources.getColor(R.color.cj_pay_color_gray_202))
            checkboxView!!.setEnabled(false)
            itemView.setOnClickListener(null)
            checkboxView!!.setOnClickListener(null)
        }
    }

    /**
     * Quickpay rows never show the arrow, and show the checkbox only when the row is checked and
     * the card is not insufficient. Add-card rows show only the arrow, and every other type shows
     * only the checkbox.
     */
    private fun updateViewForFromType(paymentMethodInfo: PaymentMethodInfo) {
        if ("quickpay" == paymentMethodInfo.paymentType) {                // 快捷支付特殊处理
            if (paymentMethodInfo.isChecked && !CJPayPaymentMethodUtils.getIsInsufficient(paymentMethodInfo.card_no)) {
                arrowView!!.visibility = View.GONE
                checkboxView!!.visibility = View.VISIBLE
            } else {
                arrowView!!.visibility = View.GONE
                checkboxView!!.visibility = View.GONE
            }
        } else if ("addnormalcard" != paymentMethodInfo.paymentType && "addspecificcard" != paymentMethodInfo.paymentType) {
            arrowView!!.visibility = View.GONE
            checkboxView!!.visibility = View.VISIBLE
        } else {
            arrowView!!.visibility = View.VISIBLE
            checkboxView!!.visibility = View.GONE
        }
        // 调整分割线样式
        val layoutParams = dividerView!!.layoutParams as RelativeLayout.LayoutParams
        // The divider is inset 16 dp on the left; the top, right and bottom margins are set to
        // zero.
        layoutParams.setMargins(CJPayBasicUtils.dipToPX(context, 16f), 0, 0, 0)
    }

    /**
     * A tap on a quickpay row selects the method and a tap on an addspecificcard row starts card
     * binding. Any other type, addnormalcard included, does nothing here.
     */
    open fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                if ("quickpay" == paymentMethodInfo.paymentType) {
                    onMethodAdapterListener?.onSelectPaymentMethodInfo(
                        paymentMethodInfo
                    )
                } else if ("addspecificcard" == paymentMethodInfo.paymentType) {
                    onMethodAdapterListener?.onSelectBindCard(paymentMethodInfo)
                }
            }
        }
    }

    /**
     * Both the card-availability check and the insufficient check on the card number must pass.
     * The icon mask, the text colours and the listeners all follow this result.
     */
    fun getIsEnable(info: PaymentMethodInfo): Boolean {
        val isInsufficient = CJPayPaymentMethodUtils.getIsInsufficient(
            info.card_no
        )
        return info.isCardAvailable() && !isInsufficient
    }
}
