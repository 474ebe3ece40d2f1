/*
 * Base dialog that inflates a subclass's layout and sizes its window to the display width minus
 * one margin on each side. The window is centred, its height wraps the content, and it sits over a
 * dimmed background. Subclasses supply getLayoutId and may override getHorizontalMargin. All
 * window setup happens in onCreate, after setContentView.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * The context passes through ZeusTransformUtils.wrapperContextForParams, and the CustomDialog
 * style id through mapRes, before LifecycleDialog receives them.
 */
abstract class AutoWidthDialog(context: Context)
    : LifecycleDialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java,"jaldalix.plugin.union") as Context, ZeusTransformUtils.mapRes(R.style.CustomDialog,"style","CustomDialog")) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun getLayoutId(): Int

    /**
     * 水平 margin，对话框宽度为屏幕宽度减去两侧的 margin。
     */
    open fun getHorizontalMargin(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null proxy result makes onCreate return at once, skipping super.onCreate, the
        // content view and all window setup.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "845ece53b96afd9d8340f0e335af4e4c") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val point = Point()
        window?.windowManager?.defaultDisplay?.getSize(point)
        val layoutParams = WindowManager.LayoutParams().apply {
            gravity = Gravity.CENTER
            // For example, a 1080-pixel-wide display with a margin of 48 gives a width of 1080 -
            // 96 = 984.
            width = point.x - getHorizontalMargin() * 2
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            dimAmount = 0.6f
        }
        // A fresh LayoutParams is assigned here, so any attribute not set above takes the
        // LayoutParams default rather than keeping its earlier value.
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(ZeusTransformUtils.preCheckCast(ColorDrawable(Color.TRANSPARENT), Drawable::class.java,"jaldalix.plugin.union") as Drawable)
        // FLAG_DIM_BEHIND is what makes the dimAmount of 0.6 take effect.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(true)
    }
}
