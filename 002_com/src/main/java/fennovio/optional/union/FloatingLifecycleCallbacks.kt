/*
 * Hides the floating sphere whenever an activity is destroyed, passing the activity as a wrapped
 * plugin context and false to FloatingSphereManager.hideSphere.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleStubCallbacks
import com.volcengine.zeus.transform.ZeusTransformUtils

class FloatingLifecycleCallbacks : ActivityLifecycleStubCallbacks() {
    override fun onActivityDestroyed(activity: Activity) {
        FloatingSphereManager
                .hideSphere(ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Context, false)
    }
}
