/*
 * Runs an external payment hand-off screen: it reads a token from a Uri extra, asks the presenter
 * for pay parameters, then either hands the stored request parameters to the degrade path or opens
 * CJPayCounterActivity. After that it only reacts to two subscribed events: trade creation results
 * and the finish of the outer payment. Every failure goes through one single-button error dialog
 * whose button reports a result code to the outer pay callback and closes the screen. Each outcome
 * also logs two analytics events, with the loading time measured from when initData started.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.framework.event.CJOuterPayFinishedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayTradeCreateResultEvent
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.showSafely
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayOuterPayPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback
import com.android.ttcjpaysdk.util.CJDegradeUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

class CJPayOuterCounterActivity : MvpBaseActivity<CJPayOuterPayPresenter>(), CJPayCounterContract.CJOuterPayParamsView {

    private lateinit var rootView: View
    private lateinit var loadingView: CJPayTextLoadingView
    private lateinit var payInfo: TextView
    private var errorDialog: CJPayCommonDialog? = null
    /**
     * Set in initData and read by uploadOpenDouyinLoading to compute the loading_time in
     * milliseconds.
     */
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Host info gets this activity as its context before initData sends the presenter request.
        initCJSDK()
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this)
        // initData calls loadingView.show(), so loadingView must already be assigned by bindViews,
        // or the lateinit access throws.
        initData()
    }

    private fun initCJSDK() {
        ShareData.hostInfo?.setContext(this)
    }

    override fun bindViews() {
        rootView = findViewById(R.id.root_layout)
        rootView.setBackgroundColor(resources.getColor(R.color.cj_pay_color_black_34))

        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, rootView)

        loadingView = findViewById(R.id.cj_pay_activity_loading_view)
        payInfo = findViewById(R.id.tv_outer_pay_info)
    }

    override fun adjustViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_outer_counter
    }

    override fun getModel(): MvpModel {
        return CJPayCounterModel()
    }

    /**
     * onEvent handles only these two event classes.
     */
    override fun observerableEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(CJOuterPayFinishedEvent::class.java, CJPayTradeCreateResultEvent::class.java)
    }

    private fun initData() {
        startTime = System.currentTimeMillis()
        intent?.let {
            // Without this Uri extra no request is sent and the loading view is not shown.
            val uri = it.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")
            uri?.let {
                val uriData = getDataFromUri(uri)
                // The token is null when the query has no token key, and it is passed to the
                // presenter as is. For example, "?token=abc&x=1" yields the map {token=abc, x=1}.
                val payParamsRequestToken = uriData["token"]
                loadingView.show()
                presenter?.tradePayParams(payParamsRequestToken)
            }
        }
    }


    override fun getPayParamsSuccess(result: OuterPayParamResponseBean?) {
        result?.let {
            // This is the success path only when the code is "CD0000" and params is non-empty. Any
            // other code, empty params or a null result shows the error dialog, whose button
            // reports a params error.
            if (it.code == "CD0000") {
                if (!TextUtils.isEmpty(result.params)) {
                    ShareData.hostInfo?.setRequestParams(it.getRequestParams())
                    // Whether to degrade is decided per merchant id and app id from the shared
                    // host info.
                    if (CJDegradeUtils.getInstance().isOuterPayNeedDegrade(ShareData.hostInfo?.merchantId, ShareData.hostInfo?.appId)){
                        CJDegradeUtils.getInstance().outerPayDegrade(this, it.getRequestParams(), CJPayHostInfo.serverType, ShareData.hostInfo)
                    } else {
                        val intent = Intent(this, CJPayCounterActivity::class.java)
                        // 标记从douyin唤起
                        intent.putExtra("param_checkout_counter_enter_from_dy_outer", true)
                        startActivity(intent)
                    }
                } else {
                    showErrorDialog(it.code, it.msg) {
                        notifyDYResult()
                    }
                }
            } else {
                showErrorDialog(it.code, it.msg) {
                    notifyDYResult()
                }
            }
        } ?: let {
            // A null response is shown as a network error with code "-9999".
            showErrorDialog("-9999", getString(R.string.cj_pay_network_error)) {
                notifyDYResult()
            }
        }
    }

    override fun getPayParamsFailure(message: String?) {
        loadingView.hide()
        showErrorDialog("-9999", getString(R.string.cj_pay_network_error)) {
            notifyDYResult()
        }
    }

    private fun getDataFromUri(uri: Uri): Map<String, String?> {
        // LinkedHashMap keeps the keys in query order. Each name appears once, and
        // Uri.getQueryParameter returns the first value of a repeated key.
        val uriData: MutableMap<String, String?> = LinkedHashMap<String, String?>()
        for (key in uri.queryParameterNames) {
            uriData[key] = uri.getQueryParameter(key)
        }
        return uriData
    }

    private fun notifyDYResult() {
        // If no outer callback is registered, only finish runs.
        CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PARAMS_ERROR)
        finish()
    }

    override fun onEvent(event: BaseEvent) {
        when (event) {
            is CJOuterPayFinishedEvent -> {
                // 外部支付完成返回
                CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PROCESS_FINISH)
                finish()
            }
            is CJPayTradeCreateResultEvent -> {
                // The request parameters stored in getPayParamsSuccess are cleared when any
                // creation result arrives, whether it succeeded or failed.
                ShareData.hostInfo?.setRequestParams(mapOf())
                // View updates are posted to the main thread, whatever thread delivered the event.
                runOnUiThread {
                    loadingView.hide()
                    if (event.result) {
                        // payInfo becomes visible only when the upper message is non-empty;
                        // otherwise it keeps its layout state.
                        ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.half_screen_upper_msg?.takeIf { it.isNotEmpty() }?.let {
                            payInfo.visibility = View.VISIBLE
                            payInfo.text = it
                        }

                        uploadOpenDouyinLoading()
                        // Result "1" with an empty code and message marks a successful cashier
                        // creation.
                        uploadDouyinCashierResult("1", "", "")
                    } else {
                        // Here the dialog button reports CJ_PAY_CREATE_FAILED instead of the
                        // params error used for pay-parameter failures.
                        showErrorDialog(event.errCode, event.errMsg) {
                            CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_CREATE_FAILED)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the loading time and a result "0" event with the error before the dialog is shown.
     */
    private fun showErrorDialog(errCode: String, errorMsg: String?, action: () -> Unit) {
        uploadOpenDouyinLoading()
        uploadDouyinCashierResult("0", errCode, errorMsg)

        // The dialog is built only once and then reused, so its title and button action are those
        // of the first call.
        if (errorDialog == null) {
            errorDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(this)
                    .setTitle(if (TextUtils.isEmpty(errorMsg)) getString(R.string.cj_pay_network_error) else errorMsg)
                    .setSubTitle("")
                    .setLeftBtnStr("")
                    .setRightBtnStr("")
                    .setSingleBtnStr(getString(R.string.cj_pay_i_know))
                    .setLeftBtnListener(null)
                    .setRightBtnListener(null)
                    .setSingleBtnListener(View.OnClickListener {
                        // The dialog is dismissed before the action runs, because every action
                        // passed in finishes the activity.
                        errorDialog?.dismiss()
                        action()
                    })
                    .setWidth(0)
                    .setHeight(0)
                    .setLeftBtnColor(resources.getColor(R.color.cj_pay_color_gray_202))
                    .setLeftBtnBold(false)
                    .setRightBtnColor(resources.getColor(R.color.cj_pay_color_new_blue))
                    .setRightBtnBold(false)
                    .setSingleBtnColor(resources.getColor(R.color.cj_pay_color_new_blue))
                    .setSingleBtnBold(false)
                    .setThemeResId(R.style.CJ_Pay_Dialog_Without_Layer)
            )
        }
        errorDialog?.showSafely(this)
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0)
    }

    private fun uploadOpenDouyinLoading() {
        var paramsObj = JSONObject()
        // A JSONException is swallowed, and the event is still sent with whatever fields were put.
        // Result is always "0" in this event.
        try {
            // Example: with startTime 1000 and a current time of 3500, loading_time is 2500.
            paramsObj.put("loading_time", System.currentTimeMillis() - startTime)
            paramsObj.put("result", "0")
        } catch (e: Exception) {
        }

        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_opendouyin_loading", paramsObj)
    }

    private fun uploadDouyinCashierResult(result: String, errorCode: String, errorMsg: String?) {
        var paramsObj = JSONObject()
        try {
            paramsObj.put("result", result)
            paramsObj.put("error_code", errorCode)
            // With org.json, putting a null errorMsg removes the key, so error_message is then
            // left out.
            paramsObj.put("error_message", errorMsg)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_douyincashier_result", paramsObj)
    }
}
