/*
 * Supplies the starting value for DownloadService's lazily created task cap. Invoking the object
 * returns a new AtomicInteger set to 5, unless PatchProxy yields a replacement.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.atomic.AtomicInteger

internal object MaxTaskCountInitializer : () -> AtomicInteger {
    fun createMaxTaskCount(): AtomicInteger {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            "e80a1d5a3833702ad3a3cbe7dd67b759")
        if (result != null) return result.result as AtomicInteger
        val maxTaskCount = run {
            AtomicInteger(5)
        }
        return maxTaskCount
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * invoke and createMaxTaskCount both consult PatchProxy, so a patch on either one can
     * substitute the returned counter.
     */
    override fun invoke(): AtomicInteger {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            "e80a1d5a3833702ad3a3cbe7dd67b759")
        if (result != null) return result.result as AtomicInteger
        return createMaxTaskCount()
    }
}
