/*
 * Feeds a RecyclerView with front payment-method rows, all drawn from one item layout. Callers
 * push a new list through dataChangedNotify, which copies it into the adapter's own list,
 * recomputes the multiple-voucher flag and redraws. Each bind then hands that flag and the row's
 * info to a FrontMethodViewHolder. The selection listener reaches a holder only when the holder is
 * created, so it should be set before the list is first shown. Most methods first ask PatchProxy,
 * and a non-null answer ends the method early.
 */
package com.android.ttcjpaysdk.thirdparty.counter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.data.FrontPaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

internal class FrontMethodAdapter(context: Context, private val type: Int = VIEW_TYPE_DY_PAY) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_DY_PAY = 0
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val context: Context
    private val inflate: LayoutInflater

    /**
     * Adapter-owned copy of the methods; dataChangedNotify refills it in place and never swaps in
     * the caller's list.
     */
    private var data: ArrayList<FrontPaymentMethodInfo>

    /**
     * Cached result of the voucher count, recomputed on each data change and passed to every bound
     * holder.
     */
    private var hasMultipleVoucher: Boolean = false

    /**
     * Holders read this only once, in onCreateViewHolder, so a later change does not reach holders
     * that already exist.
     */
    var onMethodAdapterListener: OnMethodAdapterListener? = null
        set(listener) {
            if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "38ee59cc90b9beba33be6b7814d99049") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(listener, OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as OnMethodAdapterListener?
        }

    init {
        this.context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
        inflate = LayoutInflater.from(this.context)
        this.data = ArrayList()
    }

    fun dataChangedNotify(list: ArrayList<FrontPaymentMethodInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, "7d6231d68be4601c59b4775ca8e6ec7a") != null) {
            return
        }

        // Clearing and then adding copies the caller's entries, so later edits to the caller's
        // list do not change the rows until the next call.
        data.clear()
        data.addAll(ZeusTransformUtils.preCheckCast(list, Collection::class.java, "jaldalix.plugin.union") as Collection<FrontPaymentMethodInfo>)
        // Computed after the copy so that the flag matches the rows about to be drawn.
        hasMultipleVoucher = calculationHashMulitVoucher(data)

        // Rebinds every row, since the shared flag can differ for all of them.
        notifyDataSetChanged()
    }

    // true when more than one enabled payment method carries a voucher label
    private fun calculationHashMulitVoucher(data: ArrayList<FrontPaymentMethodInfo>): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, "e593279813ec212cc74997c371880918")
        if (proxy != null) {
            return proxy.result as Boolean
        }
        // Example: three methods with status "1", two of them labelled, give a count of 2 and so
        // true. A labelled method with any other status is not counted, and a single label gives
        // false.
        var voucherCount = 0
        for (item: FrontPaymentMethodInfo in ZeusTransformUtils.preCheckCast(data, Iterable::class.java, "jaldalix.plugin.union") as Iterable<FrontPaymentMethodInfo>) {
            if (item.status == "1" && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(item.voucher_info.vouchers_label, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                voucherCount++
            }
        }
        return voucherCount > 1
    }

    override fun getItemCount(): Int {
        val proxy =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "9a1cc9f9d3c2603e8a1b42f1d20a71cd")
        if (proxy != null) {
            return proxy.result as Int
        }
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, whatever the data holds.
        return VIEW_TYPE_DY_PAY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val proxy =
            PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, "bec3de38221d922e4a65b3019eeba7bc")
        if (proxy != null) {
            return proxy.result as RecyclerView.ViewHolder
        }
        val view: View = ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_front_method_layout, "layout", "cj_pay_item_front_method_layout"), parent, false, "jaldalix.plugin.union")
        val holder = FrontMethodViewHolder(view)
        // The current listener is copied into the holder here, and the holder keeps it when it is
        // rebound later.
        holder.onMethodAdapterListener = onMethodAdapterListener
        return ZeusTransformUtils.preCheckCast(holder, RecyclerView.ViewHolder::class.java, "jaldalix.plugin.union") as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(holder, position),
                this,
                changeQuickRedirect,
                false,
                "ca4e69adc14dd60deb6de93632de8714"
            ) != null
        ) {
            return
        }
        // Throws if the position is outside the current data.
        val info = ZeusTransformUtils.preCheckCast(data[position], FrontPaymentMethodInfo::class.java, "jaldalix.plugin.union") as FrontPaymentMethodInfo

        (ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(holder, FrontMethodViewHolder::class.java)) holder else null, FrontMethodViewHolder::class.java, "jaldalix.plugin.union") as FrontMethodViewHolder?)?.apply {
            this.setsMultipleVoucher(hasMultipleVoucher)
            this.bindData(info)
            // A view without layout params causes a TypeCastException here rather than being
            // skipped.
            val itemLayoutParams = holder.itemView.layoutParams
                ?: throw TypeCastException("null cannot be cast to non-null type android.support.v7.widget.RecyclerView.LayoutParams")
            val layoutParams: RecyclerView.LayoutParams = ZeusTransformUtils.preCheckCast(itemLayoutParams, RecyclerView.LayoutParams::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutParams
            // Only the first row gets an 8dp top margin. Other rows are reset to 0 because a
            // recycled view may still carry the first row's margin.
            if (position == 0) {
                layoutParams.topMargin = CJPayBasicUtils.dipToPX(context, 8f)
            } else {
                val currentLayoutParams = holder.itemView.layoutParams
                    ?: throw TypeCastException("null cannot be cast to non-null type android.support.v7.widget.RecyclerView.LayoutParams")
                (ZeusTransformUtils.preCheckCast(currentLayoutParams, RecyclerView.LayoutParams::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutParams).topMargin = 0
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the row position, so it changes when items move.
        return position.toLong()
    }

    /**
     * Selection callbacks for the three kinds of method, each given the chosen info and its index.
     */
    interface OnMethodAdapterListener {
        fun onSelectBankCard(info: FrontPaymentMethodInfo, index: Int)
        fun onSelectBindCard(info: FrontPaymentMethodInfo, index: Int)
        fun onSelectBalance(info: FrontPaymentMethodInfo, index: Int)
    }

}
