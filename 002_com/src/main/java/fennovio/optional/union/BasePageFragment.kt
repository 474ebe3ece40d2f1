/*
 * Base page fragment that reads its page uri and orientation from the arguments in onCreate and
 * then hands the arguments to onPageCreated. After the framework creates the view, it calls
 * onPageViewCreated, so subclasses have two hooks in a fixed order. Orientation queries go through
 * ScreenOrientation. The class also offers a per-id view cache, cleared in onDestroyView, and a
 * 300 ms double-click guard.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.volcengine.zeus.transform.ZeusTransformUtils

abstract class BasePageFragment : NavigationFragment() ,Toggleable{

	/**
	 * Replaces the orientation read from the arguments. Call it after onCreate, or readArguments
	 * will overwrite the value.
	 */
	public fun setOrientation2(orientation: Int) {
        this.orientation = orientation
    }

    public fun getOrientation():Int{
        return orientation;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container; the fragment framework adds the returned view.
        return ZeusTransformUtils.inflate(inflater, this.getLayoutId(), container, false, "jaldalix.plugin.union")
    }

    abstract fun getLayoutId(): Int

    abstract fun onPageCreated(savedInstanceState: Bundle?)

    abstract fun onPageViewCreated(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageViewCreated(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    open fun isPortraitOnly(): Boolean {
        return ScreenOrientation.isPortraitMode(orientation)
    }

    val isLandscape: Boolean
        get() = ScreenOrientation.isLandscapeMode(orientation)

    fun resolveCurrentPage(): Int = orientation

    // The cutout sits beside the drawer only in landscape.
    open fun shouldSkipCutoutPadding(): Boolean = !isLandscape

    open fun isLandscapeOnly(): Boolean {
        return ScreenOrientation.isLandscapeMode(orientation)
    }

    private fun readArguments() {
        pageUri = getArguments()?.getString("page_uri", null)
        // Null arguments give 2. Arguments without the key give 0, the Bundle default for getInt.
        orientation = getArguments()?.getInt("orientation") ?: 2
        // Runs during onCreate, before any view exists, and may receive null.
        onPageCreated(getArguments())
    }

    public fun getPageUri(): String? {
        return pageUri
    }

    // Looks up a view of the page once and caches it by id
    open fun findCachedViewById(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap<Int, View?>()
        }
        var view = ZeusTransformUtils.preCheckCast(this.viewCache!![id], View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            view = this.getView()
            if (view == null) {
                return null
            }
            view = view.findViewById<View>(id)
            this.viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        this.viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // True when called again within 300 ms of the last accepted click
    open fun isFastClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first call is always accepted. Example: accepted at
        // 1000, then a call at 1200 returns true without moving the time, and a call at 1300 is
        // accepted.
        if (this.lastClickTime < 0L || currentTimeMillis - this.lastClickTime >= 300L) {
            this.lastClickTime = currentTimeMillis
            return false
        }
        return true
    }

    private var lastClickTime: Long = 0
    private var pageUri: String? = null
    private var viewCache: HashMap<Int, View?>? = null

	 private var orientation = 2
    /**
     * Always false for every page.
     */
    override val isEnabled:Boolean
     get(){
         return false
     }

}
