/*
 * Supplies the rows of a payment-method list to a RecyclerView, mapping each PaymentMethodInfo to
 * one of two view types. getItemViewType turns paymentType into VIEW_TYPE_ADD_BANK_CARD or
 * VIEW_TYPE_QUICK_PAY, and onCreateViewHolder builds a different holder class for each, all from
 * one layout. onBindViewHolder then hands the item at that position to the holder. Each override
 * first tries PatchProxy.proxy with the shared changeQuickRedirect and returns early when it gives
 * a result.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.MethodNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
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
class MethodNormalAdapter(context: Context) : MethodAdapterProxy(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context) {
    override fun getItemViewType(position: Int): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(position)), this,
                changeQuickRedirect, false, "470615cf466dcacc6f5dc194261e2f4b")
        if (result != null) {
            return result.result as Int
        }

        // data[position] throws for a position outside the list. The value is cast to
        // PaymentMethodInfo through preCheckCast with the plugin package name.
        val item = ZeusTransformUtils.preCheckCast(data[position], PaymentMethodInfo::class.java,
                "jaldalix.plugin.union") as PaymentMethodInfo

        // Only "addnormalcard" gives VIEW_TYPE_ADD_BANK_CARD (1). "addspecificcard", "quickpay"
        // and any other value all give VIEW_TYPE_QUICK_PAY (0); for example, "addspecificcard"
        // yields 0.
        return when(item.paymentType) {
            "addnormalcard" -> VIEW_TYPE_ADD_BANK_CARD
            "addspecificcard" -> VIEW_TYPE_QUICK_PAY
            "quickpay" -> VIEW_TYPE_QUICK_PAY
            else -> VIEW_TYPE_QUICK_PAY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(parent, Integer.valueOf(viewType)), this,
                changeQuickRedirect, false, "6ae70c951e815addbf3d4870a8903c8d")
        if (result != null) {
            return result.result as RecyclerView.ViewHolder
        }
        // All three branches inflate cj_pay_item_method_normal_layout, and only the holder class
        // differs. getItemViewType here returns only 0 or 1, so the MethodViewHolder branch is
        // reached only if some other value arrives.
        val sourceView: MethodViewHolder = when (viewType) {
            VIEW_TYPE_QUICK_PAY -> MethodNormalViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout",
                            "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union"))
            VIEW_TYPE_ADD_BANK_CARD -> MoreMethodViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout",
                            "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union"))
            else -> MethodViewHolder(ZeusTransformUtils.inflate(inflate,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout",
                            "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union"))
        }
        // The chosen holder is declared as MethodViewHolder and is cast back to
        // RecyclerView.ViewHolder through preCheckCast before it is returned.
        return ZeusTransformUtils.preCheckCast(sourceView, RecyclerView.ViewHolder::class.java,
                "jaldalix.plugin.union") as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, Integer.valueOf(position)), this, changeQuickRedirect, false,
                        "eb60e625ca8978eed53a7442b61c311e") != null) {
            return
        }

        val item = ZeusTransformUtils.preCheckCast(data[position], PaymentMethodInfo::class.java,
                "jaldalix.plugin.union") as PaymentMethodInfo

        // Binding happens only when the holder passes the BaseViewHolder instanceOf check. Any
        // other holder keeps its inflated content.
        if (ZeusTransformUtils.instanceOf(holder, BaseViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, BaseViewHolder::class.java, "jaldalix.plugin.union")
                    as BaseViewHolder).bindData(item)
        }
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,
                "b785153e9099310450c738d9c4126e34")
        if (result != null) {
            return result.result as Int
        }
        // An empty data list yields zero rows, so none of the other callbacks are asked for a
        // position.
        return data.size
    }

    companion object {
        /**
         * These two values are what getItemViewType returns and onCreateViewHolder matches on, so
         * they must stay distinct.
         */
        const val VIEW_TYPE_QUICK_PAY = 0
        const val VIEW_TYPE_ADD_BANK_CARD = 1

        /**
         * A static field read by every override and passed to PatchProxy.proxy with that method's
         * own key string.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
