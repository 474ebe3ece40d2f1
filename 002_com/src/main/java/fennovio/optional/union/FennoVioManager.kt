/*
 * Connects a host-supplied HostPay to the TTCJPay SDK and routes payment outcomes back to a
 * PayResultHandler. init must run first, because both entry points depend on the stored hostPay.
 * openScheme keeps the caller's handler and maps in the shared callbackParams and hands the scheme
 * to the host. When the host reports completion, it dispatches and then resets those params.
 * openH5Pay configures and launches the SDK directly and forwards every observer callback to the
 * given handler.
 */
package fennovio.optional.union

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.ICustomerServiceCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import facestub.FaceLiveSdk
import org.json.JSONObject
import java.lang.ref.WeakReference

object FennoVioManager {
    const val TAG = "GameLivePay"
    /**
     * Stays null until init runs.
     */
    var hostPay: HostPay? = null
        set(value) {
            field = value
        }

    /**
     * Shared by all openScheme calls, so on completion the handler used is whichever one was
     * stored most recently.
     */
    var callbackParams: PayConfig = PayConfig()
        set(value) {
            field = value
        }

    @JvmStatic
    fun init(context: Context, hostPay: HostPay) {
        // The PayBridge module is bound before the SDK is configured, so it is registered even if
        // SDK init fails.
        JsBridgeManager.bindModuleOnly(PayBridge())
        this.hostPay = hostPay
        // The setters only configure the SDK singleton, and init() runs last, after the host's
        // ids, monitor and customer-service adapters are in place.
        TTCJPayUtils.getInstance()
            .setContext(context)
            .setAid(hostPay.appId)
            .setDid(hostPay.deviceId)
            .setMonitor(MonitorAdapter(hostPay))
            .setCustomerServiceCallback(CustomerServiceAdapter(hostPay))
            .setFaceLive(FaceLiveSdk())
            .init()
    }

    @JvmStatic
    fun openScheme(
        context: Context,
        scheme: String,
        handler: PayResultHandler?,
        riskInfoMap: Map<String, String>,
        loginTokenMap: Map<String, String>,
    ) {
        this.callbackParams.handler = handler
        this.callbackParams.loginParams = loginTokenMap
        this.callbackParams.riskInfoParams = riskInfoMap
        // This value is later passed as the result code to dispatchResult when the host reports
        // completion.
        this.callbackParams.payMode = 104
        // Without init hostPay is null: params are still stored but nothing opens and the handler
        // is never called.
        this.hostPay?.let {
            it.openScheme(context = context, scheme = scheme, object : PayCallback {
                override fun onComplete() {
                    // Reads callbackParams when completion happens, not the values captured at
                    // call time.
                    this@FennoVioManager.callbackParams.handler?.dispatchResult(
                        code = this@FennoVioManager.callbackParams.payMode,
                        data = null
                    )
                    // Reset runs only after the handler has been called.
                    callbackParams.reset()
                }
            })
        }
    }

    @Deprecated("The implementation was replaced by new H5 version")
    @JvmStatic
    fun openH5Pay(
        context: Context,
        adapter: PayResultHandler?,
        riskInfoMap: Map<String, String>,
        title: String,
        requestParams: Map<String, String>,
        loginTokenMap: Map<String, String>,
        screenOrientationType: Int,
        gameNewStyle: Boolean = true
    ) {
        // Logs and returns before touching the SDK when init has not run.
        hostPay?.let {
        } ?: run {
            Log.e("GameLivePay", "must call init first!")
            return
        }
        // hostPay is a mutable property, so the compiler can't smart-cast it and the safe calls
        // stay even after the null check.
        TTCJPayUtils.getInstance()
            .setContext(context)
            .setAid(hostPay?.appId)
            .setDid(hostPay?.deviceId)
            .setRiskInfoParams(riskInfoMap)
            .setTitleStr(title)
            .setScreenOrientationType(screenOrientationType)
            .setAnimationResourceMap(hostPay?.animationResourceMap)
            .setGameNewStyle(gameNewStyle)
            .setObserver(object : TTCJPayObserver {
                override fun onPayCallback(result: TTCJPayResult?) {
                    // A null result reaches the handler as dispatchResult(null, null).
                    adapter?.dispatchResult(result?.code, result?.getCallBackInfo())
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {
                    adapter?.onWebViewReady(webView)
                }

                override fun onMonitor(eventName: String?, code: Int, json: JSONObject?) {
                    adapter?.reportMonitor(eventName, code, json)
                }

                override fun onEvent(eventName: String?, params: Map<String, String>?) {
                    adapter?.reportEvent(eventName, params)
                }
            })
            .setRequestParams(requestParams)
            .setLoginToken(loginTokenMap)
            .execute()
    }

    /**
     * Forwards SDK monitor events to the host's monitor, and drops them when the host has none.
     */
    private class MonitorAdapter(hostPay: HostPay) : TTCJPayMonitor {
        private val hostPay = hostPay

        override fun monitorEvent(
            serviceName: String?,
            category: JSONObject?,
            metric: JSONObject?,
            extra: JSONObject?
        ) {
            hostPay.monitor?.reportPayEvent(
                serviceName,
                category,
                metric,
                extra
            )
        }
    }

    private class CustomerServiceAdapter(hostPay: HostPay) : ICustomerServiceCallback {
        private val hostPay = hostPay

        /**
         * The entry is hidden when the host has no customerService or it isn't ready.
         */
        override fun isVisible(): Boolean = hostPay.customerService?.isReady() ?: false

        /**
         * Calls release() on the host's controller, or does nothing when there is none.
         */
        override fun onClick() = hostPay.customerService?.release() ?: Unit
    }
}
