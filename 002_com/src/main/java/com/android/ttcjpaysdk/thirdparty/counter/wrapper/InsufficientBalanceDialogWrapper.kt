/*
 * Renders an insufficient-balance hint dialog from a CJPayInsufficientBalanceHintInfo and passes
 * the user's choices to actionListener. bindData stores the info in hintInfo. It then fills either
 * the first text layout, for an existing balance or card, or one of two new-card layouts, picked
 * by voucher bank icons and the voucher label. initAction wires the close, confirm and
 * other-method clicks. The confirm handler reads hintInfo at click time, so it reports nothing
 * until bindData has supplied non-null info. The loading toggles swap the confirm text for a
 * progress bar or show a full loading view, and updateLayout swaps this dialog for a normal-layout
 * wrapper built on the same contentView.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import jaldalix.plugin.union.R

class InsufficientBalanceDialogWrapper(val contentView: View, resId: Int) : InsufficientBalanceBaseWrapper(contentView, resId) {

    /**
     * Root of this dialog's views; updateLayout detaches it from contentView when switching to the
     * normal layout.
     */
    private val rootLayout: FrameLayout = contentView.findViewById(R.id.insufficient_root_view)
    private val closeView: ImageView = contentView.findViewById(R.id.insufficient_close_image)
    private val insufficientTitle: TextView = contentView.findViewById(R.id.insufficient_title)
    /**
     * Layout 1 serves the existing balance or card case. Layouts 2 and 3 serve the new-card case
     * and contain children with the same ids, so those children must be looked up inside their own
     * parent layout, never through contentView.
     */
    private val insufficientTextLayout1: LinearLayout = contentView.findViewById(R.id.insufficient_text_layout1)
    private val insufficientTextLayout2: LinearLayout = contentView.findViewById(R.id.insufficient_text_layout2)
    private val insufficientTextLayout3: LinearLayout = contentView.findViewById(R.id.insufficient_text_layout3)
    private val insufficientConfirmBtn: CJPayCustomButton = contentView.findViewById(R.id.insufficient_confirm_btn)
    private val insufficientConfirmLoading: ProgressBar = contentView.findViewById(R.id.insufficient_confirm_loading)
    private val insufficientOtherMethodBtn: TextView = contentView.findViewById(R.id.insufficient_other_method_btn)
    private val insufficientLoadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_insufficient_loading_view)

    /**
     * Calling this again redraws the views with the new info. Passing null stores null and leaves
     * the views exactly as they were.
     */
    override fun bindData(hintInfo: CJPayInsufficientBalanceHintInfo?) {
        this.hintInfo = hintInfo
        showHints()
    }

    private fun showHints() {
        if (hintInfo == null) {
            return
        }
        // Only "balance" and "bank_card" use the existing-method layout. Every other value,
        // "new_bank_card" included, goes to the new-card hint.
        when (hintInfo!!.rec_pay_type.sub_pay_type) {
            "balance", "bank_card" -> {
                hintBankCard()
            }
            else -> {
                hintNewBankCard()
            }
        }
    }

    private fun hintBankCard() {
        if (hintInfo == null) {
            return
        }
        // Layout 3 is not touched here, so its visibility stays as the inflated layout or an
        // earlier call left it.
        insufficientTextLayout1.visibility = View.VISIBLE
        insufficientTextLayout2.visibility = View.GONE
        val textLeft = insufficientTextLayout1.findViewById<TextView>(R.id.insufficient_text_left)
        val bankIcon = insufficientTextLayout1.findViewById<ImageView>(R.id.insufficient_bank_image)
        val textMiddle = insufficientTextLayout1.findViewById<TextView>(R.id.insufficient_text_middle)
        val textBelowLeft = insufficientTextLayout1.findViewById<TextView>(R.id.insufficient_text_below_left)
        val textBelowRight = insufficientTextLayout1.findViewById<TextView>(R.id.insufficient_text_below_right)
        insufficientTitle.text = hintInfo!!.status_msg
        textLeft.text = context.resources.getString(R.string.cj_pay_hint_change_or_not)
        // The icon is loaded only when context is an Activity; otherwise bankIcon keeps whatever
        // it already shows.
        if (context is Activity) {
            ImageLoader.getInstance().loadImage(context as Activity, hintInfo!!.rec_pay_type.icon_url, bankIcon)
        }
        foldBankInfoIfNeeded(textMiddle, hintInfo!!.rec_pay_type.title)
        textBelowLeft.text = context.resources.getString(R.string.cj_pay_hint_continue_pay_or_not)
        // An empty voucher label leaves textBelowRight unchanged rather than clearing it.
        if (hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isNotEmpty()) {
            textBelowRight.text = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
        }

        insufficientConfirmBtn.text = hintInfo!!.button_text
        insufficientOtherMethodBtn.text = hintInfo!!.sub_button_text
    }

    private fun hintNewBankCard() {
        if (hintInfo == null) {
            return
        }
        insufficientTextLayout1.visibility = View.GONE
        val bankIcons1 = insufficientTextLayout2.findViewById<FrameLayout>(R.id.insufficient_bank_images_layout)
        val textRight1 = insufficientTextLayout2.findViewById<TextView>(R.id.insufficient_text_right)
        val textVoucher1 = insufficientTextLayout2.findViewById<TextView>(R.id.insufficient_text_voucher)

        val bankIcons2 = insufficientTextLayout3.findViewById<FrameLayout>(R.id.insufficient_bank_images_layout)
        val bankIcon2 = insufficientTextLayout3.findViewById<ImageView>(R.id.insufficient_bank_image1)
        val bankIcon3 = insufficientTextLayout3.findViewById<ImageView>(R.id.insufficient_bank_image2)
        val bankIcon4 = insufficientTextLayout3.findViewById<ImageView>(R.id.insufficient_bank_image3)
        val textRight2 = insufficientTextLayout3.findViewById<TextView>(R.id.insufficient_text_right)
        val textVoucher2 = insufficientTextLayout3.findViewById<TextView>(R.id.insufficient_text_voucher)

        val text1 = context.resources.getString(R.string.cj_pay_hint_bind_card_voucher)
        var text2 = ""

        insufficientTitle.text = hintInfo!!.status_msg
        val dataList = listOf(bankIcon2, bankIcon3, bankIcon4)
        // The icon count and the voucher label select one of three cases: no icons and no label,
        // no icons but a label, or at least one icon.
        val iconsCount = hintInfo!!.voucher_bank_icons.size
        var finalText1 = text1
        // true when the texts belong to the layout with the bank icons
        var useIconsLayout = false
        if (iconsCount == 0 && hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isEmpty()) {
            insufficientTextLayout2.visibility = View.GONE
            insufficientTextLayout3.visibility = View.GONE
            useIconsLayout = true
        } else if (iconsCount == 0) {
            insufficientTextLayout2.visibility = View.VISIBLE
            insufficientTextLayout3.visibility = View.GONE
            bankIcons1.visibility = View.GONE
            bankIcons2.visibility = View.VISIBLE
            finalText1 = text1.substring(1)
            text2 = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
        } else {
            insufficientTextLayout2.visibility = View.GONE
            insufficientTextLayout3.visibility = View.VISIBLE
            for (i in 0 until minOf(iconsCount, dataList.size)) {
                if (context is Activity) {
                    ImageLoader.getInstance().loadImage(context as Activity, hintInfo!!.voucher_bank_icons[i], dataList[i])
                }
            }
            // The hint's last character is dropped here, so a 10-character resource string keeps
            // its first 9.
            finalText1 = text1.substring(0, text1.length - 1)
            if (hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isNotEmpty()) {
                text2 = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
            }
            useIconsLayout = true
        }
        // Texts go into layout 3's views whenever useIconsLayout is set, which includes the first
        // branch where both layouts are hidden.
        if (!useIconsLayout) {
            textRight1.text = finalText1
            textVoucher1.text = text2
        } else {
            textRight2.text = finalText1
            textVoucher2.text = text2
        }
        insufficientConfirmBtn.text = hintInfo!!.button_text
        insufficientOtherMethodBtn.text = hintInfo!!.sub_button_text
    }

    private fun foldBankInfoIfNeeded(textView: TextView, bankInfo: String) {
        var text = bankInfo
        // When context is null or the title is empty, textMiddle is not updated at all.
        if (context != null && !TextUtils.isEmpty(text)) {
            val measureText = textView.paint.measureText(text)
            // The measured pixel width of the title is compared with the value dipToPX returns for
            // 150, so the cut-off depends on screen density.
            val dpWidth = CJPayBasicUtils.dipToPX(context, 150f)
            if (measureText > dpWidth && text.length >= 14) {
                // Keeps the first 4 and last 10 characters. For example, a 30-character title
                // becomes 4 + "..." + 10 = 17 characters. It only applies to titles wider than
                // 150dp with at least 14 characters.
                text = "${text.substring(0, 4)}...${text.substring(text.length - 10)}"
            }
            textView.text = text
        }
    }

    override fun initAction() {
        closeView.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                actionListener?.onClose()
            }
        })

        insufficientConfirmBtn.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // Null or empty sub_pay_type makes the click do nothing. The three known types map
                // to fixed codes, and any other non-empty value is passed to onConfirm unchanged.
                if (hintInfo != null && hintInfo!!.rec_pay_type != null && hintInfo!!.rec_pay_type.sub_pay_type != null && !TextUtils.isEmpty(hintInfo!!.rec_pay_type.sub_pay_type)) {
                    when (hintInfo!!.rec_pay_type.sub_pay_type) {
                        "balance" -> {
                            actionListener?.onConfirm("Pre_Pay_Balance")
                            return
                        }
                        "bank_card" -> {
                            actionListener?.onConfirm("Pre_Pay_BankCard")
                            return
                        }
                        "new_bank_card" -> {
                            actionListener?.onConfirm("Pre_Pay_NewCard")
                            return
                        }
                        else -> {
                            actionListener?.onConfirm(hintInfo!!.rec_pay_type.sub_pay_type)
                        }
                    }
                }
            }
        })

        insufficientOtherMethodBtn.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                actionListener?.onChooseOtherMethod()
            }
        })
    }

    /**
     * Has no effect for this wrapper; calls leave the view unchanged.
     */
    override fun setHeight(height: Int) {}

    override fun showBtnLoading(isShow: Boolean) {
        // While loading, the button's text is blanked and clicks are turned off, so the progress
        // bar stands in for it and no second confirm can be sent.
        if (isShow) {
            insufficientConfirmLoading.visibility = View.VISIBLE
            insufficientConfirmBtn.text = ""
            insufficientConfirmBtn.isClickable = false
        } else {
            insufficientConfirmLoading.visibility = View.GONE
            // The button text is restored from hintInfo, or set to empty if no info has been
            // bound.
            insufficientConfirmBtn.text = hintInfo?.button_text ?: ""
            insufficientConfirmBtn.isClickable = true
        }
    }

    /**
     * Has no effect for this wrapper; page loading is not shown here, only the screen-level
     * loading view.
     */
    override fun showPageLoading(isShow: Boolean) {}

    override fun showScreenLoading(isShow: Boolean) {
        if (isShow) {
            insufficientLoadingView.show()
        } else {
            insufficientLoadingView.hide()
        }
    }

    /**
     * The old root is removed first, so the dialog's views no longer sit in contentView when the
     * replacement is built on it. Callers must keep using the returned wrapper, because this one's
     * views are detached afterwards.
     */
    override fun updateLayout(): InsufficientBalanceBaseWrapper {
        (contentView as ViewGroup).removeView(rootLayout)
        return InsufficientBalanceNormalWrapper(contentView, R.layout.cj_pay_view_new_insufficient_balance_normal_layout)
    }
}
