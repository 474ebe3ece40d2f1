/*
 * Fires a one-time add-new-card exposure report when the method list is scrolled to its end. On
 * each scroll change it checks whether the adapter's last item is fully visible and, if
 * hasTriggered is still false, reports bankCardInfo with its front bank code. hasTriggered is a
 * Ref.BooleanRef passed in by the caller, so the flag lives outside this listener.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.ViewTreeObserver
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.android.support.v7.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref

class CJPayMethodFragmentScrollListener(private val hasTriggered: Ref.BooleanRef, private val bankCardInfo: PaymentMethodInfo, private val fragment: CJPayMethodFragment, private val cardMethodsList: ArrayList<*>) : ViewTreeObserver.OnScrollChangedListener{
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onScrollChanged() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "f97e372cb62adb214e6495ae7099ddb4")!=null){
            return
        }
        // A missing recyclerView or a layout manager that is not a LinearLayoutManager yields
        // null, and nothing is reported.
        val manager = fragment.recyclerView?.layoutManager as? LinearLayoutManager
        // Only when the last item is fully visible
        val lastCompletelyVisibleItemPosition = manager?.findLastCompletelyVisibleItemPosition()?.takeIf {
            // With 5 items the target is 4. With no adapter the target is -1, which equals the
            // position reported when no item is fully visible.
            it == (fragment.adapter?.itemCount ?: 0) - 1
        }
        if (lastCompletelyVisibleItemPosition != null) {
            if (!hasTriggered.element) {
                    fragment.walletCashierAddNewCardShow(bankCardInfo, bankCardInfo.front_bank_code)
                    // The flag is set after reporting so every later scroll event skips the
                    // report.
                    hasTriggered.element = true
            }
        }
    }
}
