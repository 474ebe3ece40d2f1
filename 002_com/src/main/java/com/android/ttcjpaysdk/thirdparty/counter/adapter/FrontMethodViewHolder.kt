/*
 * Binds one payment-method row in a front checkout list, covering the icon, title, voucher label,
 * subtitle, arrow or loading spinner, row height and click handling. bindData runs fixed steps in
 * order, and later steps overwrite the arrow and label visibility set by earlier ones, so
 * reordering them changes what a row shows. Every enabled check goes through getIsEnable, which
 * casts the view's context to the checkout activity, so rows must be inflated with that activity
 * as context. Icon loads are asynchronous and use view tags to ignore results meant for an earlier
 * binding of a recycled row.
 */
package com.android.ttcjpaysdk.thirdparty.counter.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.android.ttcjpaysdk.thirdparty.counter.utils.FrontContinuePayUIUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class FrontMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * When true, the voucher label always goes on the line under the title instead of beside it;
     * it must be set before bindData to affect that bind.
     */
    private var hasMultipleVoucher = false
    private val context: Context = itemView.context
    private val iconView: ImageView
    private val iconMaskView: ImageView
    private val titleView: TextView
    private val recommendView: TextView
    private val subTitleView: TextView
    private val subTitleViewIcon: TextView
    private val arrowView: ImageView
    private val loadingView: ProgressBar
    private val methodLabelTextView: TextView
    /**
     * May be null, in which case clicks on enabled rows do nothing.
     */
    internal var onMethodAdapterListener: FrontMethodAdapter.OnMethodAdapterListener? =
        null

    init {
        iconView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
        iconMaskView = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        titleView = itemView.findViewById(R.id.cj_pay_payment_method_title)
        recommendView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        subTitleView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
        subTitleViewIcon = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
        arrowView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        loadingView = itemView.findViewById(R.id.cj_pay_payment_method_loading)
        methodLabelTextView = itemView.findViewById(R.id.cj_pay_payment_method_label)
    }

    fun bindData(info: FrontPaymentMethodInfo) {
        loadImage(info)

        titleView.text = info.title
        CJPayFakeBoldUtils.fakeBold(titleView)
        // Sets the arrow by enabled state; updateViewForFromType and setLoadingView may then
        // override it.
        updateViewEnableColor(info)
        //显示右下角的标签
        var needShowRightMarkOnTitle = updateDiscountLabelForCardList(info)
        // Runs after the enable colouring, so creditpay and addcard rows show the arrow even when
        // disabled; setLoadingView leaves disabled rows untouched, so that arrow stays.
        updateViewForFromType(info)
        // 显示loading view
        setLoadingView(info)
        //显示subtitle
        val showSubTitle = !TextUtils.isEmpty(info.sub_title)
        // Because && binds tighter than ||, the subtitle shows only when it is non-empty and the
        // row is either disabled or has a status other than "1"; a shown subtitle hides the
        // under-title voucher label and takes its place.
        if (!showSubTitle || getIsEnable(info) && TextUtils.equals(
                info.status, "1"
            )
        ) {
            subTitleView.visibility = View.GONE
        } else {
            subTitleView.text = info.sub_title
            subTitleView.visibility = View.VISIBLE
            subTitleViewIcon.visibility = View.GONE
            needShowRightMarkOnTitle = true
        }
        // 56dp when a second line (under-title label or subtitle) is visible, otherwise 52dp.
        if (needShowRightMarkOnTitle) {
            (itemView.layoutParams as RecyclerView.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 56F)
        } else {
            (itemView.layoutParams as RecyclerView.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 52F)
        }
    }

    private fun loadImage(paymentMethodInfo: FrontPaymentMethodInfo) {
        setIconUrl(
            iconView,
            iconMaskView,
            paymentMethodInfo.icon_url,
            getIsEnable(paymentMethodInfo)
        )
    }

    private fun setLoadingView(paymentMethodInfo: FrontPaymentMethodInfo) {
        // Disabled rows keep the arrow state set by the earlier steps, and the loading spinner is
        // hidden.
        if (!getIsEnable(paymentMethodInfo)) {
            loadingView.visibility = View.GONE
            return
        }
        loadingView.visibility = View.GONE
        // For enabled rows the spinner and the arrow are exclusive: loading replaces the arrow.
        if (paymentMethodInfo.isShowLoading) {
            arrowView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    private fun updateDiscountLabelForCardList(paymentMethodInfo: FrontPaymentMethodInfo?): Boolean {
        // Null or an empty voucher label means no label line, so the row may stay at 52dp unless a
        // subtitle appears.
        if (paymentMethodInfo == null) {
            return false
        }
        if (TextUtils.isEmpty(paymentMethodInfo.voucher_info.vouchers_label)) {
            recommendView.visibility = View.GONE
            subTitleViewIcon.visibility = View.GONE
            return false
        }
        // 128dp of screen width is reserved beyond the title when deciding whether the label fits
        // beside it.
        return showLabel(
            paymentMethodInfo,
            titleView,
            recommendView,
            subTitleViewIcon,
            paymentMethodInfo.voucher_info.vouchers_label,
            CJPayBasicUtils.dipToPX(context, 128F),
            hasMultipleVoucher
        )
    }

    /**
     * Returns true when the label is placed under the title and false when it sits to the right of
     * it. Both label views receive the text whichever is visible, and only the visible one is
     * restyled here.
     */
    private fun showLabel(
        paymentMethodInfo: FrontPaymentMethodInfo?,
        titleView: TextView,
        rightView: TextView,
        bottomView: TextView,
        msg: String,
        space: Int,
        isMultiple: Boolean
    ): Boolean {
        rightView.text = msg
        val isEnable = paymentMethodInfo?.let { getIsEnable(paymentMethodInfo) } ?: false
        // Multiple vouchers force the under-title position without measuring.
        if (isMultiple) {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            FrontContinuePayUIUtils.updateLabelStyle(
                bottomView,
                context,
                isEnable,
                5
            )
            return true
        } else if (isShowRight(titleView, rightView, msg, space)) {
            rightView.visibility = View.VISIBLE
            bottomView.visibility = View.GONE
            bottomView.text = msg
            FrontContinuePayUIUtils.updateLabelStyle(
                rightView,
                context,
                isEnable,
                5
            )
            return false
        } else {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            FrontContinuePayUIUtils.updateLabelStyle(
                bottomView,
                context,
                isEnable,
                5
            )
            return true
        }
    }

    /**
     * Decides whether the label fits on the title line. The title is measured with unspecified
     * specs to get its natural single-line width, and the label text is measured with the mark
     * view's paint. For example, with a 1080px screen, space 384px and a 300px title, 396px
     * remain, so a 200px label goes to the right and a 400px one does not.
     */
    private fun isShowRight(
        titleView: TextView,
        markView: TextView,
        label: String,
        space: Int
    ): Boolean {
        titleView.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val labelWidth = markView.paint.measureText(label).toInt()
        return labelWidth < CJPayBasicUtils.getScreenWidth(context) - space - titleView.measuredWidth
    }

    /**
     * Applies enabled or disabled styling to both label views whether or not they are visible, so
     * a later showLabel call only needs to restyle the one it shows.
     */
    private fun updateViewEnableColor(paymentMethodInfo: FrontPaymentMethodInfo) {
        val isEnable = getIsEnable(paymentMethodInfo)
        FrontContinuePayUIUtils.updateLabelStyle(
            recommendView,
            context,
            isEnable,
            5
        )
        FrontContinuePayUIUtils.updateLabelStyle(
            subTitleViewIcon,
            context,
            isEnable,
            5
        )
        if (isEnable) {
            arrowView.visibility = View.VISIBLE
            titleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_black_161823
                )
            )
            subTitleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_161823_opacity_50
                )
            )
            // The listener is rebuilt on each bind so it captures the current item.
            itemView.setOnClickListener(getClickListener(paymentMethodInfo))
        } else {
            arrowView.visibility = View.GONE
            titleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_cashdesk_unable
                )
            )
            subTitleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_cashdesk_unable
                )
            )
            // Cleared so a recycled row that was previously enabled does not keep a handler for
            // its old item.
            itemView.setOnClickListener(null)
        }
    }

    /**
     * The method label is always hidden here. Quickpay and balance rows show the arrow only when
     * enabled, creditpay and addcard rows always show it, and other types keep whatever earlier
     * steps set.
     */
    private fun updateViewForFromType(paymentMethodInfo: FrontPaymentMethodInfo) {
        methodLabelTextView.visibility = View.GONE
        when (paymentMethodInfo.paymentType) {
            "quickpay" -> {
                if (getIsEnable(paymentMethodInfo)) {
                    arrowView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                }
            }

            "creditpay" -> {
                arrowView.visibility = View.VISIBLE
            }

            "balance" -> {
                if (getIsEnable(paymentMethodInfo)) {
                    arrowView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                }
            }

            "addcard" -> {
                arrowView.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * The tags record which URL each view currently wants, and the asynchronous callbacks compare
     * against them.
     */
    fun setIconUrl(
        iconView: ImageView,
        iconMaskView: ImageView,
        url: String?,
        isEnable: Boolean
    ) {
        if (!TextUtils.isEmpty(url)) {
            iconView.tag = url
            iconMaskView.tag = url
            loadImage(url, iconView, iconMaskView, isEnable)
        } else {
            // Clearing the tags makes any load still in flight for this view discard its result.
            iconView.tag = null
            iconMaskView.tag = null
            iconView.setImageBitmap(null)
            iconMaskView.visibility = View.GONE
        }
    }

    /**
     * Shows the unable placeholder until the bitmap arrives. A callback only touches the views if
     * their tag still equals this URL, so a result for a row that has since been rebound is
     * dropped.
     */
    fun loadImage(
        url: String?,
        view: ImageView,
        maskView: ImageView,
        isEnable: Boolean
    ) {
        view.setImageBitmap(null)
        view.setImageResource(R.drawable.cj_pay_bg_payment_icon_unable)
        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderStatusListener {
            override fun loadSuccess(bitmap: Bitmap?) {
                if (url == view.tag) {
                    view.setImageBitmap(bitmap)
                    // Restores visibility in case an earlier failed load on this recycled view hid
                    // it.
                    view.visibility = View.VISIBLE
                    if (url == maskView.tag) {
                        // The grey mask is shown over the icon only for disabled rows, and only
                        // once the icon has loaded.
                        if (isEnable) {
                            maskView.visibility = View.GONE
                        } else {
                            maskView.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // On failure the icon is hidden entirely and the mask is left as it was.
            override fun loadError(originBitmap: Bitmap?) {
                if (url == view.tag) {
                    view.visibility = View.GONE
                    view.setImageBitmap(null)
                }
            }
        })
    }

    /**
     * The debouncing base class filters rapid repeat taps. The adapter position is read when the
     * tap happens, not at bind time, so moves after binding are reflected. Creditpay and unknown
     * types produce no callback.
     */
    private fun getClickListener(paymentMethodInfo: FrontPaymentMethodInfo): View.OnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                when (paymentMethodInfo.paymentType) {
                    "quickpay" -> {
                        onMethodAdapterListener?.onSelectBankCard(
                            paymentMethodInfo,
                            adapterPosition
                        )
                    }

                    "balance" -> {
                        onMethodAdapterListener?.onSelectBalance(
                            paymentMethodInfo,
                            adapterPosition
                        )
                    }

                    "addcard" -> {
                        onMethodAdapterListener?.onSelectBindCard(
                            paymentMethodInfo,
                            adapterPosition
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * A row is enabled only when the item reports its card as available and the hosting activity
     * does not list its card number as disabled.
     */
    private fun getIsEnable(paymentMethodInfo: FrontPaymentMethodInfo): Boolean {
        return paymentMethodInfo.isCardAvailable() && (context as CJPayFrontCheckoutCounterActivity).getIsDisable(
            paymentMethodInfo.card_no
        ).not()
    }

    /**
     * Only affects label placement on the next bindData call.
     */
    fun setsMultipleVoucher(isMultipleVoucher: Boolean) {
        hasMultipleVoucher = isMultipleVoucher
    }
}
