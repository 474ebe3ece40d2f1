/*
 * Full-screen variant of the plain method row. bindData only offers the call to PatchProxy and
 * then hands off to MethodViewHolder, so it adds no layout changes of its own.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MethodFullScreenViewHolder(itemView: View): MethodViewHolder(itemView){
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindData(info: PaymentMethodInfo){
        // A non-null proxy result skips even the base binding.
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, "5fed631762dca95fee21200d82b3c30f") != null){
            return
        }
        super.bindData(info)
    }
}
