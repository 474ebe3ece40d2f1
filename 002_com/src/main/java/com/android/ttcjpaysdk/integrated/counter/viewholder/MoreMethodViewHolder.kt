/*
 * Reuses the full row binding of MethodViewHolder but replaces two steps: the icon is a fixed
 * local drawable instead of a URL, and tapping an enabled row always calls onSelectBindCard,
 * whatever its payment type.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

import jaldalix.plugin.union.R

open class MoreMethodViewHolder : MethodViewHolder {

    constructor(itemView: View) : super(itemView)

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
    }

    override fun loadImage(info: PaymentMethodInfo) {
        // The type argument has no effect: the when has only an else branch, so every type gets
        // the same drawable.
        loadLocalImage(0, iconView, iconMaskView, getIsEnable(info))
    }

    override fun getClickListener(paymentMethodInfo:PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                onMethodAdapterListener?.onSelectBindCard(paymentMethodInfo)
            }

        }
    }

    /** 加载本地图表,内置对应关系
     @param view  对应的imageView
     */
    private fun loadLocalImage(type: Int, view: ImageView?, maskView: ImageView?, isEnable: Boolean) {
        if (view == null || maskView == null) {
            return
        }
        when (type) {
            else -> view.setImageResource(R.drawable.cj_pay_icon_add_new_style)
        }
        // The mask covers the icon only when the row is disabled.
        if (isEnable) {
            maskView.visibility = View.GONE
        } else {
            maskView.visibility = View.VISIBLE
        }
    }
}
