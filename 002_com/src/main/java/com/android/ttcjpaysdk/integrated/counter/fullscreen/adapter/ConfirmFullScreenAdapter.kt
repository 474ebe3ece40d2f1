/*
 * Feeds the full-screen confirm list with PaymentMethodInfo items. getItemViewType maps each
 * item's paymentType to view type 0 (group layout) or 1, onCreateViewHolder inflates the matching
 * layout through ZeusTransformUtils, and onBindViewHolder hands the item to the holder's bindData.
 * The item count and items come from getData() in ConfirmAdapterProxy, so every element is taken
 * to be a PaymentMethodInfo. Each override returns the PatchProxy result instead of running its
 * body when that result is non-null.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder.GroupTypeFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder.SingleTypeFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The caller's context is wrapped by ZeusTransformUtils.wrapperContextForParams with the plugin
 * package name before ConfirmAdapterProxy receives it.
 */
class ConfirmFullScreenAdapter(context: Context) : ConfirmAdapterProxy(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "3d19d929b8e72a6232f130f29928b06e")
        return if (patchProxyResult != null) {
            patchProxyResult.result as Int
        } else {
            getData().size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(position)), this, changeQuickRedirect, false, "380e99d8ea83b6b44b9ebfe9709f01e1")
        if (patchProxyResult != null) {
            return patchProxyResult.result as Int
        }
        // An element that is not a PaymentMethodInfo makes this cast throw ClassCastException.
        val paymentMethodInfo = getData()[position] as PaymentMethodInfo
        // Quick pay and add-card items use the group layout (0), all others the single layout (1)
        var viewType = 1
        val paymentType = paymentMethodInfo.paymentType
        if (paymentType != null) {
            // The hash value only selects which literal to compare, and equals confirms the match.
            // So a different string with a matching hash still gets 1, and a null paymentType also
            // gets 1.
            val hashCode = paymentType.hashCode()
            if (hashCode != -1148142799) {
                if (hashCode == -1066391653 && paymentType.equals("quickpay")) {
                    viewType = 0
                }
            } else {
                if (paymentType.equals("addcard")) {
                    viewType = 0
                }
            }
        }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(parent, Integer.valueOf(viewType)), this, changeQuickRedirect, false, "f4c3e0a7006da99a0a7e56f9dc89c231")
        return if (patchProxyResult != null) {
            patchProxyResult.result as RecyclerView.ViewHolder?
        } else if (viewType == 0) {
            val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_group_type_layout, "layout", "cj_pay_item_confirm_group_type_layout"), parent, false, "jaldalix.plugin.union")
            GroupTypeFullScreenViewHolder(view)
        } else if (viewType != 1) {
            val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_single_type_layout, "layout", "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")
            SingleTypeFullScreenViewHolder(view)
        } else {
            val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_confirm_single_type_layout, "layout", "cj_pay_item_confirm_single_type_layout"), parent, false, "jaldalix.plugin.union")
            SingleTypeFullScreenViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, Integer.valueOf(position)), this, changeQuickRedirect, false, "eb85ce10b96ca046508877aa9013ce17") != null) {
            return
        }
        // A holder that is not a BaseViewHolder is left unbound, with no error.
        val paymentMethodInfo = getData()[position] as PaymentMethodInfo

        (holder as? BaseViewHolder)?.bindData(paymentMethodInfo)
    }
}
