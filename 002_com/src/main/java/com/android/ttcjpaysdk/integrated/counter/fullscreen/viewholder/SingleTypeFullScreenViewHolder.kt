/*
 * Full-screen variant of the single-type payment-method row. After SingleTypeViewHolder binds the
 * PaymentMethodInfo, bindData sets iconLayout's margins to 16 left and right and 20 top and
 * bottom, each through dipToPX.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder

import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SingleTypeFullScreenViewHolder(itemView: View): SingleTypeViewHolder(itemView){
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindData(info: PaymentMethodInfo){
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "c5607b4db98577ffac2b986916f67e40") != null){
            return
        }
        super.bindData(info)
        // Here iconLayout's parent must be a RelativeLayout, unlike the FrameLayout the group-type
        // holder expects. A mismatch throws ClassCastException.
        var layoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 20f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 20f))

    }
}
