/*
 * Base activity for a drawer that shares two stacks with SubDrawerPage. pageStack holds the
 * dismiss callbacks of open pages and fragmentStack holds the pages themselves; a page is pushed
 * onto both when it resumes and popped from both when it is destroyed. A back press dismisses the
 * page on top of pageStack, or calls the subclass's closeDrawer when no page is open.
 * popAllFragments empties fragmentStack through each fragment's manager, and findViewCached keeps
 * view lookups until clearViewCache runs.
 */
package fennovio.optional.union

import android.util.Log
import android.view.View

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment

import java.util.ArrayDeque
import java.util.Deque
import java.util.HashMap

abstract class DrawerActivity : GeneratePluginAppCompatActivity() {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * This is the same package name that every ZeusTransformUtils call in these files passes.
     */
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    /**
     * Any deque assigned later passes through ZeusTransformUtils.wrapperContextForParams before it
     * is stored.
     */
    var pageStack: Deque<SubDrawerPage.DismissCallback> = ZeusTransformUtils.preCheckCast(
        ArrayDeque<SubDrawerPage.DismissCallback>(),
        Deque::class.java,
        "jaldalix.plugin.union"
    ) as Deque<SubDrawerPage.DismissCallback>
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value,
                Deque::class.java,
                "jaldalix.plugin.union"
            ) as Deque<SubDrawerPage.DismissCallback>
        }
    var fragmentStack: Deque<Fragment> = ZeusTransformUtils.preCheckCast(
        ArrayDeque<Fragment>(),
        Deque::class.java,
        "jaldalix.plugin.union"
    ) as Deque<Fragment>
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(
                value,
                Deque::class.java,
                "jaldalix.plugin.union"
            ) as Deque<Fragment>
        }

    override fun onBackPressed() {
        // The top entry is peeked, not popped; it leaves pageStack only when its page is destroyed
        // and SubDrawerPage.canGoBack runs. So onDismiss here must lead to that page closing, or
        // later back presses keep dismissing the same entry.
        if (!(ZeusTransformUtils.preCheckCast(
                pageStack,
                Collection::class.java,
                "jaldalix.plugin.union"
            ) as Collection<*>).isEmpty()
        ) {
            (ZeusTransformUtils.preCheckCast(
                pageStack.peek(),
                SubDrawerPage.DismissCallback::class.java,
                "jaldalix.plugin.union"
            ) as SubDrawerPage.DismissCallback?)!!.onDismiss()
        } else {
            closeDrawer()
        }
    }

    /**
     * Each pass pops one entry before it calls that fragment's manager, so an exception cannot
     * stall the loop. A fragment with no manager is dropped without a back-stack pop.
     */
    fun popAllFragments() {
        while (!(ZeusTransformUtils.preCheckCast(
                fragmentStack,
                Collection::class.java,
                "jaldalix.plugin.union"
            ) as Collection<*>).isEmpty()
        ) {
            try {
                val managerForParams = (ZeusTransformUtils.preCheckCast(
                    fragmentStack.pop(),
                    Fragment::class.java,
                    "jaldalix.plugin.union"
                ) as Fragment).getFragmentManager()
                if (managerForParams != null) {
                    managerForParams.popBackStack()
                }
            } catch (e: Throwable) {
                // popBackStack can throw IllegalStateException once the activity state is saved;
                // the error is only logged and the remaining fragments are still popped.
                Log.d(TAG, "Fragment state loss.", e)
            }
        }
    }

    abstract fun closeDrawer()

    open fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findViewById: View? = ZeusTransformUtils.preCheckCast(
            viewCache!![i],
            View::class.java,
            "jaldalix.plugin.union"
        ) as View?
        if (findViewById == null) {
            findViewById = findViewById(i)
            viewCache!![i] = findViewById
        }
        return findViewById
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        private const val TAG = "DrawerActivity"
    }
}
