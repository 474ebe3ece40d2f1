/*
 * These convert between dp and pixels using the context's display density; a null context,
 * resources or metrics yields 0.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.content.Context

fun Float.dip2px(context: Context?): Int {
    val scale = context?.resources?.displayMetrics?.density ?: return 0
    // Adding 0.5 before truncating rounds the value, so 10 dp at density 2.75 gives 27.5 + 0.5 =
    // 28.
    return (this * scale + 0.5f).toInt()
}

fun Float.dip2pxF(context: Context?): Float {
    val scale = context?.resources?.displayMetrics?.density ?: return 0F
    return this * scale + 0.5f
}

fun Float.px2dip(context: Context?): Int {
    val scale = context?.resources?.displayMetrics?.density ?: return 0
    return (this / scale + 0.5f).toInt()
}
