/*
 * Fills an insufficient-balance screen from a CJPayInsufficientBalanceHintInfo and sends its
 * button clicks to the inherited actionListener. bindData stores the hint info, sets the close
 * icon and title, and then calls showHints. showHints picks one of two text rows by
 * rec_pay_type.sub_pay_type: the current-method row for "balance" and "bank_card", and the
 * new-card row for anything else. initAction wires the close, confirm and other-method buttons;
 * the confirm handler reads hintInfo when it is clicked, so bindData must run first or the click
 * does nothing. Three loading methods each toggle a separate indicator, and updateLayout swaps
 * this layout for a dialog wrapper on the same contentView.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.app.Activity
import android.content.Context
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
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayInsufficientBalanceHintInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import com.volcengine.zeus.transform.ZeusTransformUtils.mapRes
import com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext
import jaldalix.plugin.union.R

/**
 * Every view below is looked up once, at construction, from contentView. Each id goes through
 * mapRes and each result goes through preCheckCast before the Kotlin cast, so contentView must
 * already hold all of these ids.
 */
class InsufficientBalanceNormalWrapper(val contentView: View, resId: Int) : InsufficientBalanceBaseWrapper(contentView, resId) {
    /**
     * This root is resized by setHeight and removed from contentView by updateLayout.
     */
    private val rootLayout = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_root_view,"id","insufficient_root_view")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    private val backView = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.cj_pay_back_view,"id","cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val middleTitleView = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.cj_pay_middle_title,"id","cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val insufficientImage = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_image,"id","insufficient_image")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val insufficientTitle = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_title,"id","insufficient_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * The two text rows are alternatives: hintBankCard shows row 1 and hides row 2, and
     * hintNewBankCard does the reverse. hintNewBankCard may then also hide row 2.
     */
    private val insufficientTextLayout1 = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_text_layout1,"id","insufficient_text_layout1")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    private val insufficientTextLayout2 = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_text_layout2,"id","insufficient_text_layout2")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
    /**
     * Only hintNewBankCard makes this visible, when sub_status_msg is non-empty; nothing in this
     * class hides it again.
     */
    private val insufficientTextAddCard = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.text_recommend_add_card,"id","text_recommend_add_card")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val insufficientConfirmBtn = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_confirm_btn,"id","insufficient_confirm_btn")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
    /**
     * showBtnLoading shows this spinner while the confirm button's text is cleared.
     */
    private val insufficientConfirmLoading = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_confirm_loading,"id","insufficient_confirm_loading")), ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar
    private val insufficientOtherMethodBtn = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.insufficient_other_method_btn,"id","insufficient_other_method_btn")), TextView::class.java, "jaldalix.plugin.union") as TextView
    /**
     * Full-screen loading, shown and hidden through show()/hide() in showScreenLoading.
     */
    private val insufficientLoadingView = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.cj_pay_insufficient_loading_view,"id","cj_pay_insufficient_loading_view")), CJPayTextLoadingView::class.java, "jaldalix.plugin.union") as CJPayTextLoadingView
    /**
     * Page-level loading, toggled by visibility in showPageLoading; bindData also builds a
     * CJPayNewLoadingWrapper on it.
     */
    private val insufficientLoadingLayout = preCheckCast(contentView.findViewById<View>(
            mapRes(R.id.cj_pay_loading_layout,"id","cj_pay_loading_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout

    override fun bindData(hintInfo: CJPayInsufficientBalanceHintInfo?) {
        // The info is kept in the base-class field because showHints, the confirm click handler
        // and showBtnLoading all read it later.
        this.hintInfo = hintInfo
        backView.setImageResource(mapRes(R.drawable.cj_pay_icon_titlebar_left_close,"drawable","cj_pay_icon_titlebar_left_close"))
        middleTitleView.text = ZeusTransformUtils.getResources(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                "jaldalix.plugin.union").getString(mapRes(R.string.cj_pay_dy_pay,"string","cj_pay_dy_pay"))
        showHints()

        // The loading wrapper is created on the layout that showPageLoading toggles; this class
        // does not store the instance.
        CJPayNewLoadingWrapper(insufficientLoadingLayout)
    }

    private fun showHints() {
        // With null info, only the close icon and the title set in bindData are filled in.
        if (hintInfo == null) return
        // For example, "bank_card" goes to hintBankCard. An empty or unrecognised sub_pay_type
        // falls to else and shows the new-card row, the same as "new_bank_card".
        when (hintInfo!!.rec_pay_type.sub_pay_type) {
            "balance" ->  hintBankCard()
            "bank_card" -> hintBankCard()
            "new_bank_card" ->  hintNewBankCard()
            else -> hintNewBankCard()
        }
    }

    /**
     * 支付方式 余额,银行卡
     */
    private fun hintBankCard() {
        // The null check is repeated because this method reads hintInfo through !! many times
        // below.
        if (hintInfo == null) return
        insufficientTextLayout1.visibility =  View.VISIBLE
        insufficientTextLayout2.visibility = View.GONE
        // Children are looked up inside layout1 only. Both rows contain an insufficient_text_right
        // id, so scoping the search keeps it from matching the one in layout2.
        val insufficientTextLeft = preCheckCast(insufficientTextLayout1.findViewById<View>(
                mapRes(R.id.insufficient_text_left,"id","insufficient_text_left")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val insufficientBankImage = preCheckCast(insufficientTextLayout1.findViewById<View>(
                mapRes(R.id.insufficient_bank_image,"id","insufficient_bank_image")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        val insufficientTextMiddle = preCheckCast(insufficientTextLayout1.findViewById<View>(
                mapRes(R.id.insufficient_text_middle,"id","insufficient_text_middle")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val insufficientTextRight = preCheckCast(insufficientTextLayout1.findViewById<View>(
                mapRes(R.id.insufficient_text_right,"id","insufficient_text_right")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val insufficientTips = preCheckCast(insufficientTextLayout1.findViewById<View>(
                mapRes(R.id.insufficient_tips,"id","insufficient_tips")), TextView::class.java, "jaldalix.plugin.union") as TextView
        insufficientTitle.text = hintInfo!!.status_msg

        insufficientTextLeft.text = ZeusTransformUtils.getResources(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                "jaldalix.plugin.union").getString(mapRes(R.string.cj_pay_hint_change_or_not,"string","cj_pay_hint_change_or_not"))
        // The icon is loaded only when the wrapped context is an Activity; otherwise the bank
        // image view keeps its current drawable.
        val activity = preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as? Activity
            activity?.let{
                ImageLoader.getInstance().loadImage(it, hintInfo!!.rec_pay_type.icon_url, insufficientBankImage)
            }
        // foldBankInfoIfNeeded sets the text itself and skips an empty title, which leaves the
        // middle text as it was.
        insufficientTextMiddle.let {
            foldBankInfoIfNeeded(it,hintInfo!!.rec_pay_type.title)
        }
        insufficientTextRight.text = ZeusTransformUtils.getResources(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"),
                Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(mapRes(R.string.cj_pay_hint_continue_pay_or_not,"string","cj_pay_hint_continue_pay_or_not"))
        
        // An empty voucher label leaves the tips view unchanged rather than clearing it.
        if (hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isNotEmpty()) {
            insufficientTips.text = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
        }

        // showBtnLoading(false) later restores the confirm text from this same button_text.
        insufficientConfirmBtn.text = hintInfo!!.button_text
        insufficientOtherMethodBtn.text = hintInfo!!.sub_button_text
    }

    /**
     * 支付方式 新卡
     */
    private fun hintNewBankCard() {
        if (hintInfo == null) return
        insufficientTextLayout1.visibility =  View.GONE
        insufficientTextLayout2.visibility = View.VISIBLE
        // Lookups are scoped to layout2 for the same reason as in hintBankCard: ids such as
        // insufficient_text_right exist in both rows.
        val insuffiBankImagesLayout = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_bank_images_layout,"id","insufficient_bank_images_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
        val insufficientBankImage1 = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_bank_image1,"id","insufficient_bank_image1")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        val insufficientBankImage2 = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_bank_image2,"id","insufficient_bank_image2")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        val insufficientBankImage3 = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_bank_image3,"id","insufficient_bank_image3")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        val insuffiTextRight = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_text_right,"id","insufficient_text_right")), TextView::class.java, "jaldalix.plugin.union") as TextView
        val insufficientTextVoucher = preCheckCast(insufficientTextLayout2.findViewById<View>(
                mapRes(R.id.insufficient_text_voucher,"id","insufficient_text_voucher")), TextView::class.java, "jaldalix.plugin.union") as TextView

        // This is a var because the branches below may trim its first or last character.
        var strVoucherRight = ZeusTransformUtils.getResources(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                "jaldalix.plugin.union").getString(mapRes(R.string.cj_pay_hint_bind_card_voucher,
                "string","cj_pay_hint_bind_card_voucher"))
        insufficientTitle.text = hintInfo!!.status_msg
        if (hintInfo!!.sub_status_msg.isNotEmpty()) {
            insufficientTextAddCard.visibility =  View.VISIBLE
            insufficientTextAddCard.text = hintInfo!!.sub_status_msg
        }

        val bankImageElem = listOf(insufficientBankImage1, insufficientBankImage2, insufficientBankImage3)
        var voucherTipsText=""
        // With no voucher icons and an empty voucher label, the whole new-card row is hidden. The
        // text views below are still assigned, even though they are not visible.
        if (hintInfo!!.voucher_bank_icons.size==0&&hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isEmpty()){
            insufficientTextLayout2.visibility =  View.GONE
        } else {
            when {
                // No icons but a non-empty label: the icon strip is hidden, the first character of
                // the resource string is dropped and the label becomes the voucher text.
                hintInfo!!.voucher_bank_icons.size == 0 ->{
                    insuffiBankImagesLayout.visibility =  View.GONE
                    strVoucherRight = strVoucherRight.substring(1)
                    voucherTipsText = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
                }
                else -> {
                    // Each icon URL is paired by position with one of the three image views in
                    // bankImageElem; icons beyond the third are not shown.
                    for (index in 0 until minOf(hintInfo!!.voucher_bank_icons.size, bankImageElem.size)) {
                        val activity = preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as? Activity
                        activity?.let{
                            ImageLoader.getInstance().loadImage(it, hintInfo!!.voucher_bank_icons[index],
                                    preCheckCast(bankImageElem[index], ImageView::class.java, "jaldalix.plugin.union") as ImageView)
                        }

                    }
                    // With icons shown, a non-empty label fills the voucher text. An empty label
                    // leaves the voucher text as "" and drops the last character of the resource
                    // string.
                    if (hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label.isNotEmpty()){
                        voucherTipsText = hintInfo!!.rec_pay_type.pay_type_data.voucher_info.vouchers_label
                    }else{
                        strVoucherRight = strVoucherRight.substring(0,strVoucherRight.length-1)
                    }
                }
            }
        }

        // Both texts are set on every path, so a repeated bind overwrites values left by an
        // earlier one.
        insuffiTextRight.text = strVoucherRight
        insufficientTextVoucher.text = voucherTipsText

        insufficientConfirmBtn.text = hintInfo!!.button_text
        insufficientOtherMethodBtn.text = hintInfo!!.sub_button_text
    }

    /**
     * 银行卡过长折叠
     */
    private fun foldBankInfoIfNeeded(textView: TextView, bankInfo: String){
        // Nothing is set when the context is null or bankInfo is empty.
        if (preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") != null && TextUtils.isEmpty(bankInfo).not()){
            // The width is measured with the view's own paint, so its text size counts. The limit
            // is 175dp converted to pixels for this context.
            val strNumWidth = textView.paint.measureText(bankInfo)
            val standardWidth = CJPayBasicUtils.dipToPX(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,175F)
            var convertStr = bankInfo
            if (strNumWidth > standardWidth && bankInfo.length >= 16){
                // Keeps the first 5 and the last 11 characters around "...". For example, a
                // 30-character title becomes 5 + 3 + 11 = 19 characters. This only happens when
                // the full text measures wider than 175dp and has at least 16 characters.
                convertStr = bankInfo.substring(0,5)+"..."+bankInfo.substring(bankInfo.length-11)
            }
            textView.text = convertStr
        }
    }

    /**
     * Each listener is a CJPayDebouncingOnClickListener. With a null actionListener, a click does
     * nothing.
     */
    override fun initAction() {
        backView.setOnClickListener(preCheckCast(object:CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                actionListener?.onClose()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        insufficientConfirmBtn.setOnClickListener(preCheckCast(object:CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                // A null hintInfo, rec_pay_type or sub_pay_type, or an empty sub_pay_type, ends
                // the click with no callback.
                hintInfo?.run {
                    rec_pay_type?.sub_pay_type?.run {
                        if (TextUtils.isEmpty(preCheckCast(this, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) return
                        // The three known types map to fixed tags; for example, "new_bank_card"
                        // calls onConfirm("Pre_Pay_NewCard"). The return in each branch keeps the
                        // fallback call below from running as well.
                        when (this) {
                            "balance" ->  {
                                actionListener?.onConfirm("Pre_Pay_Balance")
                                return
                            }
                            "bank_card" -> {
                                actionListener?.onConfirm("Pre_Pay_BankCard")
                                return
                            }
                            "new_bank_card" ->{
                                actionListener?.onConfirm("Pre_Pay_NewCard")
                                return
                            }
                        }
                        // Any other sub_pay_type is passed to onConfirm as it is.
                        actionListener?.onConfirm(this)
                    }
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        insufficientOtherMethodBtn.setOnClickListener(preCheckCast(object:CJPayDebouncingOnClickListener(){
            override fun doClick(v: View?) {
                actionListener?.onChooseOtherMethod()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }


    /**
     * The height is in dp and converted to pixels. For example, setHeight(520) sets the root to
     * 520dp in pixels, while a value of exactly 470 leaves the root's layout params untouched.
     */
    override fun setHeight(height: Int) {
        rootLayout.takeIf { height != 470 }?.layoutParams?.height = height.toFloat().dip2px(
                preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
    }

    /**
     * While loading, the button text is cleared so only the spinner shows, and clicks are turned
     * off.
     */
    override fun showBtnLoading(isShow: Boolean) {
        if (isShow) {
            insufficientConfirmLoading.visibility = View.VISIBLE
            insufficientConfirmBtn.text = preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            insufficientConfirmBtn.isClickable = false
        } else {
            insufficientConfirmLoading.visibility = View.GONE
            // Turning loading off brings back hintInfo's button_text, or an empty string when
            // there is no info, and makes the button clickable again.
            insufficientConfirmBtn.text =
                    if (hintInfo?.button_text != null) preCheckCast(hintInfo?.button_text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence else preCheckCast("", CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            insufficientConfirmBtn.isClickable = true
        }
    }

    /**
     * This drives the CJPayTextLoadingView, which is separate from the page loading layout and the
     * button spinner.
     */
    override fun showScreenLoading(isShow: Boolean) {
        if (isShow) {
            insufficientLoadingView.show()
        } else {
            insufficientLoadingView.hide()
        }
    }

    /**
     * This only switches the layout between VISIBLE and GONE.
     */
    override fun showPageLoading(isShow: Boolean) {
        if (isShow) {
            insufficientLoadingLayout.visibility = View.VISIBLE
        } else {
            insufficientLoadingLayout.visibility = View.GONE
        }
    }

    /**
     * The root is removed from contentView first. Then an InsufficientBalanceDialogWrapper is
     * built on the same contentView with the dialog layout id. Callers should use the returned
     * wrapper from then on, because this one's views are no longer attached to contentView.
     */
    override fun updateLayout(): InsufficientBalanceBaseWrapper {
        (preCheckCast(contentView, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup).removeView(preCheckCast(rootLayout, View::class.java, "jaldalix.plugin.union") as View)
        return preCheckCast(InsufficientBalanceDialogWrapper(contentView, mapRes(
            R.layout.cj_pay_view_new_insufficient_balance_dialog_layout,"layout","cj_pay_view_new_insufficient_balance_dialog_layout"
        )), InsufficientBalanceBaseWrapper::class.java, "jaldalix.plugin.union") as InsufficientBalanceBaseWrapper
    }
}
