/*
 * Supplies the host-side values and services that a pay module asks for through HostPay. Scheme
 * opening goes to the IWebViewService web view and customer service goes to ICustomerService, both
 * found through ServiceManager. The getters for customerService, monitor and animationResourceMap
 * build a new object on each access. deviceId is read from UnionManager each time and is not
 * stored.
 */
package fennovio.optional.union

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService

class UnionPluginImpl : HostPay {

    override val appId: String = "YOUR_APP_ID"

    override val deviceId: String
        get() = UnionManager.getInstance().did

    /**
     * Shows the scheme in a web view titled "支付中心" with common_params_override set to true; the
     * callback is wrapped so the web view's onReady reaches onComplete.
     */
    override fun openScheme(context: Context, scheme: String, callback: PayCallback) {
        ServiceManager.getService(IWebViewService::class.java).showWebViewWithCallback(
            context,
            "支付中心",
            scheme,
            Bundle().apply { putBoolean("common_params_override", true) },
            WebViewCallbackWrapper(callback)
        )
    }

    override val customerService: PayController
        get() = CustomerServiceOpener()

    override val monitor: UnionEventBase
        get() = PayMonitorReporter()

    /**
     * Each key maps to an anim resource id looked up by name when the property is read; a fresh
     * HashMap is built on every access.
     */
    override val animationResourceMap: Map<String, Int?>
        get() = hashMapOf(
        "TTCJPayKeyActivityAddInAnimationResource" to getAnimResId("stub_cj_pay_activity_add_in_animation"),
        "TTCJPayKeyActivityRemoveOutAnimationResource" to getAnimResId("stub_cj_pay_activity_remove_out_animation"),
        "TTCJPayKeyActivityFadeInAnimationResource" to getAnimResId("stub_cj_pay_activity_fade_in_animation"),
        "TTCJPayKeyActivityFadeOutAnimationResource" to getAnimResId("stub_cj_pay_activity_fade_out_animation"),
        "TTCJPayKeySlideInFromBottomAnimationResource" to getAnimResId("stub_cj_pay_slide_in_from_bottom_with_bezier"),
        "TTCJPayKeySlideOutToBottomAnimationResource" to getAnimResId("stub_cj_pay_slide_out_to_bottom_with_bezier"),
        "TTCJPayKeySlideRightInAnimationResource" to getAnimResId("stub_cj_pay_slide_right_in"),
        "TTCJPayKeyFragmentUpInAnimationResource" to getAnimResId("stub_cj_pay_fragment_up_in_animation"),
        "TTCJPayKeyFragmentDownOutAnimationResource" to getAnimResId("stub_cj_pay_fragment_down_out_animation"),
    )

    /**
     * Resolves the id by name with resource type "anim" through DynamicR.
     */
    private fun getAnimResId(name: String): Int = DynamicR.getResId(name, "anim")


    /**
     * WebView 回调的包装类
     */
    class WebViewCallbackWrapper(callback: PayCallback?) : ReadyCallback{
        // Nullable, so onReady does nothing when no callback was given.
        private val callback :  PayCallback? = callback

        override fun onReady() {
            callback?.onComplete()
        }
    }


    /**
     * 客服
     */
    class CustomerServiceOpener : PayController {
        /**
         * release() is where customer service gets opened, using the app context from
         * UnionManager.
         */
        override fun release() {
            val iCustomerService = ServiceManager.getService(ICustomerService::class.java)
            iCustomerService.openCustomerService(UnionManager.getInstance().appContext)
        }

        /**
         * Always reports ready, so callers never wait before calling release().
         */
        override fun isReady(): Boolean = true
    }

}
