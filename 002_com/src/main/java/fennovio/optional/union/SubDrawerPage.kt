/*
 * Base fragment for drawer pages that reports show and exit events with time on screen, and
 * registers each page with its DrawerActivity. onPageCreated reads the title, title image and type
 * from its bundle. onResume reports the show, stamps startTime and pushes the page onto the
 * activity's pageStack and fragmentStack; onPause reports the exit with the elapsed time.
 * onDestroy pops both stacks and restarts the timer of the page now on top, while a newly pushed
 * page ends the timer of the page it covers.
 */
package fennovio.optional.union

import android.os.Bundle
import android.view.View

import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.HashMap

abstract class SubDrawerPage : BasePageFragment() {
    var pageType: Int? = null
    var pageTitle: String? = null
    var pageTitleImg: String? = null
    var dismissCallback: DismissCallback? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value,
                DismissCallback::class.java,
                "jaldalix.plugin.union"
            ) as DismissCallback?
        }
    /**
     * Holds the wall-clock milliseconds of the last reported show; 0 means no show is open, and
     * canGoForward sets it back to 0 after reporting an exit.
     */
    var startTime: Long = 0
    /**
     * canGoBack does nothing while this is false.
     */
    var pushedToStack = false
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns the "page_enter_from" argument, or "unknown" when there are no arguments or the
     * value is missing or null.
     */
    private fun readArguments(): String {
        val bundle =
            arguments ?: return "unknown"
        val string = bundle.getString("page_enter_from", "unknown")
        return string ?: "unknown"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
        reportPageEnter()
        attachToDrawer()
    }

    /**
     * A page whose getPageName is null or empty is never reported and never starts a timer.
     */
    private fun reportPageEnter() {
        val pageName = getPageName()
        val sequence = ZeusTransformUtils.preCheckCast(
            pageName,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        if (!(sequence == null || sequence.length == 0)) {
            // startTime is set before the report so that canGoForward can later work out how long
            // the page was shown.
            startTime = System.currentTimeMillis()
            DrawerEventReporter.reportPageShow(pageName!!, readArguments())
        }
    }

    /**
     * Runs only for pages with a dismissCallback hosted in a DrawerActivity. pushedToStack records
     * this, so a later resume does not push the page again and canGoBack undoes only what was done
     * here.
     */
    private fun attachToDrawer() {
        val callback = dismissCallback
        if (callback != null && !pushedToStack) {
            val fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            if (fragmentActivity != null && ZeusTransformUtils.instanceOf(
                    fragmentActivity,
                    DrawerActivity::class.java
                )
            ) {
                pushedToStack = true
                (ZeusTransformUtils.preCheckCast(
                    fragmentActivity,
                    DrawerActivity::class.java,
                    "jaldalix.plugin.union"
                ) as DrawerActivity).pageStack.push(DismissCallbackWrapper(callback, this))

                // If the page being covered is a SubDrawerPage, its exit is reported now with its
                // time so far and its startTime becomes 0, so its own later onPause reports
                // nothing. Example: A is on top and B resumes; A's exit is reported, then B is
                // pushed above A.
                if (!(ZeusTransformUtils.preCheckCast(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity).fragmentStack, Collection::class.java, "jaldalix.plugin.union"
                    ) as Collection<*>).isEmpty()
                    && ZeusTransformUtils.instanceOf(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity)
                            .fragmentStack.peek(), SubDrawerPage::class.java
                    )
                ) {
                    (ZeusTransformUtils.preCheckCast(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity).fragmentStack.peek(), SubDrawerPage::class.java, "jaldalix.plugin.union"
                    ) as SubDrawerPage?)!!.canGoForward()
                }
                (ZeusTransformUtils.preCheckCast(
                    fragmentActivity,
                    DrawerActivity::class.java,
                    "jaldalix.plugin.union"
                ) as DrawerActivity).fragmentStack
                    .push(this)
            }
        }
    }

    /**
     * Undoes attachToDrawer when the page is destroyed. It removes the top entry of each stack
     * rather than searching for this page, so the two stacks stay paired while pages close in the
     * reverse order they opened.
     */
    private fun canGoBack() {
        if (!pushedToStack) {
            return
        }
        val fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        if (fragmentActivity != null && ZeusTransformUtils.instanceOf(
                fragmentActivity,
                DrawerActivity::class.java
            )
        ) {
            // An empty pageStack is skipped, because ArrayDeque.pop throws on an empty deque.
            if (!(ZeusTransformUtils.preCheckCast(
                    (ZeusTransformUtils.preCheckCast(
                        fragmentActivity,
                        DrawerActivity::class.java,
                        "jaldalix.plugin.union"
                    ) as DrawerActivity).pageStack, Collection::class.java, "jaldalix.plugin.union"
                ) as Collection<*>).isEmpty()
            ) {
                (ZeusTransformUtils.preCheckCast(
                    fragmentActivity,
                    DrawerActivity::class.java,
                    "jaldalix.plugin.union"
                ) as DrawerActivity).pageStack.pop()
            }
            // The fragmentStack pop runs only while this page is still on it, since
            // popAllFragments may already have emptied the stack.
            if (!(ZeusTransformUtils.preCheckCast(
                    (ZeusTransformUtils.preCheckCast(
                        fragmentActivity,
                        DrawerActivity::class.java,
                        "jaldalix.plugin.union"
                    ) as DrawerActivity).fragmentStack, Collection::class.java, "jaldalix.plugin.union"
                ) as Collection<*>).isEmpty()
                && (ZeusTransformUtils.preCheckCast(
                    fragmentActivity,
                    DrawerActivity::class.java,
                    "jaldalix.plugin.union"
                ) as DrawerActivity)
                    .fragmentStack.contains(this)
            ) {
                (ZeusTransformUtils.preCheckCast(
                    fragmentActivity,
                    DrawerActivity::class.java,
                    "jaldalix.plugin.union"
                ) as DrawerActivity).fragmentStack.pop()
                // The page uncovered by the pop, if it is a SubDrawerPage, reports a new show and
                // restarts its timer. Example: with A then B on the stack, B is destroyed, B is
                // popped and A's reportPageEnter runs.
                if (!(ZeusTransformUtils.preCheckCast(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity).fragmentStack, Collection::class.java, "jaldalix.plugin.union"
                    ) as Collection<*>)
                        .isEmpty()
                    && ZeusTransformUtils.instanceOf(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity)
                            .fragmentStack.peek(), SubDrawerPage::class.java
                    )
                ) {
                    (ZeusTransformUtils.preCheckCast(
                        (ZeusTransformUtils.preCheckCast(
                            fragmentActivity,
                            DrawerActivity::class.java,
                            "jaldalix.plugin.union"
                        ) as DrawerActivity).fragmentStack.peek(), SubDrawerPage::class.java, "jaldalix.plugin.union"
                    ) as SubDrawerPage?)!!.reportPageEnter()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        canGoForward()
    }

    /**
     * Reports the exit only while a timer is open. With startTime 1000 and now 4000 it reports
     * 3000 ms and resets startTime, so a second call reports nothing.
     */
    private fun canGoForward() {
        val pageName = getPageName()
        val sequence = ZeusTransformUtils.preCheckCast(
            pageName,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        if (!(sequence == null || sequence.length == 0)) {
            val currentTimeMillis = System.currentTimeMillis() - startTime
            // A difference that is not positive, as when the wall clock moved back, skips the
            // report and leaves startTime as it was.
            if (startTime > 0 && currentTimeMillis > 0) {
                DrawerEventReporter.reportPageExit(
                    pageName!!,
                    readArguments(),
                    currentTimeMillis
                )
                startTime = 0
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        canGoBack()
    }

    override fun onPageCreated(bundle: Bundle?) {
        pageTitle = if (bundle != null) bundle.getString("page_title") else null
        pageTitleImg = if (bundle != null) bundle.getString("page_title_img") else null
        // This is null only when there is no bundle; a bundle without "page_type" gives 0, because
        // Bundle.getInt defaults to 0.
        pageType = if (bundle != null) bundle.getInt("page_type") else null
    }

    /**
     * A null result is stored but read back as a miss, so an absent id is searched again. With no
     * view yet, null is returned and nothing is cached.
     */
    override fun findCachedViewById(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findViewById: View? =
            ZeusTransformUtils.preCheckCast(viewCache!![i], View::class.java, "jaldalix.plugin.union") as View?
        if (findViewById == null) {
            val view = view ?: return null
            findViewById = view.findViewById(i)
            viewCache!![i] = findViewById
        }
        return findViewById
    }

    abstract fun getPageName(): String?
    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * This is the action DrawerActivity.onBackPressed runs for the page on top of pageStack.
     */
    interface DismissCallback {
        fun onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied along with the view so that lookups never return views of a
        // destroyed hierarchy.
        clearViewCache()
    }

    /**
     * Pairs a callback with its page for pageStack. attachToDrawer only builds it with a non-null
     * callback, which onDismiss relies on.
     */
    class DismissCallbackWrapper(callback: DismissCallback?, page: SubDrawerPage) :
        DismissCallback {
        private val callback: DismissCallback?
        private val page: SubDrawerPage = page
        override fun onDismiss() {
            callback!!.onDismiss()
        }

        init {
            // The callback passes through ZeusTransformUtils.wrapperContextForParams before it is
            // stored, like values given to the dismissCallback setter.
            this.callback = ZeusTransformUtils.wrapperContextForParams(
                callback,
                DismissCallback::class.java,
                "jaldalix.plugin.union"
            ) as DismissCallback?
        }
    }
}
