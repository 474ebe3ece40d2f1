/*
 * Mirrors the filter drawer's expanded state onto the button view it was built with. When the
 * drawer reports opening or closing, the button's text and image children are set selected or
 * unselected together.
 */
package fennovio.optional.union

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

class ScreenSelectionBinder(private val view: View) : ScreenTabDrawer.VisibilityListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onExpandedChanged(expand: Boolean) {
        val patchRet = PatchProxy.proxy(
            arrayOf<Any>((if (expand) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            "4d0cc9b202259be14c68242292c40d79"
        )

        patchRet?.let {
            return
        }

        // The children are looked up again on each call. The Boolean reaches PatchProxy as byte 1
        // or 0.
        if (expand) {
            view.findViewById<TextView>(R.id.screen_text).isSelected = true
            view.findViewById<ImageView>(R.id.screen_img).isSelected = true
        } else {
            view.findViewById<TextView>(R.id.screen_text).isSelected = false
            view.findViewById<ImageView>(R.id.screen_img).isSelected = false
        }
    }
}
