/*
 * Builds a debug page that fills a fixed layout with identifiers and version strings for the app,
 * the SDK and the device, and lets the user copy a value by long-pressing its row.
 * onPageViewCreated reads each value from UnionManager, the core data service, the package manager
 * or Build, and writes it into a TextView found through findCachedViewById. findCachedViewById
 * keeps those lookups in viewCache until onDestroyView calls clearViewCache. The same fragment is
 * the long-click listener on the row layouts, and onLongClick copies a row's value text to the
 * clipboard. Most methods first offer the call to PatchProxy.proxy and return early when that
 * yields a non-null result.
 */
package fennovio.optional.union

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.android.ClipboardCompat
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import java.util.HashMap

/**
 * Implementing OnLongClickListener lets this one instance serve as the listener for every row
 * layout wired up in onPageViewCreated, so onLongClick must work out the row from the view it is
 * given.
 */
class DebugPanelFragment : BaseActionBarFragment(), View.OnLongClickListener {
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs only once the root view exists, because findCachedViewById returns null without one.
     * Each value passes through preCheckCast before the cast. The bddid hash row shows
     * HashUtil.longHashCode of the same did as a decimal string. The SDK version row shows only
     * the first element of getSdkVersion(), and the app version row shows the result of
     * canGoBack().
     */
    public override fun onPageViewCreated(view: View) {
        // When PatchProxy.proxy returns non-null, the method stops here: no text is set and no
        // long-click listener is attached.
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "e617fdb266389af2afa27dd8aeb59018") != null) {
            return
        }
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_app_id, "id", "tv_app_id")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getUnionConfig().appId, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_package_name, "id", "tv_package_name")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context).getPackageName(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_bddid, "id", "tv_bddid")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getDid(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_bddid_hash, "id", "tv_bddid_hash")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(HashUtil.longHashCode(UnionManager.getInstance().getDid()).toString(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_sdk_version, "id", "tv_sdk_version")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getSdkVersion().first, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_plugin_version, "id", "tv_plugin_version")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService::class.java), ICoreDataService::class.java, "jaldalix.plugin.union") as ICoreDataService).getAllPluginVersion().toString(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_app_version, "id", "tv_app_version")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(canGoBack(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_sdk_open_id, "id", "tv_sdk_open_id")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getSdkOpenId(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_uid, "id", "tv_uid")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(UnionManager.getInstance().getUid().toString(), java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_channel, "id", "tv_channel")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast("bsdk", java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.tv_hostabi, "id", "tv_hostabi")), TextView::class.java, "jaldalix.plugin.union") as TextView).setText(ZeusTransformUtils.preCheckCast(Build.CPU_ABI, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_appid, "id", "layout_appid")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_bddid, "id", "layout_bddid")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_bddid_hash, "id", "layout_bddid_hash")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_pkgname, "id", "layout_pkgname")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_plugin_version, "id", "layout_plugin_version")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_sdk_open_id, "id", "layout_sdk_open_id")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_sdk_version, "id", "layout_sdk_version")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_uid, "id", "layout_uid")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_hostabi, "id", "layout_hostabi")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
        (ZeusTransformUtils.preCheckCast(findCachedViewById(ZeusTransformUtils.mapRes(R.id.layout_channel, "id", "layout_channel")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout).setOnLongClickListener(ZeusTransformUtils.preCheckCast(this, View.OnLongClickListener::class.java, "jaldalix.plugin.union") as View.OnLongClickListener)
    }

    // Returns the host app's "versionName_versionCode", or "" if it cannot be read.
    public fun canGoBack(): String {
        // Under a redirect the proxy's result is cast to String and returned without reading the
        // package manager.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d67f90697d863bfb40077073a630c944")
        if (proxy != null) {
            return proxy.result as String
        }
        val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        var versionName = ""
        // With no context, nothing is read and the empty string is returned.
        if (context != null) {
            try {
                // Flags 0 asks only for the basic PackageInfo, which already carries versionName
                // and versionCode.
                val packageInfo: PackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                // Example: versionName 2.1.0 and versionCode 210 give "2.1.0_210".
                versionName = packageInfo.versionName + "_" + packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package only logs the trace; versionName keeps its empty value, so
                // callers get "" just as with no context.
                e.printStackTrace()
            }
        }
        return versionName
    }

    public override fun onDestroyView() {
        // If redirected, neither the super call nor the cache clearing runs, so stale cached views
        // would stay in viewCache.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "39a931f17a4cb7eaa3ec27dcf2f17de6") != null) {
            return
        }
        // The super call runs before the cache is cleared. Views cached by findCachedViewById belong to
        // the hierarchy being destroyed, and clearing them makes the next view creation look them
        // up again in the new root.
        super.onDestroyView()
        clearViewCache()
    }

    public override fun getLayoutId(): Int {
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "48a342b310e0d7f0f9e3c8be2af753d9")
        if (proxy != null) {
            return proxy.result as Int
        }
        // The layout id is passed through mapRes with its type and name, the same way every view
        // id in this class is resolved. The base class therefore receives the mapped id rather
        // than R.layout directly.
        return ZeusTransformUtils.mapRes(R.layout.union_drawer_layout_debug_panel, "layout", "union_drawer_layout_debug_panel")
    }

    /**
     * Returns null and, unlike most methods here, is not routed through PatchProxy.
     */
    public override fun getPageName(): String? {
        return null
    }

    /**
     * Returns a constant label and reads no fragment arguments or state.
     */
    public override fun readArguments(): String {
        return "Debug Panel"
    }

    // Copies the value text (second child) of a long-pressed row to the clipboard.
    public override fun onLongClick(v: View?): Boolean {
        // Under a redirect the proxy decides whether the long-press is consumed; nothing is copied
        // here.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, "eeeb4ebde8e56b32f5bba87151726171")
        if (proxy != null) {
            return proxy.result as Boolean
        }
        // The context comes from the pressed view, so it is null when v is null.
        val context = if (v != null) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? else null
        // A row counts only if it is a ViewGroup with exactly two children. Any other shape falls
        // through to the final return false.
        if (ZeusTransformUtils.instanceOf(v, ViewGroup::class.java) && (ZeusTransformUtils.preCheckCast(v, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup).getChildCount() == 2) {
            // The child at index 1 is taken as the value; the child at index 0 is never read.
            val childAt = (ZeusTransformUtils.preCheckCast(v, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup).getChildAt(1)
            // If the value child is not a TextView, the press is left unhandled.
            if (ZeusTransformUtils.instanceOf(childAt, TextView::class.java)) {
                val text: String = (ZeusTransformUtils.preCheckCast(childAt, TextView::class.java, "jaldalix.plugin.union") as TextView).getText().toString()
                // A RuntimeException thrown while copying or showing the toast is caught and
                // turned into false. The long-press is then reported as unhandled instead of
                // crashing.
                return try {
                    // A null context or an empty value copies nothing, shows no toast and leaves the
                    // long-press unhandled.
                    if (context != null && !StringUtils.isEmpty(text)) {
                        // The pressed row's full text, as shown on screen, is what gets copied.
                        ClipboardCompat.setText(context, ZeusTransformUtils.preCheckCast("", java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence, ZeusTransformUtils.preCheckCast(text, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
                        // A short toast confirms the copy. Returning true consumes the long-press,
                        // so the view does not go on to treat it as a normal click.
                        Toast.makeText(context, ZeusTransformUtils.preCheckCast("已复制到粘贴板", java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence, Toast.LENGTH_SHORT).show()
                        true
                    } else {
                        false
                    }
                } catch (e: RuntimeException) {
                    false
                }
            }
        }
        // Reached for a null view, a non-ViewGroup, a child count other than two, or a value child
        // that is not a TextView.
        return false
    }

    /**
     * This cache is created lazily by findCachedViewById and emptied, not nulled, when the view is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    public override fun clearViewCache() {
        // When redirected, the cache is left untouched.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "0aa186017b85e91d57ba8a995015bfa6") != null) {
            return
        }
        // Reading the field once into a local lets the null check and the clear act on the same
        // reference. A null cache means no lookup has happened yet, so there is nothing to clear.
        val viewMap = viewCache
        if (viewMap != null) {
            // The map is kept and emptied, so the next findCachedViewById reuses it instead of
            // allocating a new one.
            viewMap.clear()
        }
    }

    // Looks a view up in the fragment's root view, caching it by id.
    public override fun findCachedViewById(id: Int): View? {
        // Under a redirect the proxy's result is returned as the view, and the cache is neither
        // created nor filled.
        val proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, "f57af100717b3d51d7abbd78ba725b82")
        if (proxy != null) {
            return proxy.result as View?
        }
        // The map is created on the first lookup, so clearViewCache before any lookup finds it
        // null and does nothing.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cache hit returns without touching the view tree. Example: after onDestroyView empties
        // the map, the next lookup of R.id.tv_uid misses, searches the new root and stores the
        // result.
        var view = ZeusTransformUtils.preCheckCast(viewCache!!.get(id), View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            // With no root view, before creation or after destruction, null is returned and
            // nothing is stored.
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            // A null from findViewById is stored too. Because get also returns null for that
            // entry, the next call treats it as a miss and searches again.
            viewCache!!.put(id, view)
        }
        // The returned view is whatever the cache or the root held for this id and may be null.
        // Callers such as onPageViewCreated cast it straight to TextView or LinearLayout, so they
        // rely on the id existing in the current layout.
        return view
    }
}
