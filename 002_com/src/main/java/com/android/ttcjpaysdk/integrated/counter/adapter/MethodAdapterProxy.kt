/*
 * An abstract base for payment-method list adapters that keeps a list of PaymentMethodInfo and an
 * inflater built from the plugin-wrapped context. Subclasses implement the count, view type,
 * holder creation and binding over that list. dataChangedNotify replaces its contents in place,
 * and nothing else in this base calls it.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.widget.RecyclerView

abstract class MethodAdapterProxy(context: Context?) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned once in init, so getData always returns the same instance that the item methods
     * read.
     */
    @JvmField
    val data: ArrayList<PaymentMethodInfo>
    @JvmField
    val inflate: LayoutInflater

    init {
        // The context is wrapped for the plugin before inflating views with it
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        data = ArrayList()
        inflate = LayoutInflater.from(wrappedContext)
    }

    fun getData(): ArrayList<PaymentMethodInfo> = data

    fun getInflate(): LayoutInflater = inflate

    abstract fun getItemCount(): Int

    abstract fun getItemViewType(position: Int): Int

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    open fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        // Robust hotfix hook: a patched implementation replaces this body
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "b45995c75d2bd5eeee65a3fd1e73d34d") != null) {
            return;
        }
        // The contents are cleared and then refilled, so old entries never remain, and passing
        // data itself empties it because the clear runs before the copy.
        this.data.apply {
            clear()
            addAll(ZeusTransformUtils.preCheckCast(list, Collection::class.java, "jaldalix.plugin.union") as Collection<PaymentMethodInfo>)
        }
    }

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

}
