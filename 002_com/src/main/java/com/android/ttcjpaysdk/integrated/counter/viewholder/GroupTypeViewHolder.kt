/*
 * Binds one payment-method row that has a collapsed "merge" header, filled from the tt_ fields,
 * and an expanded detail section, filled from the plain fields of the same PaymentMethodInfo.
 * bindData fills the merge views first and then the expanded icon and title. The title helper's
 * Boolean result then sets the subtitle color and the text passed to the subtitle helper, before
 * the discount label, the discount banner, click wiring, guide-section visibility, arrow margins
 * and the divider are set. Availability combines isCardAvailable with an insufficient-balance
 * lookup on card_no, and it drives label styles, text colors and the divider. The static flags
 * CJPayConfirmAdapter.isLoading and isBannerLoading and ShareData.checkoutResponseBean are read on
 * every bind, so a change to them shows only after the row is bound again.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

import jaldalix.plugin.union.R

/**
 * Open so that a subclass can override getTitleColorRes and change the title color used for
 * enabled rows.
 */
open class GroupTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Taken from itemView once and used for every dp conversion, screen-width lookup and color
     * resource below.
     */
    val context: Context = itemView.context

    val iconLayout: FrameLayout
    val iconView: ImageView
    val iconMaskView: ImageView
    val contentLayout: LinearLayout
    val titleView: TextView
    val recommendView: TextView
    val subTitleView: TextView
    /**
     * Overwritten on each bind with the result of setSubTitleAndSubIcon for the detail subtitle.
     * False gives the arrow and the spinner 16dp vertical margins, and true gives them 11dp.
     */
    var isDetailContentSingle: Boolean = false
    val subTitleViewIcon: TextView
    val arrowView: ImageView
    val loadingView: ProgressBar
    val checkboxView: CJPayCircleCheckBox
    val dividerView: View

    val mergeIconLayout: FrameLayout
    val mergeIconView: ImageView
    val mergeIconMaskView: ImageView
    val guideSectionViewLayout: FrameLayout
    val sectionDividerView: View
    val detailSectionViewLayout: FrameLayout
    val mergeTitleView: TextView
    val mergeRecommendView: TextView
    val mergeSubTitleView: TextView
    val mergeSubTitleViewIcon: TextView


    /**
     * Banner views, set only by updateDiscountBanner.
     */
    val discountBannerLayout: ViewGroup
    val discountBannerArrow: View
    val discountBannerTextView: TextView
    val discountBannerButton: TextView
    val discountLoading: ProgressBar

    /**
     * Every field is declared non-null, so the inflated item layout must contain each id looked up
     * here.
     */
    init {
        iconLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        iconMaskView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        contentLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        recommendView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        subTitleView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        subTitleViewIcon = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading)
        checkboxView = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
        dividerView = itemView.findViewById(R.id.cj_pay_bottom_divider)


        mergeIconLayout = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_layout)
        mergeIconView = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon)
        mergeIconMaskView = itemView.findViewById(R.id.cj_pay_payment_method_merge_icon_unable_mask)
        guideSectionViewLayout = itemView.findViewById(R.id.cj_pay_payment_guide_section)
        sectionDividerView = itemView.findViewById(R.id.cj_pay_middle_divider)
        detailSectionViewLayout = itemView.findViewById(R.id.cj_pay_payment_detail_section)
        mergeTitleView = itemView.findViewById(R.id.cj_pay_payment_method_merge_title)
        mergeRecommendView = itemView.findViewById(R.id.cj_pay_payment_method_merge_recommend_icon)
        mergeSubTitleView = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title)
        mergeSubTitleViewIcon = itemView.findViewById(R.id.cj_pay_payment_method_merge_sub_title_icon)

        discountBannerLayout = itemView.findViewById(R.id.cj_pay_discount_more_layout);
        discountBannerArrow = itemView.findViewById(R.id.cj_pay_icon_discount_more_arrow);
        discountBannerTextView = itemView.findViewById(R.id.cj_pay_discount_more_tv);
        discountBannerButton = itemView.findViewById(R.id.cj_pay_discount_more_btn);
        discountLoading = itemView.findViewById(R.id.cj_pay_discount_more_loading);
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        //折叠后icon布局
        CJPayViewHolderUtils.setIconSize(mergeIconLayout, mergeIconView, mergeIconMaskView, CJPayBasicUtils.dipToPX(context, 24f))
        CJPayViewHolderUtils.setIconUrl(mergeIconView, mergeIconMaskView, info.tt_icon_url, true)
        // The merge title uses tt_title and tt_mark with a 120 width argument. Its Boolean result
        // is ignored here, unlike the expanded title further down.
        CJPayViewHolderUtils.setTitleWithEllipsize(
            context,
            mergeTitleView,
            mergeRecommendView,
            info.tt_title,
            info.tt_mark,
            120f,
            false
        )
        // The label style depends on availability, so a disabled row shows its merge recommend
        // label in the disabled style.
        CJPayUIStyleUtils.updateLabelStyle(mergeRecommendView, context, getIsEnable(info), 5)
        //设置icon内容
        CJPayViewHolderUtils.setRecommendView(context, mergeRecommendView, info.tt_mark)
        // Caps the merge subtitle at screen width minus 96dp. For example, on a 1080px screen
        // where 96dp is 288px, the limit is 792px.
        CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context,
            mergeSubTitleView,
            mergeSubTitleViewIcon,
            info.tt_sub_title_icon,
            info.tt_sub_title,
            CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                context,
                96f
            ), false, null
        )
        // After this, the merge icon gets 16dp top and bottom margins when the title row (tt_title
        // and tt_mark both empty) or the subtitle row (tt_sub_title and tt_sub_title_icon both
        // empty) has nothing to show, and 18dp when both rows have content.
        CJPayUIStyleUtils.updateLabelStyle(mergeSubTitleViewIcon, context, getIsEnable(info), 5)


        //折叠
        if (TextUtils.isEmpty(info.tt_title) && TextUtils.isEmpty(info.tt_mark) ||
            TextUtils.isEmpty(info.tt_sub_title) && TextUtils.isEmpty(info.tt_sub_title_icon)
        ) {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            (mergeIconLayout.layoutParams as FrameLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 18f)
            )
        }

        //展开icon布局
        CJPayViewHolderUtils.setIconSize(iconLayout, iconView, iconMaskView, CJPayBasicUtils.dipToPX(context, 24f))
        // Each branch resets both view tags, so a recycled holder never keeps an icon URL from the
        // row it showed before. The add-card row uses a fixed drawable, shows the icon layout and
        // pads the content 30dp to make room for it.
        if ("addcard" == info.paymentType) {
            iconView.tag = null
            iconMaskView.tag = null
            iconView.setImageResource(R.drawable.cj_pay_icon_add_new_style)
            iconMaskView.visibility = View.GONE
            iconLayout.visibility = View.VISIBLE
            contentLayout.setPadding(CJPayBasicUtils.dipToPX(context, 30f), 0, 0, 0)
        } else if (!TextUtils.isEmpty(info.icon_url)) {
            // The URL is stored in both tags before loadImage runs, and getIsEnable decides
            // whether the disabled mask is used. The icon layout itself stays hidden in this
            // branch.
            iconView.tag = info.icon_url
            iconMaskView.tag = info.icon_url
            CJPayViewHolderUtils.loadImage(info.icon_url, iconView, iconMaskView, getIsEnable(info))
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        } else {
            iconView.tag = null
            iconMaskView.tag = null
            // With no URL, the old bitmap is cleared so the recycled view does not show the
            // previous row's image.
            iconView.setImageBitmap(null)
            iconMaskView.visibility = View.GONE
            iconLayout.visibility = View.GONE
            contentLayout.setPadding(0, 0, 0, 0)
        }

        //展开icon内容
        val recommendHasLess2: Boolean = CJPayViewHolderUtils.setTitleWithEllipsize(
            context,
            titleView,
            recommendView,
            info.title,
            info.mark,
            if ("addcard" == info.paymentType) 130f else 120f,
            "quickpay" == info.paymentType
        )

        // recommendHasLess2 above is the Boolean returned by setTitleWithEllipsize, which gets a
        // width argument of 130 for addcard and 120 otherwise, and a last flag that is true only
        // for quickpay. It later makes the subtitle use the title color and picks out the
        // bracketed part of the title.
        CJPayViewHolderUtils.setRecommendView(context, recommendView, info.mark)
        // The checkbox state is re-applied on every bind from info.isChecked, so the data object,
        // not the view, holds the selection.
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setChecked(info.isChecked)
        // The merge title color is reset on every bind, whether the row is enabled or not.
        mergeTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))


        // Also attaches the row and checkbox click listeners, for enabled and disabled rows alike.
        updateViewEnableColor(info, recommendHasLess2)

        // isLoading is one static flag shared by all rows: while it is set, every bound row shows
        // the spinner in place of the arrow.
        if (CJPayConfirmAdapter.isLoading) {
            arrowView.setVisibility(View.GONE)
            loadingView.setVisibility(View.VISIBLE)
        } else {
            arrowView.setVisibility(View.VISIBLE)
            loadingView.setVisibility(View.GONE)
        }

        // When recommendHasLess2 is true, the title is split on full-width or ASCII brackets (and
        // '|'), trailing empty parts are dropped, and element 1 is passed on. For example, "Card
        // (1234)" gives ["Card ", "1234"], so "1234" is passed. The width is screen minus 122dp
        // for addcard and minus 96dp otherwise.
        isDetailContentSingle = CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context,
            subTitleView,
            subTitleViewIcon,
            info.sub_title_icon,
            info.sub_title,
            if ("addcard" == info.paymentType) CJPayBasicUtils.getScreenWidth(
                context
            ) - CJPayBasicUtils.dipToPX(context, 122f) else CJPayBasicUtils.getScreenWidth(
                context
            ) - CJPayBasicUtils.dipToPX(context, 96f), getIsInsufficient(info.card_no),
            if (recommendHasLess2) info.title.split("[（|）|(|)]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[1] else null
        )
        // Runs after the subtitle is set because it may overwrite subtitle icon text and
        // visibility.
        updateDiscountLabel(info)
        // The banner result is kept because the divider is hidden whenever the banner is shown.
        val isShowDiscountBanner = updateDiscountBanner(info)
        // Each call builds a new debouncing listener, so the section and the arrow each debounce
        // on their own while both report onSelectDetail.
        detailSectionViewLayout.setOnClickListener(getDetailSectionViewLayoutClickListener(info))
        arrowView.setOnClickListener(getDetailSectionViewLayoutClickListener(info))


        // The guide section is hidden only for an addcard row whose is_hide_merge_guide_section is
        // set. Every other case shows it.
        if ("addcard" == info.paymentType) {
            if (info.is_hide_merge_guide_section) {
                guideSectionViewLayout.visibility = View.GONE
            } else {
                guideSectionViewLayout.visibility = View.VISIBLE
            }
        } else {
            guideSectionViewLayout.visibility = View.VISIBLE
        }


        if (isDetailContentSingle.not()) {
            (arrowView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
            (loadingView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            (arrowView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 11f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 11f)
            )
            (loadingView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 11f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 11f)
            )
        }

        // Runs last because it needs the banner result computed above.
        updateDividerForFromType(info, isShowDiscountBanner)
    }

    /**
     * Returns false without touching any banner view when the checkout bean or info is null, so
     * those views keep whatever state the previous bind left.
     */
    private fun updateDiscountBanner(info: PaymentMethodInfo?): Boolean {
        if (ShareData.checkoutResponseBean == null || info == null) {
            return false
        }
        val promotionInfo: QuickPay.PromotionInfo =
            CJPayDiscountUtils.getPromotionInfo(ShareData.checkoutResponseBean)
        // Despite its name, this is true when vouchers_label is non-empty. The banner therefore
        // shows only for a row without a voucher label whose promotion has both card_banner and
        // card_banner_button_label.
        val vouchersLabelIsEmpty: Boolean =
            !TextUtils.isEmpty(info.voucher_info.vouchers_label)
        val isShowDiscountBanner = !vouchersLabelIsEmpty && !TextUtils.isEmpty(
            promotionInfo.card_banner
        ) && !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        if (isShowDiscountBanner) {
            discountBannerLayout.visibility = View.VISIBLE
            discountBannerArrow.visibility = View.VISIBLE
            discountBannerTextView.text = promotionInfo.card_banner
            discountBannerButton.text = promotionInfo.card_banner_button_label
            discountBannerLayout.setOnClickListener(getBannerLayoutClickListener(info))
        } else {
            discountBannerLayout.visibility = View.GONE
            discountBannerArrow.visibility = View.GONE
            discountBannerLayout.setOnClickListener(null)
        }

        // Applied even when the banner is hidden. While isBannerLoading is set, the button text is
        // blanked and the spinner shown, and otherwise the label set above is written again.
        if (CJPayConfirmAdapter.isBannerLoading) {
            discountLoading.visibility = View.VISIBLE
            discountBannerButton.text = ""
        } else {
            discountLoading.visibility = View.GONE
            discountBannerButton.text = promotionInfo.card_banner_button_label
        }
        return isShowDiscountBanner
    }

    //优惠标签
    private fun updateDiscountLabel(info: PaymentMethodInfo?) {
        // Does nothing for a null info or an empty voucher label, so the subtitle views keep what
        // setSubTitleAndSubIcon put there.
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)
        ) {
            return
        }
        // When a mark exists, only the text of the subtitle icon changes and its visibility is
        // left as is. Without a mark, the available width decides where the label goes.
        if (!TextUtils.isEmpty(info.mark)) {
            subTitleViewIcon.text = info.voucher_info.vouchers_label
        } else {
            setDiscountsInfoWithLength(
                titleView, recommendView,
                subTitleView, subTitleViewIcon, info.voucher_info.vouchers_label
            )
        }
    }

    /**
     * Measures the title with UNSPECIFIED specs to get its natural width. It then subtracts that
     * width and a fixed 160dp (80+50+12+12+6) from the screen width. For example, on a 1080px
     * screen where 160dp is 480px and the title is 200px, 400px is left. A 450px label then goes
     * to the subtitle icon, and the plain subtitle is hidden.
     */
    private fun setDiscountsInfoWithLength(
        titleView: TextView,
        recommendView: TextView,
        subTitleView: TextView,
        subTitleViewIcon: TextView,
        discountsInfo: String
    ) {
        //先measure一下title的长度
        titleView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measured with the recommend view's paint, because in the narrow case the label is drawn
        // in that view.
        val recommendWidth =
            recommendView.paint.measureText(discountsInfo).toInt()
        val noneRecommendWidth = 80f + //logo 宽
                50f + // logo和title的间隔
                12f + // logo右边距
                12f + // icon右边
                6f // 可能遮挡的冗余部分
        //手机屏宽-dp-title宽
        val availableWidth: Int = CJPayBasicUtils.getScreenWidth(this.context) - CJPayBasicUtils.dipToPX(
            context,
            noneRecommendWidth
        ) - titleView.measuredWidth
        if (recommendWidth > availableWidth) {
            subTitleView.visibility = View.GONE
            subTitleViewIcon.visibility = View.VISIBLE
            subTitleViewIcon.text = discountsInfo
        } else {
            subTitleViewIcon.visibility = View.GONE
            // Here the label replaces the recommend text, and the plain subtitle's visibility is
            // left unchanged.
            recommendView.visibility = View.VISIBLE
            recommendView.text = discountsInfo
        }
    }

    //不可用或展示优惠banner时隐藏分割线
    private fun updateDividerForFromType(info: PaymentMethodInfo?, isShowDiscountBanner: Boolean) {
        // && binds tighter than ||, so the divider is hidden when the row is disabled or when the
        // banner is shown. A null info hides it only if the banner is shown.
        if (info != null && !getIsEnable(info) || isShowDiscountBanner) {
            dividerView.setVisibility(View.GONE)
        } else {
            dividerView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * When subTitleColorSameToTitle is true, an enabled row's subtitle takes the title color.
     * Otherwise it takes the theme's pay_type_msg_color, or #999999 when that color is missing.
     */
    private fun updateViewEnableColor(
        info: PaymentMethodInfo,
        subTitleColorSameToTitle: Boolean
    ) {
        val isEnable = getIsEnable(info)
        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, isEnable, 5)
        CJPayUIStyleUtils.updateLabelStyle(subTitleViewIcon, context, isEnable, 5)
        if (isEnable) {
            val titleColor = getTitleColorRes()
            titleView.setTextColor(titleColor)
            // Any exception here, such as Color.parseColor rejecting a malformed theme color or a
            // null link in the bean chain, falls back to #999999 or to the title color.
            try {
                if (ShareData.checkoutResponseBean != null && !TextUtils.isEmpty(
                        ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color
                    )
                ) {
                    subTitleView.setTextColor(
                        if (subTitleColorSameToTitle) titleColor
                        else Color.parseColor(ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)
                    )
                } else {
                    subTitleView.setTextColor(if (subTitleColorSameToTitle) titleColor else Color.parseColor("#999999"))
                }

            } catch (e: Exception) {
                subTitleView.setTextColor(if (subTitleColorSameToTitle) titleColor else Color.parseColor("#999999"))
            }
            // Enabled rows route both the whole item and the checkbox to
            // onSelectPaymentMethodInfo.
            checkboxView.setEnabled(true)
            this.itemView.setOnClickListener(getClickListener(info))
            checkboxView.setOnClickListener(getClickListener(info))
        } else {
            titleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_202
                )
            )
            subTitleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_202
                )
            )
            // 禁用状态也设置为可点击
            checkboxView.setEnabled(true)
            this.itemView.setOnClickListener(getClickListener(info))
            checkboxView.setOnClickListener(getClickListener(info))

        }
    }

    /**
     * A plain listener with no debouncing, built anew on each call and holding the info it was
     * built with. It does nothing while onConfirmAdapterListener is null.
     */
    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                onConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    /**
     * Set on the banner only while the banner is shown, and cleared when it is hidden.
     */
    private fun getBannerLayoutClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                onConfirmAdapterListener?.onClickBanner(paymentMethodInfo)
            }
        }
    }

    /**
     * Debounced through CJPayDebouncingOnClickListener, so rapid repeat taps on the detail section
     * or arrow are filtered before onSelectDetail.
     */
    private fun getDetailSectionViewLayoutClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                onConfirmAdapterListener?.onSelectDetail(paymentMethodInfo)
            }
        }
    }

    /**
     * A row counts as enabled only if the card is available and the card_no lookup does not report
     * insufficient funds.
     */
    private fun getIsEnable(info: PaymentMethodInfo): Boolean {
        val isInsufficient: Boolean = getIsInsufficient(info.card_no)
        return info.isCardAvailable() && !isInsufficient
    }

    private fun getIsInsufficient(cardNo: String?): Boolean {
        return CJPayPaymentMethodUtils.getIsInsufficient(cardNo)
    }

    /**
     * Despite its name, this returns a resolved color value and not a resource id. It is read only
     * for enabled rows.
     */
    open fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }
}
