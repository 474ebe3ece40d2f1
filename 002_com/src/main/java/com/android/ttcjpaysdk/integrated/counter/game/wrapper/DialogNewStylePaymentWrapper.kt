/*
 * Binds one payment-method row inside a dialog. The constructor looks up six child views once.
 * bindData fills them from a PaymentMethodInfo and picks text colours, arrow image, icon mask and
 * click behaviour by whether status equals "1". The icon is loaded through ImageLoader, and its
 * callback posts back to the icon view, where setIconView sets the bitmap and shows or hides the
 * mask. Taps on an enabled row go to actionListener, which is read only when the row is tapped, so
 * it can be set before or after bindData.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class DialogNewStylePaymentWrapper(private val itemView: View) : BaseWrapper(itemView) {
    /**
     * The setter stores whatever wrapperContextForParams returns, not the raw argument. While this
     * is null, taps on an enabled row reach the click handler but call nothing.
     */
    var actionListener: ActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, ActionListener::class.java, "jaldalix.plugin.union") as ActionListener?
        }

    private val ivIcon: ImageView
    private val ivIconMask: ImageView
    private val tvTitle: TextView
    private val tvRecommend: TextView
    private val tvSubTitle: TextView
    private val ivArrow: ImageView

    /**
     * Each lookup is mapped through mapRes and preCheckCast and then cast with a non-null as. If
     * any of these ids yields null in the inflated layout, construction fails instead of binding
     * later.
     */
    init {
        val tmpView = itemView
        ivIcon = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        ivIconMask = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        tvTitle = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvRecommend = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recommend_icon, "id", "cj_pay_payment_method_recommend_icon")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvSubTitle = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        ivArrow = ZeusTransformUtils.preCheckCast(tmpView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_right_arrow, "id", "iv_right_arrow")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    }

    /**
     * A null item returns without touching any view, so the row keeps the text, colours and click
     * listener from its previous bind.
     */
    fun bindData(payTypeItem: PaymentMethodInfo?) {
        if (payTypeItem != null) {
            // icon_url is typed as a non-null String here, so the URL goes to loadImage unchanged.
            val iconUrl: String = payTypeItem.icon_url
            // Only the exact string "1" counts as enabled. For example, "0", "2" or an empty
            // status all pass false, so the mask is shown once the icon arrives.
            loadImage(
                iconUrl,
                ivIcon,
                ivIconMask,
                payTypeItem.status == "1"
            )
            tvTitle.text = ZeusTransformUtils.preCheckCast(payTypeItem.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
            if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(payTypeItem.sub_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                tvSubTitle.visibility = View.GONE
            } else {
                tvSubTitle.text = ZeusTransformUtils.preCheckCast(payTypeItem.sub_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                tvSubTitle.visibility = View.VISIBLE
            }

            // The recommend badge follows the same rule: it shows only for a non-empty mark and is
            // otherwise hidden.
            if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(payTypeItem.mark, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                tvRecommend.text = ZeusTransformUtils.preCheckCast(payTypeItem.mark, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                tvRecommend.visibility = View.VISIBLE
            } else {
                tvRecommend.visibility = View.GONE
            }
            // The same status test as the mask drives this branch, so colours, arrow, mask and
            // click handling always agree for one bind.
            if (payTypeItem.status == "1") {
                tvTitle.setTextColor(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(tvTitle.context, "jaldalix.plugin.union"),
                            Context::class.java, "jaldalix.plugin.union"
                        ) as Context, "jaldalix.plugin.union"
                    )
                        .getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_black_64,
                            "color",
                            "cj_pay_color_black_64"
                        )
                    )
                )
                // The subtitle colour is resolved through tvTitle's context. Both views share the
                // row's hierarchy, so this gives the same resources as tvSubTitle's own context.
                tvSubTitle.setTextColor(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(tvTitle.context, "jaldalix.plugin.union"),
                            Context::class.java, "jaldalix.plugin.union"
                        ) as Context, "jaldalix.plugin.union"
                    )
                        .getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_black_64,
                            "color",
                            "cj_pay_color_black_64"
                        )
                    )
                )
                ivArrow.setImageResource(
                    ZeusTransformUtils.mapRes(
                        R.drawable.cj_pay_integrated_icon_dialog_new_style_right_arrow,
                        "drawable",
                        "cj_pay_integrated_icon_dialog_new_style_right_arrow"
                    )
                )
                // A new listener replaces the old one on every bind. Rebinding an enabled row as
                // disabled therefore also stops it forwarding taps.
                itemView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        actionListener?.onClick()
                    }
                }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
            } else {
                tvTitle.setTextColor(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(tvTitle.context, "jaldalix.plugin.union"),
                            Context::class.java, "jaldalix.plugin.union"
                        ) as Context, "jaldalix.plugin.union"
                    ).getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_gray_202,
                            "color",
                            "cj_pay_color_gray_202"
                        )
                    )
                )
                tvSubTitle.setTextColor(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(tvTitle.context, "jaldalix.plugin.union"),
                            Context::class.java, "jaldalix.plugin.union"
                        ) as Context, "jaldalix.plugin.union"
                    ).getColor(
                        ZeusTransformUtils.mapRes(
                            R.color.cj_pay_color_gray_202,
                            "color",
                            "cj_pay_color_gray_202"
                        )
                    )
                )
                ivArrow.setImageResource(
                    ZeusTransformUtils.mapRes(
                        R.drawable.cj_pay_integrated_icon_right_arrow_disabled,
                        "drawable",
                        "cj_pay_integrated_icon_right_arrow_disabled"
                    )
                )
                // Disabled methods swallow clicks
                itemView.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
                    // An empty handler is installed instead of removing the listener, so the row
                    // still takes the tap rather than leaving it unhandled.
                    override fun onClick(v: View?) {}
                }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
            }
        }
    }

    /**
     * Nothing happens when the loader reports a null bitmap. The icon keeps its previous image and
     * the mask keeps its previous visibility.
     */
    private fun loadImage(url: String, view: ImageView, maskView: ImageView, isEnable: Boolean) {
        ImageLoader.getInstance().loadImage(url, ZeusTransformUtils.preCheckCast(object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                if (bitmap != null) {
                    // Posting to the icon view queues setIconView on that view's message queue, so
                    // the bitmap and mask are set from the UI thread whichever thread calls
                    // loadFinished.
                    view.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                        override fun run() {
                            setIconView(bitmap, view, maskView, isEnable)
                        }
                    }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
                }
            }
        }, ImageLoader.OnImageLoaderListener::class.java, "jaldalix.plugin.union") as ImageLoader.OnImageLoaderListener)
    }

    /**
     * isEnable is the value captured when loadImage was called, so the mask reflects the status at
     * bind time, not at load completion.
     */
    private fun setIconView(bitmap: Bitmap?, view: ImageView, maskView: ImageView, isEnable: Boolean) {
        view.setImageBitmap(bitmap)
        // The mask greys out the icon of an unavailable method
        if (isEnable) {
            maskView.visibility = View.GONE
        } else {
            maskView.visibility = View.VISIBLE
        }
    }

    /**
     * This is a single callback with no arguments, fired only by taps on a row bound with status
     * "1".
     */
    interface ActionListener {
        fun onClick()
    }
}
