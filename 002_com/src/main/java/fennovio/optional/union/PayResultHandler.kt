/*
 * Extensible receiver for payment SDK callbacks. Every hook is an empty open method, so a subclass
 * overrides only the ones it needs. dispatchResult turns a result code into one outcome hook and,
 * for most codes, releases the TTCJPay SDK. It then always calls reportResult with the same code
 * and data. The three login setters pass status 0, 1 or 2 to the SDK.
 */
package fennovio.optional.union

import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

open class PayResultHandler {
    fun setLoggedOut() {
        TTCJPayUtils.instance.updateLoginStatus(0)
    }

    fun setLoggedIn() {
        TTCJPayUtils.instance.updateLoginStatus(1)
    }

    fun setLoginPending() {
        TTCJPayUtils.instance.updateLoginStatus(2)
    }

    open fun reportEvent(eventName: String?, params: Map<String, String>?) {
    }

    // 按结果码分发回调，部分结果码处理后释放支付 SDK
    open fun dispatchResult(code: Int?, data: Map<String, String>?) {
        // Codes 106, 107 and 108 call their hook without releasing the SDK. For example, code 101
        // calls onFailure, then releaseAll, then reportResult(101, data). A null code, or one not
        // listed here such as 110, only reaches reportResult.
        when (code) {
            0 -> {
                onSuccess()
                TTCJPayUtils.instance.releaseAll()
            }
            101 -> {
                onFailure()
                TTCJPayUtils.instance.releaseAll()
            }
            102 -> {
                onCancel()
                TTCJPayUtils.instance.releaseAll()
            }
            103 -> {
                onTimeout()
                TTCJPayUtils.instance.releaseAll()
            }
            104 -> {
                onRiskBlocked()
                TTCJPayUtils.instance.releaseAll()
            }
            105 -> {
                onPending()
                TTCJPayUtils.instance.releaseAll()
            }
            106 -> {
                onNetworkError()
            }
            107 -> {
                onUnsupported()
            }
            108 -> {
                onRejected()
            }
            109 -> {
                onExpired()
                TTCJPayUtils.instance.releaseAll()
            }
            112 -> {
                onClosed()
                TTCJPayUtils.instance.releaseAll()
            }
            else -> {

            }
        }
        reportResult(code, data)
    }

    open fun reportResult(code: Int?, data: Map<String, String>?) {
    }

    open fun reportMonitor(eventName: String?, code: Int, info: JSONObject?) {
    }

    open fun onWebViewReady(webViewRef: WeakReference<WebView>?) {
    }

    open fun onSuccess() {
    }

    open fun onFailure() {
    }

    open fun onCancel() {
    }

    open fun onTimeout() {
    }

    open fun onPending() {
    }

    open fun onRiskBlocked() {
    }

    open fun onNetworkError() {
    }

    open fun onUnsupported() {
    }

    open fun onRejected() {
    }

    open fun onExpired() {
    }

    open fun onClosed() {
    }

}
