/*
 * Lets a web page drive the TTCJPay payment SDK through three bridge methods: pay starts a
 * payment, invokePayCallback stores a mapped result code, and checkAppInstalled reports whether a
 * package is installed. pay needs FennoVioManager.hostPay to be set first. It takes the ids from
 * hostPay and the risk and login maps from the shared callbackParams. It then routes the SDK's web
 * view, monitor, event and result callbacks to the handler in callbackParams, and answers the page
 * once, from the H5 result callback.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.pm.PackageInfo
import android.util.Log
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

class PayBridge {

    @BridgeMethod(name = "pay", access = "protected", threadMode = "ASYNC")
    fun pay(@ParamMarker bridgeContext: BridgeHost,
            @BridgeParam("__all_params__") params: JSONObject) {
        val payController = FennoVioManager
        Log.i("GameLivePay", "Pay method invoke")
        // Without hostPay the page gets an error result with an empty JSON object, and the SDK is
        // never configured.
        if (payController.hostPay == null) {
            Log.e("GameLivePay", "must call init first!")
            bridgeContext.setBridgeCallback(BridgeResult.Builder.build("mHostPay is null", JSONObject()))
            return
        }
        val activity = bridgeContext.getActivity()

        // 请求参数
        val sdk_info = params.optJSONObject("sdk_info")
        // Missing fields fall back to defaults: service becomes -1, sub_way and referer become
        // empty, and ext becomes "{}". A missing sdk_info reaches pay as null.
        val service = params.optInt("service", -1)
        val subway = params.optString("sub_way", "")
        val ext = params.optString("ext", "{}")
        val referer = params.optString("referer", "")

        // Each setter returns the same SDK instance, so the whole configuration is applied before
        // pay runs. A null appId or deviceId falls back to an empty string.
        TTCJPayUtils.instance.setContext(activity).setAid(payController.hostPay?.appId ?: "").setDid(payController.hostPay?.deviceId ?: "")
            .setRiskInfoParams(payController.callbackParams.riskInfoParams).setLoginToken(payController.callbackParams.loginParams)
            .setObserver(object : TTCJPayObserver {
                override fun onWebViewInit(webViewRef: WeakReference<WebView>?) {
                    payController.callbackParams.handler?.onWebViewReady(webViewRef)
                }

                override fun onMonitor(eventName: String?, code: Int, info: JSONObject?) {
                    payController.callbackParams.handler?.reportMonitor(eventName, code, info)
                }

                override fun onEvent(eventName: String?, info: Map<String, String>?) {
                    payController.callbackParams.handler?.reportEvent(eventName, info)
                }

                // The handler's dispatchResult may call releaseAll for some result codes,
                // separately from the releaseAll in the H5 callback below.
                override fun onPayCallback(result: TTCJPayResult?) {
                    payController.callbackParams.handler?.dispatchResult(result?.code, result?.callBackInfo)
                }

            }).pay(sdk_info?.toString(), service, subway, referer, ext, object : IH5PayCallback {
                // The page receives code and msg in the data object, and msg again as the message.
                // The SDK is released after every H5 result.
                override fun onResult(code: Int, msg: String?) {
                    // 构建响应数据
                    val data = JSONObject().apply {
                        put("code", code)
                        put("msg", msg)
                    }
                    bridgeContext.setBridgeCallback(BridgeResult.Builder.build(data, msg))
                    TTCJPayUtils.instance.releaseAll()
                }
            })
    }

    @BridgeMethod(name = "invokePayCallback", access = "protected", threadMode = "SYNC")
    fun invokePayCallback(@ParamMarker bridgeContext: BridgeHost,
                          @BridgeParam("__all_params__") params: JSONObject) {
        val payController = FennoVioManager

        // 请求参数
        val code = params.optInt("code", 4)
        // A missing code defaults to 4, and PayCodeMapper turns it into the payMode kept in the
        // shared config.
        val msg = params.optString("msg", "")
        // 转换结果码并保存
        payController.callbackParams.payMode = PayCodeMapper.fromCode(code)
    }

    /**
     * Returns {"code":1} only when getPackageInfo finds the package. An empty pkg_name, a null
     * activity or a thrown lookup error all leave {"code":0}.
     */
    @BridgeMethod(name = "checkAppInstalled", access = "protected", threadMode = "SYNC")
    fun checkAppInstalled(
        @ParamMarker bridgeContext: BridgeHost,
        @BridgeParam("__all_params__") params: JSONObject
    ): BridgeResult {
        val activity: Activity? = bridgeContext.getActivity()
        val packageName = params.optString("pkg_name")

        val data = JSONObject().apply {
            put("code", 0)
        }

        if (packageName != "") {
            // A package that isn't installed makes getPackageInfo throw, and the catch answers
            // with code still 0.
            try {
                val packageInfo: PackageInfo? = activity?.getPackageManager()?.getPackageInfo(
                    packageName, 0
                )
                if (packageInfo != null) {
                    data.put("code", 1)
                }
            } catch (exception: Exception) {
                return BridgeResult.Builder.build(data)
            }
        }
        return BridgeResult.Builder.build(data)
    }
}
