/*
 * Keeps at most one DyBrandLoadingView in a shared field and lets callers show it in two styles or
 * hide it. showLoading and showOldLoading each hide any view still showing, reset the field and
 * build a new view from an Activity context, so a second show call replaces the first instead of
 * stacking on it. hideLoading hides the current view and resets the field. Every method first
 * calls PatchProxy.proxy and, on a non-null result, returns that result (or just returns) without
 * running its body.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

object CJPayDyBrandLoadingUtils {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    /**
     * The one view shared by all three methods; it is only ever built from a context that passes
     * the Activity check, and each show call replaces it.
     */
    private var dyBrandLoadingView: com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView? = null

    /**
     * Returns true only when the show_new_loading setting is on, the wrapped context is an
     * Activity and the new view's showLoading() returns true; e.g. with show_new_loading false it
     * returns false and leaves any existing view alone.
     */
    fun showLoading(context: Context?, loadingMessage: String? = ""): Boolean {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(context, loadingMessage), this, changeQuickRedirect, false, "03c410b2b64d85b10ebd19b3bba86dca")
        if (proxyResult != null) {
            return proxyResult.result as Boolean
        }
        val wrapperContextForParams = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(
            context,
            android.content.Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        val settingsManager = CJPaySettingsManager.getInstance()
        val result: Boolean =
            if (settingsManager.brandPromotion.show_new_loading && wrapperContextForParams != null &&
                ZeusTransformUtils.instanceOf(wrapperContextForParams, Activity::class.java)
            ) {
                // Hiding before the reference is replaced keeps an earlier view from staying on
                // screen with nothing left holding it to hide later.
                if (dyBrandLoadingView != null) {
                    if (dyBrandLoadingView?.isShowing() == true) {
                        dyBrandLoadingView?.hideLoading()
                    }
                    dyBrandLoadingView =
                        com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(
                            null,
                            com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView::class.java,
                            "jaldalix.plugin.union"
                        ) as DyBrandLoadingView?
                }
                dyBrandLoadingView = DyBrandLoadingView(wrapperContextForParams)
                dyBrandLoadingView?.setLoadingMessage(loadingMessage)
                dyBrandLoadingView?.showLoading() == true
            } else {
                false
            }
        return result
    }

    /**
     * Unlike showLoading, this checks no setting and reports no result; a null or non-Activity
     * context makes it do nothing.
     */
    fun showOldLoading(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, "adc6e33b93717d761dc8b56ace84ea81") != null) {
            return
        }
        val wrapperContextForParams = ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        wrapperContextForParams?.let {
            if (ZeusTransformUtils.instanceOf(it, Activity::class.java)) {
                if (dyBrandLoadingView != null) {
                    if (dyBrandLoadingView?.isShowing() == true) {
                        dyBrandLoadingView?.hideLoading()
                    }
                    dyBrandLoadingView = ZeusTransformUtils.preCheckCast(null, DyBrandLoadingView::class.java, "jaldalix.plugin.union") as DyBrandLoadingView?
                }
                dyBrandLoadingView = DyBrandLoadingView(it)
                dyBrandLoadingView?.showOldLoading()
            }
        }
    }

    /**
     * Hides whichever view the last show call built, if there is one, then resets the shared field
     * so this object no longer holds the hidden view.
     */
    fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b4a64bf446bb8591ee1f376170475776") != null) {
            return
        }
        (dyBrandLoadingView)?.hideLoading()
        dyBrandLoadingView = ZeusTransformUtils.preCheckCast(null, DyBrandLoadingView::class.java, "jaldalix.plugin.union") as DyBrandLoadingView?
    }
}
