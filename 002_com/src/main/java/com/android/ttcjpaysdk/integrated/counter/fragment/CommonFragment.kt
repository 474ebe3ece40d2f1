/*
 * Base class for the counter's MVP fragments. It holds a ShareData reference for callers to set,
 * requires subclasses to implement refreshData, and keeps an id-to-View cache.
 * _$_findCachedViewById fills that cache lazily and onDestroyView empties it, so no lookup returns
 * a view from a hierarchy that has been torn down. Each method first passes the call to PatchProxy
 * and skips its own body when that returns non-null.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.view.View

import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class CommonFragment<P : BasePresenter<out MvpModel, out MvpView>> : MvpBaseFragment<P>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Views already looked up by id, keyed by that id
    private var `_$_findViewCache`: HashMap<Int, View?>? = null

    @JvmField
    var shareData: ShareData? = null

    fun getShareData(): ShareData? = shareData

    abstract fun refreshData()

    fun `_$_clearFindViewByIdCache`() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "06b3cf083a16c777afe27018fa8f3299") != null) {
            return
        }
        `_$_findViewCache`?.clear()
    }

    /**
     * Returns null without touching the cache while getView() is null. A null from findViewById is
     * stored, but because the stored value is null, the next call looks the view up again.
     */
    fun `_$_findCachedViewById`(i: Int): View? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(i)), this, changeQuickRedirect, false, "2cbf9a3f308d48d8f956fdb83834ce67")
        if (patchProxyResult != null) {
            return patchProxyResult.result as View?
        }
        if (`_$_findViewCache` == null) {
            `_$_findViewCache` = HashMap()
        }
        var view: View? = `_$_findViewCache`!![i]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(i)
            `_$_findViewCache`!![i] = view
        }
        return view
    }

    /**
     * The cache is cleared after the superclass has destroyed the view, so a recreated view starts
     * with an empty map rather than stale references.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, "f640d583e6bd280b4c5aa12cd6ff43d9") != null) {
            return
        }
        super.onDestroyView()
        `_$_clearFindViewByIdCache`()
    }

}
