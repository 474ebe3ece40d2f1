/*
 * Adapts the group-type payment-method row for the full-screen counter. After the base class binds
 * a PaymentMethodInfo, bindData rewrites the margins of the merged icon container, the arrow and
 * the loading indicator. Each margin value is passed through CJPayBasicUtils.dipToPX with the
 * item's context.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder

import android.view.View
import android.widget.FrameLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupTypeFullScreenViewHolder(itemView: View): GroupTypeViewHolder(itemView){
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindData(info: PaymentMethodInfo){
        // When PatchProxy.proxy returns non-null, the call counts as handled through
        // changeQuickRedirect, and nothing below runs, not even the superclass binding.
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "70631beff96769866f0d60d4be9979df") != null){
            return
        }
        super.bindData(info)

        // This cast needs mergeIconLayout's parent to be a FrameLayout; any other LayoutParams
        // type throws ClassCastException.
        var layoutParams = mergeIconLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 20f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 20f))
        // The arrow and the loading view get the same margins: none on the left, and 16 on top,
        // right and bottom. Their parents must also be FrameLayouts.
        layoutParams = arrowView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(
            0,
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f))
        layoutParams = loadingView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(
            0,
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f))
    }
}
