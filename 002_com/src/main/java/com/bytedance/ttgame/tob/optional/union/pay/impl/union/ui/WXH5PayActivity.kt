/*
 * Shows an H5 WeChat pay page in an AgentWeb-backed WebView and turns the outcome into an activity
 * result. onCreate reads the order id, app id, URL and referer from the intent, wires the
 * version-specific web and chrome clients, then loads the page through setupAgentWeb. When the
 * screen is paused and resumed, a PayStatusCheckDialog is shown, and showMessage starts
 * PayStatusPoller on the network executor, which queries the order status up to four times and
 * posts a status to the WeakHandler. handleMsg, onCancelled and onPayFailed all end in
 * finishWithStatus, and payFinished stops the poller from reporting once the flow has ended.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import fennovio.optional.union.AgentWebSettingsFactory
import fennovio.optional.union.AndroidVersionUtils
import fennovio.optional.union.BridgeConfig
import fennovio.optional.union.PageStatusListener
import fennovio.optional.union.JsBridgeManager
import fennovio.optional.union.FileChooserChromeClient
import fennovio.optional.union.PayManager
import fennovio.optional.union.ChannelPayResult
import fennovio.optional.union.PayStatusCheckDialog
import fennovio.optional.union.PayChannelManager
import fennovio.optional.union.WxH5PayBaseWebClient
import fennovio.optional.union.WxH5PayWebClient
import fennovio.optional.union.WxH5PayRequestWebClient
import fennovio.optional.union.WebPageController
import fennovio.optional.union.PageLoadListener
import jaldalix.plugin.union.R

/**
 * Hosts an H5 WeChat pay page and always finishes with RESULT_OK; the outcome travels as a
 * ChannelPayResult under "pay_result", built from a PayStatus.
 */
class WXH5PayActivity : GeneratePluginAppCompatActivity(), WeakHandler.IHandler, PageLoadListener, PageStatusListener, WebPageController, PayStatusCheckDialog.Listener {
    private var webView: WebView?=null
    private var agentWeb: AgentWeb? = null
    /**
     * Set true in onPause and restored from "is_pause"; when it is true, onResume swaps it back to
     * false and opens the status check dialog.
     */
    private var isPaused: Boolean = false

    private var url: String? = null
    private var referer: String? = null
    private var cpOrderId: String? = null
    private var orderAppId: String? = null
    /**
     * Set by onCancelled and onPayFailed; the poller reads it from its worker thread, both to stop
     * looping and to skip its final message.
     */
    private var payFinished = false
    private var dialog: PayStatusCheckDialog? = null
    private var handler: WeakHandler? = null
        private var bridgeConfig: BridgeConfig?=null

    private lateinit var chromeClient: GChromeClient
    /**
     * Built while the activity is being constructed, with this activity passed in. The choice
     * depends on the API level: below 23 it uses the base client, exactly 23 uses
     * WxH5PayWebClient, and 24 and above use WxH5PayRequestWebClient.
     */
    private val webClient: WxH5PayBaseWebClient =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WxH5PayBaseWebClient(this)
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                WxH5PayWebClient(this)
            } else {
                WxH5PayRequestWebClient(this)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gsdk_webview_activity_main)
        // Messages posted here are dispatched to handleMsg, which lets the poller's background
        // thread hand its result back to the activity.
        handler = WeakHandler(this)
        intent?.let {
            cpOrderId = it.getStringExtra(KEY_CP_ORDER_ID)
            orderAppId = it.getStringExtra(KEY_ORDER_APP_ID)
            url = it.getStringExtra(KEY_URL)
            referer = it.getStringExtra(KEY_REFERER)
        }

        // Below Lollipop a plain GChromeClient is used; otherwise a FileChooserChromeClient is
        // used, whose file chooser result comes back through onActivityResult.
        chromeClient = if (AndroidVersionUtils.isBelowLollipop()) GChromeClient() else FileChooserChromeClient()
        chromeClient.setChromeListener(this)
        webClient.setPageListener(this)
        webView = NestedScrollAgentWebView(this)
        webView?.let { JsBridgeManager.delegateJavaScriptInterface(it) }

        // If the saved state says the screen was paused, onCreate returns before setupAgentWeb, so
        // no page is loaded; the following onResume then shows the status check dialog instead.
        savedInstanceState?.getBoolean("is_pause")?.let { isPause ->
            this.isPaused = isPause
            if (isPause)
                return
        }

        setupAgentWeb()
    }

    override fun onResume() {
        // The AgentWeb lifecycle is resumed before super; agentWeb is still null when onCreate
        // skipped loading, and the safe call then does nothing.
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        ensureBridgeConfig()
        if (isPaused) {
            isPaused = false
            dialog = PayStatusCheckDialog(this@WXH5PayActivity, cpOrderId, this@WXH5PayActivity)
            dialog?.show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putBoolean("is_pause", isPaused)
            putString("url", url)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards capture results only while a file chooser presenter exists, so results meant
        // for other requests reach no presenter.
        if (chromeClient.chooseFilePresenter != null) {
            chromeClient.chooseFilePresenter.onCaptureResult(requestCode, resultCode, data)
        }
    }

    private fun ensureBridgeConfig() {
        if (bridgeConfig == null) {
            bridgeConfig = BridgeConfig()
        }
    }

    private fun setupAgentWeb() {
        val targetUrl = currentUrl()
        val container = findViewById<FrameLayout>(R.id.web_main_container)
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        val builder = AgentWeb.with(this)
                .setAgentWebParent(container, layoutParams)
                .useDefaultIndicator().setWebView(webView)
                .setWebViewClient(webClient)
                .setAgentWebWebSettings(AgentWebSettingsFactory.createSettings())
                .setWebChromeClient(chromeClient)
                .closeWebViewClientHelper()
        // The Referer header is attached to the request only when a referer was given and the API
        // level is neither 18 nor 19.
        if (referer != null &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.additionalHttpHeader(targetUrl, REFERER_HEADER, referer)
        }
        val ready = builder.createAgentWeb().ready()
        // On API 18 and 19 the page is loaded as inline HTML that uses the referer as its base
        // URL, and a script then redirects to the target URL; every other level loads the target
        // URL directly with go.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            agentWeb = ready.get()
            agentWeb?.let {
                it.urlLoader.loadDataWithBaseURL(referer,
                        "<script>window.location.href=\"$targetUrl\";</script>", "text/html", "utf-8", null)
            }
        } else {
            agentWeb = ready.go(targetUrl)
        }
        enableWebContentsDebugging()
        applyMixedContentMode()
    }

    private fun currentUrl(): String? {
        return url
    }

    private fun enableWebContentsDebugging() {
        // Remote WebView debugging is turned on only when DebugUtils reports a debug build and the
        // API level is 19 or higher.
        if (DebugUtils.isDebug(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private fun applyMixedContentMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the WebView is put in compatibility mode for pages that mix
            // HTTP and HTTPS content.
            agentWeb?.webCreator?.webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun openUrl(url: String?) {
        // Passes the URI to whatever activity handles ACTION_VIEW; if none exists, startActivity
        // throws ActivityNotFoundException.
        val uri: Uri = Uri.parse(url)
        Intent(Intent.ACTION_VIEW, uri).also {
            startActivity(it)
        }
    }

    override fun openUrlWithTitle(url: String?, title: String?) {
        val webViewService = ServiceManager.getService(IWebViewService::class.java)
        // Opens the URL in the shared WebView service instead of this screen, and passes the
        // "byte_open_bridge_internal" flag as true.
        webViewService.showWebView(this, title, url, Bundle().apply {
            putBoolean("byte_open_bridge_internal", true)
        })
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
        // Set after super so that the next onResume, or a recreated instance reading "is_pause",
        // knows to check the pay status.
        isPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
        dialog?.dismiss()
        // Drops any pending status message and clears the field, so a poller that finishes later
        // sends through a null handler and nothing reaches the destroyed activity.
        handler?.run {
            removeMessages(MSG_PAY_STATUS)
            handler = null
        }
    }

    override fun handleMsg(msg: Message) {
        val result = msg.obj
        // A null obj, sent by the poller when there is no order id or no status was ever received,
        // is mapped to status 1002. A PayStatus is passed through unchanged, and any other obj
        // type is ignored.
        if (result == null) {
            val current = WXPayStatusResponse.PayStatus().apply {
                status = 1002
            }
            finishWithStatus(current)
            return
        }
        if (result is WXPayStatusResponse.PayStatus) {
            finishWithStatus(result)
        }
    }

    private fun finishWithStatus(status: WXPayStatusResponse.PayStatus) {
        val intent = Intent()
        intent.putExtra("pay_result", ChannelPayResult().apply {
            setFromPayStatus(status)
        })
        // The result is set before finish so that the caller receives the ChannelPayResult under
        // "pay_result".
        setResult(Activity.RESULT_OK, intent)
        finish()
        // disable the transition animation
        overridePendingTransition(0, 0)
    }

    override fun showMessage(message: String?) {
        // poll the pay status on the network executor
        AppExecutors.getInstance().networkIO().execute(payStatusPoller)
    }

    override fun onCancelled() {
        // Marks the flow finished first, so a poller still running sends no second result after
        // this one reports 1001.
        payFinished = true
        val current = WXPayStatusResponse.PayStatus().apply {
            status = 1001
        }
        finishWithStatus(current)
    }

    fun onPayFailed() {
        // Same pattern as onCancelled but reports 1003; unlike the surrounding callbacks, this
        // method is public rather than an override.
        payFinished = true
        val current = WXPayStatusResponse.PayStatus().apply {
            status = 1003
        }
        finishWithStatus(current)
    }

    /**
     * poll order payment status
     */
    private val payStatusPoller = PayStatusPoller(this)

    /**
     * Each iteration sleeps 800 ms and then queries the order, for at most four iterations. The
     * loop stops early on a paid status, a failed or malformed response, a thrown error, a false
     * isOrderCreateSuccess, or payFinished. The finally block then posts the last status it
     * received, which may be null, unless the flow already finished or a null-order message was
     * sent. For example, if the first query says unpaid and the second says paid, the second
     * status is posted after roughly 1.6 s plus the query time.
     */
    private class PayStatusPoller(activity: WXH5PayActivity) : Runnable {
        private val activityRef: WXH5PayActivity = activity

        override fun run() {
            val maxAttempts = 4
            var attempt = 0
            var payStatus: WXPayStatusResponse.PayStatus? = null
            // set when the pay flow was already finished, then no status is reported
            var interrupted = false
            try {
                // The post-increment test runs the body with attempt values 0, 1, 2 and 3, which
                // is four queries in total.
                while (attempt++ < maxAttempts) {
                    if (payStatus?.isOrderCreateSuccess == false || activityRef.payFinished) {
                        break // order create fail or pay finished, stop polling
                    }
                    interrupted = activityRef.payFinished

                    Thread.sleep(800)
                    // With no order id, a null status is posted straight away and interrupted is
                    // set, so that the finally block does not post again.
                    if (activityRef.cpOrderId == null) {
                        activityRef.handler?.sendMessage(Message().apply {
                            obj = null
                            what = MSG_PAY_STATUS
                        })
                        interrupted = true
                        return
                    }
                    val orderId = activityRef.cpOrderId ?: continue
                    val result = PayChannelManager.queryWXPayStatus(orderId, activityRef.orderAppId)
                    if (result != null && result.isSuccessful && result.body() != null && result.body()!!.code == 0) {
                        val newPayStatus = result.body()!!.data
                        if (newPayStatus == null) {
                            // A successful response with no data is tracked with code 4; the
                            // finally block then posts the previous status, or null if there was
                            // none.
                            PayManager.getInstance().trackEvent("pay_fail", "weixin_payment_error", 4)
                            return
                        }
                        payStatus = newPayStatus
                        if (newPayStatus.isPaySuccessful) {
                            // Pay success
                            return
                        }
                    } else {
                        // A failed response, an empty body or a non-zero code is tracked with code
                        // 2, and the finally block still posts the last known status.
                        PayManager.getInstance().trackEvent("pay_fail", "weixin_payment_error", 2)
                        return
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any throwable, including an interrupted sleep, is tracked with code 1, and the
                // status gathered so far is still posted from the finally block.
                PayManager.getInstance().trackEvent("pay_fail", "weixin_payment_error", 1)
            } finally {
                if (!interrupted && !activityRef.payFinished) {
                    activityRef.handler?.sendMessage(Message().apply {
                        obj = payStatus
                        what = MSG_PAY_STATUS
                    })
                }
            }
        }

    }

    /**
     * The page, title, navigation and scheme callbacks below do nothing or return false, so this
     * screen keeps no back or forward history and handles no custom schemes or deep links.
     */
    override fun onPageLoad(view: WebView, url: String?) {
    }

    override fun onPageStarted(view: WebView, url: String?) {
    }

    override fun setTitle(title: String?) {
    }

    override fun goBack() {
    }

    /**
     * Returns a fixed plugin package name rather than one read from the context.
     */
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    override fun handleCustomScheme(scheme: String?, host: String?, path: String?, query: String?): Boolean {
        return false
    }

    override fun setFullscreen(fullscreen: Boolean) {
    }

    override fun onStatusCode(code: Int) {
    }

    override fun setOrientation(orientation: String?) {
    }

    override fun canGoBack(): Boolean {
        return false
    }

    override fun setBackEnabled(enabled: Boolean) {
    }

    override fun reload() {
    }

    override fun handleDeepLink(scheme: String?, host: String?, path: String?, query: String?): Boolean {
        return false
    }

    override fun canGoForward(): Boolean {
        return false
    }

    /**
     * Posts the status as an Int obj, and the delay parameter is not used.
     */
    private fun sendStatusMessage(status: Int, delay: Long) {
        handler?.run {
            sendMessage(Message().apply {
                obj = status
                what = MSG_PAY_STATUS
            })
        }
    }

    companion object {
        /**
         * These keys name the intent extras that onCreate reads; MSG_PAY_STATUS is the only
         * message what value this class sends or removes.
         */
        const val KEY_URL = "url"
        const val KEY_REFERER = "referer"
        const val KEY_CP_ORDER_ID = "cp_order_id"
        const val KEY_ORDER_APP_ID = "order_app_id"
        private const val REFERER_HEADER = "Referer"
        private const val MSG_PAY_STATUS = 1
    }
}
