/*
 * Single-layout payment item holder that binds through SingleTypeViewHolder and then clears all
 * margins of its divider view.
 */
package com.android.ttcjpaysdk.integrated.counter.game.viewholder

import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder

class SingleTypeGameViewHolder(itemView: View):SingleTypeViewHolder(itemView) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun bindData(info: PaymentMethodInfo) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "cfcbd50ea0423802a509062a902be21e")
        if (patch != null) {
            return
        }
        super.bindData(info)
        // This runs after super.bindData, so the zero margins replace any margins set there. The
        // cast needs the divider's parent to be a RelativeLayout, or it throws ClassCastException.
        val layoutParams = dividerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
    }
}
