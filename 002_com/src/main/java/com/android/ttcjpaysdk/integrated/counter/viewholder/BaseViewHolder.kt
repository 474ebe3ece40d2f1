/*
 * Provides a base RecyclerView row holder for the payment counter, with a bindData that subclasses
 * override and four nullable adapter-listener properties that start as null. Each setter first
 * offers the call to PatchProxy through the shared static changeQuickRedirect. If that returns
 * null, the setter stores the value after passing it through
 * ZeusTransformUtils.wrapperContextForParams.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayMethodAdapter
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The base version binds nothing; an override that skips super also skips this patch check.
     */
    open fun bindData(info: PaymentMethodInfo) {
        // Hot-patch hook: a non-null result means a patch handled the call
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, "b2b7d4b6c37c62e5ce0fe16b578ab9f3") != null) {
            return
        }
    }

    var onConfirmAdapterListener: CJPayConfirmAdapter.OnConfirmAdapterListener? = null
        set(value) {
            // When the proxy returns non-null, the setter exits before assigning, so the property
            // keeps its previous value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "fec9e71227892628051067b6f5f842fa") != null) {
                return
            }
            // The field holds whatever wrapperContextForParams returns for the
            // "jaldalix.plugin.union" context, cast back to the listener type, not necessarily the
            // object passed in.
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayConfirmAdapter.OnConfirmAdapterListener::class.java, "jaldalix.plugin.union") as CJPayConfirmAdapter.OnConfirmAdapterListener?
        }
    var onDyPayConfirmAdapterListener: CJPayConfirmAdapter.OnDyPayConfirmAdapterListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "7fcfec77e5894ce91db689b237be4a91") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayConfirmAdapter.OnDyPayConfirmAdapterListener::class.java, "jaldalix.plugin.union") as CJPayConfirmAdapter.OnDyPayConfirmAdapterListener?
        }
    /**
     * Unlike the other three properties, this one is typed by CJPayMethodAdapter rather than
     * CJPayConfirmAdapter, so it belongs to the method-list adapter.
     */
    var onMethodAdapterListener: CJPayMethodAdapter.OnMethodAdapterListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "20118f6cefca59334aeb285083711970") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayMethodAdapter.OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as CJPayMethodAdapter.OnMethodAdapterListener?
        }
    /**
     * A null value also goes through the wrapper, and the cast keeps it nullable.
     */
    var onConfirmBannerAdapterListener: CJPayConfirmAdapter.OnConfirmBannerAdapterListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "bc364b725dc99280edfa340268933e7b") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, CJPayConfirmAdapter.OnConfirmBannerAdapterListener::class.java, "jaldalix.plugin.union") as CJPayConfirmAdapter.OnConfirmBannerAdapterListener?
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
