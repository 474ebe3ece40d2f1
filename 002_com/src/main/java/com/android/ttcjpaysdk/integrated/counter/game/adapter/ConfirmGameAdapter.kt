/*
 * Backs a RecyclerView list of payment methods, reading items from the inherited data list.
 * getItemViewType maps each item's paymentType to a layout code, onCreateViewHolder turns that
 * code into a group or single holder, and onBindViewHolder hands the item to that holder. Each
 * override first calls the Robust PatchProxy, and when it returns a result, that result (or an
 * early return) replaces the method's own logic.
 */
package com.android.ttcjpaysdk.integrated.counter.game.adapter

import android.content.Context
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.game.viewholder.GroupTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.game.viewholder.SingleTypeGameViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class ConfirmGameAdapter(context: Context) : ConfirmAdapterProxy(context) {
    /**
     * Every PatchProxy.proxy call in this class passes this field, and it starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    }
    override fun getItemCount(): Int {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "1fd57f088f17c1a8698fd8051f2ede6f")
        if (patch != null) {
            return (patch.result as Int)
        }
        return data.size
    }

    /**
     * An item whose paymentType is "addcard" or "quickpay" gets 0, and any other value, such as
     * "balance", gets 1. So every type not named here uses the single layout.
     */
    override fun getItemViewType(position: Int): Int {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, "3554fccd304d347a6625bf1c3f7aae02")
        if (patch != null) {
            return (patch.result as Int)
        }

        // 0: group layout, 1: single layout
        return when (data[position].paymentType) {
            "addcard" -> 0
            "quickpay" -> { 0 }
            else -> { 1 }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, "00de4f815c4af8dd28b6f76d33ae48bf")
        if (patch != null) {
            return (patch.result as RecyclerView.ViewHolder)
        }
        // An unexpected viewType falls back to the single layout. Inflating with attachToRoot
        // false leaves attaching the view to the RecyclerView.
        return when (viewType) {
            0 -> GroupTypeGameViewHolder(inflate.inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false))
            1 -> SingleTypeGameViewHolder(inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false))
            else -> SingleTypeGameViewHolder(inflate.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val patch = com.meituan.robust.PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, "414a6f43086f21d793d885686a553ea4")
        if (patch != null) {
            return
        }
        val data = data[position]
        // A holder that is not a BaseViewHolder is left unbound.
        if (holder is BaseViewHolder) {
            holder.bindData(data)
        }
    }
}
