/*
 * Feeds the full-screen payment method list with PaymentMethodInfo items, picks a holder for each
 * item and binds it through BaseViewHolder.bindData. getItemViewType returns
 * VIEW_TYPE_ADD_BANK_CARD only for "addnormalcard" and VIEW_TYPE_QUICK_PAY for everything else.
 * onCreateViewHolder maps 0 to MethodFullScreenViewHolder and 1 to MoreMethodViewHolder, and every
 * type is inflated from the same normal method layout. Items and count come from getData() in
 * MethodAdapterProxy, and each override gives way to a non-null PatchProxy result.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder.MethodFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The context is wrapped by ZeusTransformUtils with the plugin package name before
 * MethodAdapterProxy gets it.
 */
class MethodFullScreenAdapter(context: Context) : MethodAdapterProxy(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * These two values are the only types getItemViewType returns. onCreateViewHolder pairs 1
         * with MoreMethodViewHolder.
         */
        const val VIEW_TYPE_ADD_BANK_CARD: Int = 1
        const val VIEW_TYPE_QUICK_PAY: Int = 0
    }

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "9413fcbafe1edee114b76411330af0c6")
        return if (patchProxyResult != null) {
            patchProxyResult.result as Int
        } else {
            getData().size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(position)), this, changeQuickRedirect, false, "e78747f9199f3d53e72f9db4749f3a84")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Int
        }
        val paymentMethodInfo = getData()[position] as PaymentMethodInfo
        // Only "addnormalcard" items get the add-bank-card view type
        val paymentType = paymentMethodInfo.paymentType
        if (paymentType != null) {
            val hashCode = paymentType.hashCode()
            // Tracing the cases: "addnormalcard" returns 1 from the innermost branch. "quickpay"
            // and "addspecificcard" each reach their own branch and then the final return, giving
            // 0, as do null and every other string.
            if (hashCode != -1066391653) {
                if (hashCode != 707136099) {
                    return if (hashCode == 1066291160 && paymentType.equals("addnormalcard")) {
                        VIEW_TYPE_ADD_BANK_CARD
                    } else {
                        VIEW_TYPE_QUICK_PAY
                    }
                } else {
                    paymentType.equals("addspecificcard")
                }
            } else {
                paymentType.equals("quickpay")
            }
        }
        return VIEW_TYPE_QUICK_PAY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, Integer.valueOf(viewType)), this, changeQuickRedirect, false, "c5e12f20076dce9d007f742a768dfa7c")
        return if (patchProxyResult != null) {
            patchProxyResult.result as RecyclerView.ViewHolder?
        } else if (viewType != 0) {
            if (viewType != 1) {
                val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                MethodViewHolder(view)
            } else {
                val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                MoreMethodViewHolder(view)
            }
        } else {
            val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
            MethodFullScreenViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, Integer.valueOf(position)), this, changeQuickRedirect, false, "7a3a0dc585ebcbeecd01c553243c0949") != null) {
            return
        }
        // The item at this position must be a PaymentMethodInfo, or the cast throws.
        val paymentMethodInfo = getData()[position] as PaymentMethodInfo
        // Holders that are not BaseViewHolder are skipped and left unbound.
        if (holder is BaseViewHolder) {
            holder.bindData(paymentMethodInfo)
        }
    }
}
