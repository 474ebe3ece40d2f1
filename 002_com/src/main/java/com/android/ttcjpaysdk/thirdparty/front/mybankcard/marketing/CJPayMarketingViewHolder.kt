/*
 * Holds one promotion row, looking up its views once at construction. bindData switches the row
 * between two states based on resource_no. In the first state it fills the icon, the name and the
 * text, and sends debounced clicks to the listener that the adapter assigns. In the second state
 * it hides those views and shows the tip. The icon loads asynchronously through ImageLoader and is
 * set on the ImageView when the loader calls back.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class CJPayMarketingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var onMarketItemClickListener: CJPayMarketingAdapter.OnMarketItemClickListener? = null
        set(value) {
            // The listener is read only when a click happens, so replacing it after bindData still
            // changes which listener receives this row's clicks.
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayMarketingAdapter.OnMarketItemClickListener::class.java, "jaldalix.plugin.union") as CJPayMarketingAdapter.OnMarketItemClickListener?
        }

    val bankCardMarketingItemLayout: FrameLayout = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_marketing_item_layout, "id", "cj_pay_bank_card_marketing_item_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    val bankCardLayout: FrameLayout = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_layout, "id", "cj_pay_bank_card_layout")), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
    val bankCardIcon: ImageView = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_icon, "id", "cj_pay_bank_card_icon")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    val bankCardText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_text, "id", "cj_pay_bank_card_text")), TextView::class.java, "jaldalix.plugin.union") as TextView
    val bankCardMarketingText: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_marketing_text, "id", "cj_pay_bank_card_marketing_text")), TextView::class.java, "jaldalix.plugin.union") as TextView
    val bankCardMarketingMoreTip: TextView = ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_marketing_more_tip, "id", "cj_pay_bank_card_marketing_more_tip")), TextView::class.java, "jaldalix.plugin.union") as TextView
    
    /**
     * A non-empty `resource_no` fills in the icon, the bank name and the promotion text, and sets
     * a click handler. A null or empty `resource_no` changes which views are visible and clears
     * the click handler.
     */
    fun bindData(info: CJPaySingleBankActivityInfo) {
        // TextUtils.isEmpty is true for null or zero length only, so a value such as " " still
        // takes the filled branch.
        if (!TextUtils.isEmpty((ZeusTransformUtils.preCheckCast(info.resource_no, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?))) {
            // Each branch sets all three visibilities, so a recycled holder never keeps the layout
            // of the item it showed before.
            bankCardLayout.setVisibility(View.VISIBLE)
            bankCardMarketingText.setVisibility(View.VISIBLE)
            bankCardMarketingMoreTip.setVisibility(View.GONE)
            loadImage(info.icon_url, bankCardIcon)
            bankCardText.setText(ZeusTransformUtils.preCheckCast(info.bankcard_name, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
            bankCardMarketingText.setText(ZeusTransformUtils.preCheckCast(info.promotion_desc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
            // A new listener is created on every bind and captures this info, so a click reports
            // the entry bound most recently, not an earlier one.
            itemView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : CJPayDebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    // With no listener assigned, the click is silently dropped.
                    onMarketItemClickListener?.onMarketItemClick(info)
                }
            }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        } else {
            // No bank resource: hide the card row and show the "more" tip instead
            bankCardLayout.setVisibility(View.GONE)
            bankCardMarketingText.setVisibility(View.GONE)
            bankCardMarketingMoreTip.setVisibility(View.VISIBLE)
            // Without this, a recycled row would still report the previous entry when clicked.
            itemView.setOnClickListener(null)
        }
    }

    /**
     * The loader receives the URL unchanged. The callback writes to whichever ImageView was passed
     * here.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        ImageLoader.Companion.getInstance().loadImage(url,
                ZeusTransformUtils.preCheckCast(object : ImageLoader.OnImageLoaderListener {
                    override fun loadFinished(bitmap: Bitmap?) {
                        // A null bitmap clears the image shown in the view.
                        imageView.setImageBitmap(bitmap)
                    }
                }, ImageLoader.OnImageLoaderListener::class.java, "jaldalix.plugin.union") as ImageLoader.OnImageLoaderListener)
    }
}
