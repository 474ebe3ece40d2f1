/*
 * Opens GalleryViewPagerActivity on a list of URIs at a given position; context and list pass
 * through ZeusTransformUtils under the "jaldalix.plugin.union" key before the Intent is built and
 * started.
 */
package fennovio.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class GalleryLauncher {
    @Suppress("UNCHECKED_CAST")
    fun openGallery(context: Context, list: List<Uri>, index: Int) {
        // An installed Robust patch handles the call instead
        if (PatchProxy.proxy(arrayOf<Any?>(context, list, index), this, changeQuickRedirect, false,
                "c8049a11df78221bdc2254485fa8bdb3") != null) {
            return
        }
        // The wrapped context builds the Intent and also starts the activity.
        val pluginContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java,
            "jaldalix.plugin.union") as Context
        val pluginList = ZeusTransformUtils.wrapperContextForParams(list, List::class.java,
            "jaldalix.plugin.union") as List<*>
        val galleryIntent = Intent(pluginContext, GalleryViewPagerActivity::class.java).apply {
            // putParcelableArrayListExtra accepts only an ArrayList, so the list is copied into
            // one.
            putParcelableArrayListExtra("data",
                ArrayList(ZeusTransformUtils.preCheckCast(pluginList, Collection::class.java,
                    "jaldalix.plugin.union") as Collection<Uri>))
            putExtra("index", index)
        }
        // Starting goes through ZeusTransformUtils with the same key.
        ZeusTransformUtils.startActivity(pluginContext, galleryIntent, "jaldalix.plugin.union")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
