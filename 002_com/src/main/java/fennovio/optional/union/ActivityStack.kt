/*
 * Keeps a process-wide, lazily created stack of activities plus one shared ReadyCallback, held in
 * companion and instance state. Activities enter through push and leave through pop, which
 * finishes an activity that is still running; clear finishes every tracked activity at once and
 * drops the callback. Each public method first calls PatchProxy.proxy and, on a non-null result,
 * returns that result or exits without running its own body.
 */
package fennovio.optional.union

import android.app.Activity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.Stack

class ActivityStack private constructor() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Shared by every caller; set by setCallback, read by getCallback, and reset to null only
         * by clear.
         */
        private var callback : ReadyCallback? = null
        fun setCallback(readyCallback : ReadyCallback?){
            if (PatchProxy.proxy(arrayOf<Any?>(readyCallback), this, changeQuickRedirect, false, "b466a4f06442352385b93bae2cf94509") != null) {
                return
            }
            callback = ZeusTransformUtils.wrapperContextForParams(readyCallback, ReadyCallback::class.java, "jaldalix.plugin.union") as ReadyCallback?
        }
        fun getCallback() : ReadyCallback?{
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2ecde550c8d3097db5ac5a928802e6a3")
            if (result != null) {
                return result.result as ReadyCallback?
            }
            return callback
        }
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * build a single ActivityStack.
         */
        private val instanceLazy : Lazy<ActivityStack> = lazy {
            ActivityStack()
        }
        fun getInstance(): ActivityStack {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ec3df9de40d7aeafd602a528497490f7")
            if (result != null) {
                return result.result as ActivityStack
            }
            return ZeusTransformUtils.preCheckCast(instanceLazy.value, ActivityStack::class.java, "jaldalix.plugin.union") as ActivityStack
        }
    }

    /**
     * Duplicates are allowed: pushing the same activity twice stores two entries, and one pop
     * removes only the first match, so size then reports 1.
     */
    private val activities: Stack<Activity> = Stack()

    fun push(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "94af865183feb49deb00d73665ab4915") != null) {
            return
        }
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        activities.add(activity)
    }

    fun pop(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "a12c1b9e816a03e6d60de3bd84da28d5") != null) {
            return
        }
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        // A tracked activity is removed, and is finished first if it is not already
        // finishing.
        if (activities.contains(activity)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
            activities.remove(activity)
        }
    }

    fun size(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "1a9741edf7dff1d0c931f3a7e3e245a2")
        if (result != null) {
            return result.result as Int
        }
        return activities.size
    }

    fun clear() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "06044989399fa77792ce0a0c4ad8baa7") != null) {
            return
        }
        // Every still-running entry is finished before the stack is emptied; a later pop for one
        // of these activities finds nothing and does nothing.
        for (item in activities) {
            val activity = ZeusTransformUtils.preCheckCast(item, Activity::class.java, "jaldalix.plugin.union") as Activity?
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        // With the callback gone, activities created after clear get no WebViewExitObserver until
        // setCallback is called again.
        callback = null
        activities.clear()
    }
}
