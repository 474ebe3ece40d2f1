/*
 * Runs the union SDK's privacy dialog as an init interceptor and turns the dialog's outcome into
 * the interceptor's (Boolean, String?) callback. intercept rewraps the activity and callback for
 * the "jaldalix.plugin.union" plugin, looks up IPrivacyService through ServiceManager and hands it
 * a PrivacyDialogCallback. The service then calls onSuccess or onFailed on that adapter, which
 * invokes the original callback. Each class has its own patchRedirect for the PatchProxy guard at
 * the top of each method.
 */
package fennovio.optional.union

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class PrivacyInitInterceptor : InitInterceptor {
    override fun intercept(
            activity: Activity,
            callback: Function2<Boolean, String?, Unit>
    ) {
        // The parameters are copied into vars so they can be replaced by their wrapped versions
        // below.
        var activity = activity
        var callback = callback
        if (PatchProxy.proxy(arrayOf<Any?>(activity, callback), this, patchRedirect, false, "07142e49fd4c714d9b86602139b2806d") != null) {
            return
        }
        // Both arguments are rewrapped for the "jaldalix.plugin.union" plugin before they reach the
        // privacy service.
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        callback = ZeusTransformUtils.wrapperContextForParams(callback, Function2::class.java, "jaldalix.plugin.union") as Function2<Boolean, String?, Unit>
        // The service is looked up again on every intercept call; nothing is cached here.
        val service = ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPrivacyService::class.java), IPrivacyService::class.java, "jaldalix.plugin.union") as IPrivacyService
        service.showPrivacyDialog(activity, ZeusTransformUtils.preCheckCast(PrivacyDialogCallback(callback), ICallback::class.java, "jaldalix.plugin.union") as ICallback<String?>)
    }

    /**
     * Adapts ICallback<String?> to the two-argument callback: a success becomes (true, null) and a
     * failure becomes (false, message).
     */
    class PrivacyDialogCallback internal constructor(callback: Function2<Boolean, String?, Unit>) : ICallback<String?> {
        /**
         * Wrapped again on construction, so the callback passes through wrapperContextForParams
         * both in intercept and here.
         */
        internal val callback: Function2<Boolean, String?, Unit> = ZeusTransformUtils.wrapperContextForParams(callback, Function2::class.java, "jaldalix.plugin.union") as Function2<Boolean, String?, Unit>

        override fun onFailed(o: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(o), this, patchRedirect, false, "041f9b5f2e7a57a96e1759f7e9bed2d9") != null) {
                return
            }
            notifyFailure(ZeusTransformUtils.preCheckCast(o, String::class.java, "jaldalix.plugin.union") as String?)
        }

        override fun onSuccess(o: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(o), this, patchRedirect, false, "7388333970a7f5b06619291f342ca56e") != null) {
                return
            }
            notifySuccess(ZeusTransformUtils.preCheckCast(o, String::class.java, "jaldalix.plugin.union") as String?)
        }

        fun notifySuccess(s: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(s), this, patchRedirect, false, "9def68bbf66dab2ed9dfc64210e5a121") != null) {
                return
            }
            // The success string is dropped, so the caller learns only that the dialog succeeded.
            callback.invoke(true, null)
        }

        fun notifyFailure(s: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(s), this, patchRedirect, false, "be8c713a5c34b06492edfbba78d0346e") != null) {
                return
            }
            // For example, onFailed("denied") ends as callback(false, "denied").
            callback.invoke(false, s)
        }

        /**
         * Separate from the outer class's patchRedirect, so the adapter's methods can be patched
         * on their own.
         */
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
