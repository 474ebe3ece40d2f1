/*
 * An abstract base for confirm-screen list adapters that keeps a list of PaymentMethodInfo and a
 * LayoutInflater built from the plugin-wrapped context. Subclasses supply the item count, view
 * type, view-holder creation and binding, all reading the shared data list. dataChangedNotify
 * refills that list in place, so the list object never changes. showNum is a plain counter that
 * subclasses may use, while collapse and show-count clearing default to off and no-op.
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

abstract class ConfirmAdapterProxy(context: Context?) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed view-type codes 0, 1 and 2 that subclasses can return from getItemViewType to tell
         * group, single and more rows apart.
         */
        @JvmField
        val VIEW_TYPE_GROUP_PAY_BASE = 0

        @JvmField
        val VIEW_TYPE_SINGE_PAY_BASE = 1

        @JvmField
        val VIEW_TYPE_MORE_PAY_BASE = 2

    }

    /**
     * Created once in init and never reassigned, so getData always hands out this same instance
     * and outside changes reach the item methods.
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

    /**
     * Starts at 0 and only changes through setShowNum or a subclass, since clearAdapterShowNum
     * does nothing here.
     */
    @JvmField
    var showNum = 0

    fun setShowNum(showNum: Int) {
        this.showNum = showNum
    }

    fun getData(): ArrayList<PaymentMethodInfo> = data

    fun getInflate(): LayoutInflater = inflate

    abstract fun getItemCount(): Int

    abstract fun getItemViewType(position: Int): Int

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    open fun isCanCollapse(): Boolean = false

    open fun clearAdapterShowNum() {}

    open fun dataChangedNotify(list: ArrayList<PaymentMethodInfo>) {
        // Robust hotfix hook: a patched implementation replaces this body
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "4a8b7e7a9b226f4f1e6a723411b3ab10") != null) {
            return;
        }
        // Clearing before adding replaces the contents rather than appending, but passing this
        // same data list leaves it empty because it is cleared first.
        this.data.apply {
            clear()
            addAll(ZeusTransformUtils.preCheckCast(list, Collection::class.java, "jaldalix.plugin.union") as Collection<PaymentMethodInfo>)
        }
    }

}
