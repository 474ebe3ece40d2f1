/*
 * Runs a payment by asking the server to create an order and then opening the returned cashier
 * scheme, as one PayStrategy. startPay builds the order parameters, and when CloudManager reports
 * isGameTypeOne it first makes sure a stand-alone phone login token exists, logging in through
 * PhoneLoginCallback if it does not. createOrder shows a loading dialog and observes the request
 * with LivePayOrderObserver. The observer opens the cashier on success, or routes each server
 * failure flag to an account-service flow and then reports and notifies the PayResultDispatcher.
 * The loading dialog is the only state the handler shares with its callbacks, and the observer
 * clears it after each response so a repeated createOrder shows a new one.
 */
package fennovio.optional.union

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v4.app.FragmentActivity
import org.json.JSONException
import org.json.JSONObject

class LivePayHandler : PayStrategy {
    companion object {
        private const val TAG = "LivePay"
    }

    /**
     * Set only while an order request is in flight: createOrder creates it, and
     * LivePayOrderObserver.onChanged dismisses it and sets it back to null.
     */
    private var loadingDialog: PayCheckDialog? = null

    /**
     * Sends the name_verify_click log with enter_from "pay" and auth_type 0; if building the
     * params throws a JSONException, the stack trace is printed and no log is sent.
     */
    private fun trackNameVerifyClick() {
        val params = JSONObject()
        try {
            params.put("enter_from", "pay")
            params.put("auth_type", 0)
            UnionManager.getInstance().sendLog("name_verify_click", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Null text fields of the PayInfo become empty strings so every value in params is a String,
     * and the amount is sent in cents as text, for example amountInCent 600 becomes "600".
     */
    override fun startPay(activity: Activity, info: PayInfo, callback: PayResultDispatcher?) {
        PayCheckTracker(info.productId, info.sdkOpenId).markStart()

        val params = hashMapOf(
            "cp_order_id" to (info.cpOrderId ?: ""),
            "amount" to (info.amountInCent.toString()),
            "product_id" to (info.productId ?: ""),
            "product_name" to (info.productName ?: ""),
            "product_desc" to (info.productDesc ?: ""),
            "callback_url" to (info.callbackUrl ?: ""),
            "extra_info" to (info.extraInfo ?: ""),
            "ssid" to ((ServiceManager.getService(IAppLogService::class.java) as IAppLogService).ssid)
        )
        val accountService = ServiceManager.getService(IAccountService::class.java) as IAccountService
        // For isGameTypeOne games an empty stand-alone token stops the pay here. The phone login
        // is started, and PhoneLoginCallback adds the token and calls createOrder itself, so
        // returning keeps the order from being created twice.
        if (CloudManager.getInstance().isGameTypeOne) {
            // 单机游戏需要检查 Token 存在情况
            if (TextUtils.isEmpty(accountService.standAlonePhoneLoginToken)) {
                ALogger.w(TAG, "standalone pay without token, need to login")

                // 自动登录
                accountService.startStandAlonePhoneLogin(
                    activity,
                    null,
                    PhoneLoginCallback(
                        this,
                        accountService,
                        params,
                        activity,
                        info,
                        callback
                    )
                )
                return
            }
        }
        // Reached for isGameTypeOne games only when the token is non-empty, so on this path
        // mobile_access_token is never put with an empty value.
        if (CloudManager.getInstance().isGameTypeOne) {
            // 单机游戏需要添加手机号token
            params["mobile_access_token"] = accountService.standAlonePhoneLoginToken
        }
        // The token entry is removed from the logged copy so it does not appear in the log; params
        // itself still carries it.
        ALogger.d(TAG, "executeCreateOrder with ${params - "mobile_access_token"}")
        createOrder(activity, info, callback, params)
    }

    override fun startPayInFragment(
        activity: FragmentActivity,
        order: ExistingPayOrder,
        callback: ExistingOrderPayCallback?
    ) {
        // 天冬不支持已有订单支付，这里上报监控
        val exception = UnsupportedOperationException("Live pay is not support to pay with existed order")
        // Only logs the problem and reports it to the monitor service through ensureNotReachHere;
        // no order is created.
        ALogger.e(TAG, "Live pay is not support to pay with existed order")
        (ServiceManager.getService(IMonitorService::class.java) as IMonitorService).ensureNotReachHere(TAG, exception.message, exception)
    }

    private fun createOrder(activity: Activity, info: PayInfo, callback: PayResultDispatcher?, params: Map<String, String>) {
        // The dialog is created only when none is held, so a second call made before a response
        // arrives reuses the one already showing.
        if (loadingDialog == null) {
            loadingDialog = PayCheckDialog(activity)
            loadingDialog?.show()
        }
        PayEventReporter.reportCreateProductRequest(info)

        val retrofit = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        // The !! throws if the retrofit instance returns no LivePayApi.
        val api = retrofit.create(LivePayApi::class.java)!!
        val call = api.requestLivePay(params)
        // The response is handled in LivePayOrderObserver.onChanged, which keeps these same params
        // so a later real-name success can send the identical request again.
        call.observeForever(LivePayOrderObserver(this, info, activity, callback, params))
    }

    private fun openCashier(activity: Activity, info: PayInfo, order: CreateOrderResponse.OrderData, callback: PayResultDispatcher?) {
        // Any exception from reporting or opening the scheme is reported as a pay result with -1
        // and the exception message, then passed to the callback as a failed PayResult instead of
        // propagating.
        try {
            PayEventReporter.reportPayRequest(
                info.productId,
                info.productName,
                info.productType,
                info.productNumber,
                info.amountInCent,
                false
            )
            val params = hashMapOf(
                "channel" to "bsdk",
                "iid" to UnionManager.getInstance().iid
            )
            val extras = hashMapOf<String, String>()

            // The cashier opens from the order's schemaUrl with channel "bsdk", the UnionManager
            // iid and empty extras; the final pay result reaches the dispatcher through
            // LivePayCallback.
            FennoVioManager.openScheme(
                activity,
                order.schemaUrl,
                LivePayCallback(info, callback),
                params,
                extras
            )
        } catch (throwable: Exception) {
            PayEventReporter.reportPayResultNoCoupon(
                info.productId,
                info.productName,
                info.productType,
                info.productNumber,
                info.amountInCent,
                "",
                "",
                false,
                -1,
                throwable.message,
                false
            )
            ALogger.e(TAG, "Failed to open cashier", throwable)
            callback?.notifyFailed(PayResult.newRocketErrorPayResult(1112, "unknown error"))
        }
    }

    /**
     * Returns false for every state and code.
     */
    override fun checkPayState(state: Int, code: Int): Boolean {
        return false
    }

    /**
     * 拉起收银台
     */
    class LivePayOrderObserver(
        private val handler: LivePayHandler,
        private val info: PayInfo,
        activity: Activity,
        private val callback: PayResultDispatcher?,
        params: Map<String, String>
    ) : Observer<ApiResponse<CreateOrderResponse?>?> {

        private val activity = activity
        private val params = params

        /**
         * Splits the response into three outcomes: a usable order, a body that reports failure,
         * and no body at all. Whichever one runs, the finally block dismisses the loading dialog.
         */
        override fun onChanged(response: ApiResponse<CreateOrderResponse?>?) {
            try {
                val responseBody = if (response != null) {
                    response.body
                } else {
                    null
                }
                // Success needs an HTTP success, a body with isSuccess, order data and a non-empty
                // schemaUrl. The Elvis turns a missing url into length 0, so a body with isSuccess
                // true but schemaUrl "" fails 0 > 0 and is handled below as a failed body.
                if (response != null
                    && response.isSuccessful()
                    && responseBody != null
                    && responseBody.isSuccess
                    && responseBody.orderData != null
                    && (responseBody.orderData?.schemaUrl?.length ?: 0 > 0)) {
                    // 创建订单成功
                    ALogger.d(TAG, "create order success, now open cashier")
                    // The success is reported with code 0 and an empty message before the cashier
                    // opens.
                    PayEventReporter.reportCreateProductResult(info, true, 0, "")

                    handler.openCashier(activity, info, responseBody.orderData!!, callback)
                    return
                } else if (responseBody != null) {
                    ALogger.w(TAG, "create order failed with response: $responseBody")
                    val accountService =
                        ServiceManager.getService(IAccountService::class.java) as IAccountService
                    var startLoginFlow = false
                    // When isNetworkError is set in an isGameTypeOne game, the phone login
                    // replaces the other flag handlers. LoginCallback only shows a toast asking
                    // the user to retry, so this pay still fails below.
                    if (responseBody.isNetworkError) {
                        if (CloudManager.getInstance().isGameTypeOne) {
                            ALogger.w(TAG, "token error, startStandAlonePhoneLogin")

                            // 弹出手机号登录流程
                            accountService.startStandAlonePhoneLogin(
                                activity,
                                null,
                                LoginCallback(this)
                            )
                            startLoginFlow = true
                        }
                    }

                    if (!startLoginFlow) {
                        // The flags are checked in this order, and only the first true one acts. A
                        // body with none of them set goes straight to the failure report.
                        if (responseBody.isHealthWarning) {
                            // 触发支付警告
                            ALogger.w(TAG, "pay fail with MonthlyPaymentLimit")
                            // The server message is passed to healthWarning, and the failure is
                            // still reported below.
                            accountService.healthWarning(activity, responseBody.message)
                        } else if (responseBody.isOrderClosed) {
                            // 跳转实名认证
                            ALogger.w(TAG, "pay fail with NeedVerified")
                            trackNameVerifyClick(handler)
                            accountService.healthRealNameVerify(
                                activity,
                                responseBody.message,
                                true,
                                false,
                                "pay",
                                RealNameCallback(this, responseBody)
                            )
                            // Returning here skips the failure report and callback below.
                            // RealNameCallback later either sends the order again or reports the
                            // failure with this response's code and message, and the finally block
                            // still clears the dialog.
                            return
                        } else if (responseBody.isPayTimeout) {
                            // 游客状态
                            ALogger.w(TAG, "pay fail with isTourist")
                            accountService.openDeviceUpgradePanel(activity, 3, "pay", false)
                        } else if (responseBody.isChannelError
                            || responseBody.isAccountLocked
                            || responseBody.isRetryableError) {
                            ALogger.w(TAG, "pay fail with payment limit")
                            // isChannelError, isAccountLocked and isRetryableError are all handled
                            // alike, by showing the server message as a toast.
                            CustomToast.showToast(activity, responseBody.message)
                        } else if (responseBody.isRiskBlocked) {
                            // 转发拦截
                            ALogger.w(TAG, "pay fail with share intercept")
                            CustomToast.showToast(activity, responseBody.message)
                        }
                    }

                    // Every other failed body, including the login case, ends here with the
                    // server's code and message.
                    PayEventReporter.reportCreateProductResult(info, false, responseBody.code, responseBody.message)
                    callback?.notifyFailed(
                        PayResult.newRocketErrorPayResult(
                            responseBody.code, responseBody.message
                        )
                    )
                } else {
                    // 创建订单失败
                    val code = response?.code ?: -1
                    // Without a body, the code is the response code, or -1 when the response
                    // itself is null, and the message comes from errorMessage.
                    val message = response?.errorMessage

                    ALogger.e(TAG, "pay fail with api error, $code, $message")
                    PayEventReporter.reportCreateProductResult(info, false, code, message)
                    callback?.notifyFailed(PayResult.newRocketErrorPayResult(code, message))
                }
            } finally {
                // Running in finally clears the dialog on every path, including the early returns
                // and exceptions, and setting it to null lets the next createOrder create and show
                // a new one.
                handler.loadingDialog?.dismiss()
                handler.loadingDialog = null
            }
        }

        /**
         * Forwards to the handler's private method, which sends the name_verify_click log.
         */
        private fun trackNameVerifyClick(handler: LivePayHandler) {
            handler.trackNameVerifyClick()
        }

        /**
         * 登录弹窗处理
         */
        class LoginCallback(
            observer: LivePayOrderObserver
        ) : IAccountCallback<UserInfoResult> {

            private val observer = observer

            override fun onSuccess(data: UserInfoResult?) {
                onLoginSuccess(data)
            }

            override fun onFailed(data: UserInfoResult?) {
                onLoginFailed(data)
            }

            /**
             * 手机号登录成功
             */
            private fun onLoginSuccess(data: UserInfoResult?) {
                // A successful login does not resume the pay; the user is asked by toast to start
                // it again, since onChanged has already reported this pay as failed.
                CustomToast.showToast(observer.activity, "登录成功，请重新触发支付")
            }

            private fun onLoginFailed(data: UserInfoResult?) {

            }

        }

        /**
         * 实名认证弹窗处理
         */
        class RealNameCallback(
            observer: LivePayOrderObserver,
            orderResponse: CreateOrderResponse
        ) : IAccountCallback<UserInfoResult> {
            /**
             * Keeps the observer for its handler, activity, info, callback and params, and keeps
             * the failed response, whose code and message are reused if verification fails.
             */
            private val observer = observer
            private val orderResponse = orderResponse

            override fun onSuccess(data: UserInfoResult) {
                onRealNameSuccess(data)
            }

            override fun onFailed(data: UserInfoResult) {
                onRealNameFailed(data)
            }

            /**
             * 实名认证成功回调
             */
            private fun onRealNameSuccess(data: UserInfoResult) {
                // Sends the same params again through createOrder, which shows a new loading
                // dialog because onChanged's finally block has already cleared the old one.
                this.observer.handler.createOrder(this.observer.activity, this.observer.info, this.observer.callback, this.observer.params)
            }

            /**
             * 实名认证失败回调
             */
            private fun onRealNameFailed(data: UserInfoResult) {
                // The failure uses the original order response's code and message, not anything
                // from the verification data.
                PayEventReporter.reportCreateProductResult(observer.info, false, orderResponse.code, orderResponse.message)
                observer.callback?.notifyFailed(
                    PayResult.newRocketErrorPayResult(
                        orderResponse.code,
                        orderResponse.message
                    )
                )

            }
        }

    }

    /**
     * 手机号登录回调
     */
    class PhoneLoginCallback(
        handler: LivePayHandler,
        accountService: IAccountService,
        params: HashMap<String, String>,
        activity: Activity,
        info: PayInfo,
        callback: PayResultDispatcher?
    ) : IAccountCallback<UserInfoResult> {
        /**
         * Holds startPay's arguments so that the order can still be created after the login
         * finishes.
         */
        private val handler = handler
        private val accountService = accountService
        private val params = params
        private val activity = activity
        private val info = info
        private val callback = callback

        /**
         * On success, the fresh stand-alone token is written into the params map that startPay
         * built, and createOrder continues with that map.
         */
        override fun onSuccess(data: UserInfoResult?) {
            onPhoneLoginSuccess(data)
        }

        override fun onFailed(data: UserInfoResult?) {
            onPhoneLoginFailed(data)
        }

        /**
         * 手机号登录成功
         */
        private fun onPhoneLoginSuccess(data: UserInfoResult?) {
            // 登录成功，继续创建订单
            // 添加到 params 继续创建订单
            params["mobile_access_token"] = accountService.standAlonePhoneLoginToken

            // 继续创建订单
            handler.createOrder(activity, info, callback, params)
        }

        /**
         * 手机号登录失败
         */
        private fun onPhoneLoginFailed(data: UserInfoResult?) {
            // Without login data, the failure uses code -1 and the text "StandAlonePhoneLogin
            // Error"; otherwise the data's code and message are reported and passed to the
            // callback.
            val code = data?.code ?: -1
            val message = if (data == null) "StandAlonePhoneLogin Error" else data.message
            // 创建手机号登陆失败，上报事件
            PayEventReporter.reportCreateProductResult(info, false, code, message)
            callback?.notifyFailed(PayResult.newRocketErrorPayResult(code, message))
            ALogger.w(TAG, "startStandAlonePhoneLogin fail $data")
        }
    }
}
