/*
 * Drawer placeholder page that shows either a loading state or an empty state, chosen by a boolean
 * in its arguments, and caches view lookups for as long as its view lives.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View

import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import java.util.HashMap

class DrawerEmptyFragment : BaseActionBarFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun getTitleIconRes(): Int {
        // pageType 2 picks the gift title icon and 1 the notice icon; any other value, null
        // included, returns 0, which Android treats as no resource.
        return if (pageType != null && pageType == 2) ZeusTransformUtils.mapRes(
            R.drawable.union_drawer_icon_gift_title,
            "drawable",
            "union_drawer_icon_gift_title"
        ) else if (pageType != null && pageType == 1) ZeusTransformUtils.mapRes(
            R.drawable.union_drawer_icon_notice_title,
            "drawable",
            "union_drawer_icon_notice_title"
        ) else 0
    }

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(
            R.layout.union_drwer_layout_loading_empty,
            "layout",
            "union_drwer_layout_loading_empty"
        )
    }

    override fun onPageCreated(bundle: Bundle?) {}
    override fun onPageViewCreated(view: View) {
        super.onPageViewCreated(view)
        val bundle = arguments
        // Missing arguments and a missing SHOW_ERROR_KEY both read as false, so the page shows
        // loading.
        if (bundle != null && bundle.getBoolean(SHOW_ERROR_KEY)) {
            showEmpty()
        } else {
            showLoading()
        }
    }

    override fun getPageName(): String? {
        return null
    }

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var found: View? =
            ZeusTransformUtils.preCheckCast(viewCache!![id], View::class.java, "jaldalix.plugin.union") as View?
        if (found == null) {
            // Before the view exists, or after it is destroyed, this returns null without caching
            // anything; a null lookup result is cached but read back as a miss and retried.
            val view = view ?: return null
            found = view.findViewById(id)
            viewCache!![id] = found
        }
        return found
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from the destroyed hierarchy from being returned once the view
        // is recreated.
        clearViewCache()
    }

    companion object {
        const val SHOW_ERROR_KEY = "show_error"
    }
}
