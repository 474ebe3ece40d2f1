/*
 * Attaches click listeners that debounce through one global flag, exposes that flag and the
 * interval as View extension properties, and builds left-to-right gradient backgrounds with
 * rounded corners. A click is handled only while ViewExtension.enabled is true. Handling it clears
 * the flag and posts ViewExtension.ENABLE_AGAIN on the clicked view to set the flag back after the
 * interval, so a click on any debounced view blocks all of them until then. setBgStyle builds its
 * drawable through createDrawable, which converts the corner size from dp to px with dip2px. Every
 * function first lets an installed hot patch take over.
 */
package com.android.ttcjpaysdk.base.auth.ktextension

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

// Hot-patch redirect, assigned by Robust at runtime.
private var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * The one-argument form always uses a fixed 500 ms interval, not the value of the interval
 * property. A null receiver gets no listener.
 */
fun View?.setDebouncingOnClickListener(doClick: (View) -> Unit) {
    if (PatchProxy.proxy(arrayOf(this, doClick), null, changeQuickRedirect, true, "4498e44d446cf24489b05fd83f8f6882") != null) {
        return
    }
    val function = ZeusTransformUtils.wrapperContextForParams(doClick, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit
    this?.setDebouncingOnClickListener(function, 500L)
}

fun View?.setDebouncingOnClickListener(doClick: (View) -> Unit, interval: Long) {
    if (PatchProxy.proxy(arrayOf(this, doClick, interval), null, changeQuickRedirect, true, "c53f1df6f023276eddb6c8eb34918b14") != null) {
        return
    }
    val function = ZeusTransformUtils.wrapperContextForParams(doClick, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit
    this?.let { target ->
        target.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            // The listener wraps the callback once more and captures target and interval, so each
            // click invokes the callback with the view the listener was set on, not the view
            // passed to onClick.
            val doClick = ZeusTransformUtils.wrapperContextForParams(function, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit

            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, "5649cea812195d5ad047be5b6413a460") != null) {
                    return
                }
                // Global debounce: clicks are ignored until ENABLE_AGAIN runs after the interval.
                if (ViewExtension.enabled) {
                    ViewExtension.enabled = false
                    // With interval 500, a second click 200 ms after the first, on this or any
                    // other debounced view, finds enabled false and is dropped; a click at 600 ms
                    // is handled.
                    target.postDelayed(ViewExtension.ENABLE_AGAIN, interval)
                    doClick.invoke(target)
                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }
}

/**
 * Reads and writes the shared ViewExtension.interval and ignores the receiver, so setting it
 * through one view changes it for all views; the listeners above take their delay as a parameter
 * and do not read it.
 */
var View?.interval: Long
    get() {
        val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "71e637fbbed184f024205144a72077bf")
        if (result != null) {
            return result.result as Long
        }
        return ViewExtension.interval
    }
    set(value) {
        if (PatchProxy.proxy(arrayOf(this, value), null, changeQuickRedirect, true, "0d355cf2cb221680a73d421552ebe04e") != null) {
            return
        }
        ViewExtension.interval = value
    }

/**
 * For a non-null View reference, the member View.isEnabled takes precedence in Kotlin, so this
 * extension is reached only through a nullable receiver. It reads and writes the shared debounce
 * flag, not the view's own enabled state.
 */
var View?.isEnabled: Boolean
    get() {
        val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, "6ba703117e2d7c11c5a81761fa9d5c3b")
        if (result != null) {
            return result.result as Boolean
        }
        return ViewExtension.enabled
    }
    set(value) {
        if (PatchProxy.proxy(arrayOf(this, (if (value) 1 else 0).toByte()), null, changeQuickRedirect, true, "832d86b22f8883dd66be5fe102d3496a") != null) {
            return
        }
        ViewExtension.enabled = value
    }

fun View?.setBgStyle(
    context: Context?,
    startBgColor: Int,
    endBgColor: Int,
    corner: Int
) {
    if (PatchProxy.proxy(arrayOf(this, context, startBgColor, endBgColor, corner), null, changeQuickRedirect, true, "683398dd19ac92e429bbef3ba47b10a6") != null) {
        return
    }
    val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
    if (this != null && wrappedContext != null) {
        val gradientDrawable = wrappedContext.createDrawable(startBgColor, endBgColor, corner)
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(ZeusTransformUtils.preCheckCast(gradientDrawable, Drawable::class.java, "jaldalix.plugin.union") as Drawable)
        } else background = ZeusTransformUtils.preCheckCast(gradientDrawable, Drawable::class.java, "jaldalix.plugin.union") as Drawable
    }
}

fun Context?.createDrawable(
    start: Int,
    end: Int,
    corner: Int
): GradientDrawable {
    val result = PatchProxy.proxy(arrayOf(this, start, end, corner), null, changeQuickRedirect, true, "37bd85786efd3ce93c9c3b7c2026e69f")
    if (result != null) {
        return result.result as GradientDrawable
    }
    val context = ZeusTransformUtils.wrapperContextForParams(this, Context::class.java, "jaldalix.plugin.union") as Context?
    val radius = corner.toFloat().dip2px(context).toFloat()
    return GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(start, end)
    ).apply { cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius) }
}
