/*
 * Drives a simple screen with a title, a hidden back button and a loading area. The constructor
 * finds the four views. init sizes the root view, wraps the loading layout in a
 * CJPayNewLoadingWrapper, hides the back button and sets the title from a string resource.
 * showLoading and hideLoading then switch the loading area's visibility.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PreBioGuideWrapper constructor(view: View) : BaseWrapper(view) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * All four views are found in init and cast to non-null types, so the layout must provide
     * every id.
     */
    private val backView: ImageView
    private val loadingLayout: View
    private val loadingView: View
    private val tvTitle: TextView

    init {
        tvTitle = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        backView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        loadingLayout = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout"))
        loadingView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view"))
    }

    /**
     * The height is applied first through setHeightInPx, so the 520 rule there applies here too.
     * The CJPayNewLoadingWrapper instance is created but not kept.
     */
    fun init(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, changeQuickRedirect, false, "de6a04d22debb1e0809e4aab1568c38b") != null) {
            return
        }
        setHeightInPx(height)
        CJPayNewLoadingWrapper(loadingLayout)
        backView.setVisibility(View.GONE)
        tvTitle.setText(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(
                ZeusTransformUtils.mapRes(R.string.cj_pay_dy_pay, "string", "cj_pay_dy_pay")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
    }

    /**
     * The argument is read as dp even though the method name says pixels: it goes through dipToPX.
     * For example, 400 sets the height to dipToPX(400). A null rootView or layoutParams leaves
     * everything unchanged.
     */
    fun setHeightInPx(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, changeQuickRedirect, false, "1c2b03f7d4c718f100e46ded4fcbee8a") != null) {
            return
        }
        // A height of 520 leaves the root view's height unchanged.
        rootView?.takeIf { height != 520 }?.apply {
            layoutParams?.apply {
                this.height = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@PreBioGuideWrapper.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, height.toFloat())
            }
        }
    }

    /**
     * Both the outer loading layout and the inner loading view are made visible.
     */
    fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ef50f3592847274781e8356d1a3b4c0f") != null) {
            return
        }
        loadingLayout.setVisibility(View.VISIBLE)
        loadingView.setVisibility(View.VISIBLE)
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "e3735e103763af6df2c9a9d1c1816e2b") != null) {
            return
        }
        // Setting the outer layout to GONE hides the whole loading area, along with the views it
        // contains.
        loadingLayout.setVisibility(View.GONE)
        loadingView.setVisibility(View.VISIBLE)
    }
}
