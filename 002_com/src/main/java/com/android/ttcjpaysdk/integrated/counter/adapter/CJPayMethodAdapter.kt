/*
 * Adapts a type-specific MethodAdapterProxy from IntegratedFactory to RecyclerView, forwarding
 * item count, view types, holder creation and binding to it. One listener slot is stored here and
 * copied onto each BaseViewHolder at creation, so it must be set before holders are built.
 * dataChangedNotify pushes a new list into the proxy and then redraws every row. Most methods
 * first call PatchProxy.proxy and, when that is non-null, return its result or return early.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.IntegratedFactory
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.util.ArrayList

/**
 * Unlike the confirm adapter, the context here is non-null and there is no show-count or loading
 * state.
 */
class CJPayMethodAdapter(context: Context, type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val type: Int
    private val inflate: LayoutInflater
    /**
     * Null when the factory has nothing for this type, which yields zero items and view type 0.
     */
    private var methodAdapter: MethodAdapterProxy?

    val context: Context
    var onMethodAdapterListener: OnMethodAdapterListener? = null
        set(onMethodAdapterListener) {
            if (PatchProxy.proxy(arrayOf<Any?>(onMethodAdapterListener), this, changeQuickRedirect, false, "96fea75d0c55e7966d8ad159c4f40de9") != null) {
                return
            }
            // The listener is stored in its wrapped form, and a non-null patch result above skips
            // storing it at all.
            field = ZeusTransformUtils.wrapperContextForParams(onMethodAdapterListener, OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as OnMethodAdapterListener?
        }

    init {
        this.context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
        this.type = type
        this.inflate = LayoutInflater.from(this.context)
        // The proxy is created last, so it receives the already wrapped context.
        this.methodAdapter = IntegratedFactory.getMethodAdapter(this.context, type)
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "2025cbe23aa6940fb13521671b414116")
        if (result != null) {
            return result.result as Int
        }
        return this.methodAdapter?.getItemCount() ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions and bypass PatchProxy, so the row at position 3 always has id 3,
        // whatever item it shows.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, "b55c92a17ff9d7033318b0d6938ccac6")
        if (result != null) {
            return result.result as Int
        }
        return this.methodAdapter?.getItemViewType(position) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, "7899d63cbf42d9f8cbce1fdd2fe9fff0")
        if (result != null) {
            return result.result as RecyclerView.ViewHolder
        }
        // The listener is copied when the holder is created, so setting onMethodAdapterListener
        // later does not update holders that already exist.
        val holder = this.methodAdapter?.onCreateViewHolder(parent, viewType)
        if (holder is BaseViewHolder) {
            holder.onMethodAdapterListener = this.onMethodAdapterListener
        }
        // Fall back to the normal method layout when the proxy gives no holder
        return if (holder == null) MethodViewHolder(ZeusTransformUtils.inflate(this.inflate, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")) as RecyclerView.ViewHolder else holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, "d886b924f15b63002092dba6ac130fcc") != null) {
            return
        } else {
            // With no proxy, the fallback MethodViewHolder is left unbound.
            this.methodAdapter?.onBindViewHolder(holder, position)
        }
    }

    fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "f79a37f44f3dce2c4331b57fce605238") != null) {
            return
        } else {
            // Proxy data is replaced before the full refresh so the rebinding sees the new list.
            this.methodAdapter?.dataChangedNotify(list)
            notifyDataSetChanged()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These callbacks are handed to holders; this adapter stores them but never calls them.
     */
    interface OnMethodAdapterListener {
        fun onClickCreditPayVoucherItem(paymentMethodInfo: PaymentMethodInfo)

        fun onClickIconTips(iconTips: IconTips?)

        fun onCombinePayClick(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectBindCard(paymentMethodInfo: PaymentMethodInfo)

        fun onSelectPaymentMethodInfo(paymentMethodInfo: PaymentMethodInfo)
    }
}
