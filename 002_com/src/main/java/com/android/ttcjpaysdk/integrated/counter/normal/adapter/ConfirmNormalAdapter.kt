/*
 * Supplies the rows of a payment-method list to a RecyclerView, giving each item either a group
 * layout or a single layout. getItemViewType reads each PaymentMethodInfo's paymentType,
 * onCreateViewHolder inflates the matching layout into a holder through the inherited inflate
 * object, and onBindViewHolder passes the item to that holder. Every override first offers the
 * call to PatchProxy.proxy with the shared changeQuickRedirect, and a non-null result replaces the
 * method's own work. Items come from the inherited data list by position, so each position must be
 * below data.size.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.GroupTypeNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.SingleTypeNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The superclass receives the context returned by wrapperContextForParams for
 * "jaldalix.plugin.union", not the caller's context itself.
 */
class ConfirmNormalAdapter(context: Context) : ConfirmAdapterProxy(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context) {
    override fun getItemCount(): Int {
        // The row count is the size of the inherited data list, so an empty list shows no rows.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,
                "68cc843ee86fa93081bc386c764a310f")
        if (result != null) {
            return result.result as Int
        }
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(position)), this,
                changeQuickRedirect, false, "6c4e95202879bcf5540735b58354f023")
        if (result != null) {
            return result.result as Int
        }

        // data[position] throws if position is outside the list; preCheckCast takes the plugin
        // package name before the Kotlin cast to PaymentMethodInfo.
        val item = ZeusTransformUtils.preCheckCast(data[position], PaymentMethodInfo::class.java,
                "jaldalix.plugin.union") as PaymentMethodInfo
        // Card entries use the group layout (type 0), everything else the single layout
        return when(item.paymentType) {
            "addcard" ->  0
            "quickpay" ->  0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(parent, Integer.valueOf(viewType)), this,
                changeQuickRedirect, false, "bd1865c5424479bebf91a89d1f1b2471")
        if (result != null) {
            return result.result as RecyclerView.ViewHolder
        }

        // The numbers 0 and 1 must stay in step with getItemViewType. Any other viewType also gets
        // the single layout, so an unexpected type still produces a holder.
        return when (viewType) {
            // The layout id goes through mapRes with its type and name before it is inflated;
            // false keeps the view detached from parent, which RecyclerView needs because it
            // attaches the view itself.
            0 -> ZeusTransformUtils.preCheckCast(GroupTypeNormalViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_group_type_layout, "layout",
                            "cj_pay_item_confirm_group_type_layout"), parent, false, "jaldalix.plugin.union")),
                    RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as RecyclerView.ViewHolder
            1 -> ZeusTransformUtils.preCheckCast(SingleTypeNormalViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_single_type_layout, "layout",
                            "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")),
                    RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as RecyclerView.ViewHolder
            else -> ZeusTransformUtils.preCheckCast(SingleTypeNormalViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_single_type_layout, "layout",
                            "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")),
                    RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as RecyclerView.ViewHolder
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The method returns nothing, so a non-null proxy result only means the call was handled
        // and the local binding is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(holder, Integer.valueOf(position)), this, changeQuickRedirect, false,
                        "c47fb5b15ede4316d8d70acba679daba") != null) {
            return
        }

        val item = ZeusTransformUtils.preCheckCast(data[position], PaymentMethodInfo::class.java,
                "jaldalix.plugin.union") as PaymentMethodInfo

        // A holder that fails the instanceOf check is left unbound, with no error.
        if (ZeusTransformUtils.instanceOf(holder, BaseViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, BaseViewHolder::class.java, "jaldalix.plugin.union")
                    as BaseViewHolder).bindData(item)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
