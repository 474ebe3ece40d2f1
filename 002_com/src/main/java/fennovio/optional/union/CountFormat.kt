/*
 * Turns a count into a short display string. The static format passes each call to one shared
 * CountFormatImpl, and each of the two levels first lets a Robust PatchProxy hook supply the
 * result instead.
 */
package fennovio.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CountFormat {
    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
        @JvmField
        val INSTANCE: CountFormatImpl = CountFormatImpl()
        @JvmStatic
        fun format(count: Int): String? {
            val proxy = PatchProxy.proxy(arrayOf(count), null, changeRedirect, true, "597bc216b90d97efd5388644a2d81977")
            // A non-null proxy result means a patch handled the call; otherwise the shared
            // INSTANCE does the formatting.
            return if (proxy != null) proxy.result as String? else INSTANCE.format(count)
        }
    }

    class CountFormatImpl {
        companion object {
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null
        }

        // Counts of ten thousand and more are shown with one decimal and a "w" suffix.
        fun format(count: Int): String? {
            val proxy = PatchProxy.proxy(arrayOf(count), this, changeRedirect, false, "29faaa87bccc24c4e77586e73e3a4edd")
            if (proxy != null) {
                return proxy.result as String?
            }
            // Zero and negative counts both give "0", and 9999 stays "9999".
            return if (count <= 0) {
                "0"
            } else if (count < 10000) {
                count.toString()
            } else {
                // Example: 12345 / 10000.0f is 1.2345, which prints as "1.2w"; 15000 gives "1.5w".
                String.format("%.1f", count / 10000.0f) + "w"
            }
        }
    }
}
