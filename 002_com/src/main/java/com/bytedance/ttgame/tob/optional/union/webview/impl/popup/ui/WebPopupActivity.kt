/*
 * Shows a prebuilt popup web view in a transparent container. onCreate uses the popup type and
 * item id from the intent to take a cached PooledWebView from PopupController, and finishes at
 * once if none is available. While attached, the web view holds this activity as both its Activity
 * and its WebPageController, so page requests for links, orientation and navigation arrive at the
 * overrides below. onDestroy unbinds and removes the view, hands it back to PopupController for
 * reuse, and reports the window id to PopupManager.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.volcengine.zeus.activity.GeneratePluginActivity

import fennovio.optional.union.SchemeRouter
import fennovio.optional.union.WebPageController
import fennovio.optional.union.PooledWebView
import fennovio.optional.union.PopupController
import jaldalix.plugin.union.R

import java.util.HashMap

class WebPopupActivity : GeneratePluginActivity(), WebPageController {
    companion object {
        private const val TAG = "WebPopupActivity"
        /**
         * Type and item id pick the cached web view in onCreate; the window id is read only in
         * onDestroy to report the dismissal.
         */
        const val KEY_POPUP_TYPE = "popup_type"
        const val KEY_POPUP_ITEM_ID = "popup_item_id"
        const val KEY_POPUP_WINDOW_ID = "popup_window_id"

        // 支持的方向
        private const val ORIENTATION_LANDSCAPE = "landscape"
        private const val ORIENTATION_PORTRAIT = "portrait"
    }
    
    private lateinit var webViewContainer: FrameLayout
    /**
     * Stays null when onCreate finishes early, and onDestroy then skips detachPopup.
     */
    private var popupView: PooledWebView? = null
    
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.layout.union_popup_activity_web_popup, "layout", "union_popup_activity_web_popup"))
        webViewContainer = com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(findViewById<View>(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.webview_container, "id", "webview_container")), android.widget.FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
        
        // The web view is also made transparent in attachPopup, so neither layer paints its own
        // backdrop behind the page.
        webViewContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        
        val type = intent.getIntExtra(KEY_POPUP_TYPE, -1)
        val itemId = intent.getLongExtra(KEY_POPUP_ITEM_ID, 0L)
        
        // Missing extras give type -1 and item id 0. A null result ends the activity before
        // anything is attached, and onDestroy still reports the window id.
        val webView = PopupController.takeCachedWebView(type, itemId)
        
        if (webView == null) {
            finish()
            return
        }
        
        popupView = webView
        attachPopup(webView)
    }
    
    /**
     * Every close, including the early exit in onCreate, goes through here, so the exit animation
     * is always turned off.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dismissal is reported whether or not a view was attached, with window id 0 when the
        // extra is absent.
        popupView?.let { detachPopup(it) }
        val windowId = intent.getIntExtra(KEY_POPUP_WINDOW_ID, 0)
        PopupManager.onPopupWindowDismiss(windowId)
    }
    
    private fun attachPopup(webView: PooledWebView) {
        val activity = com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(this, android.app.Activity::class.java, "jaldalix.plugin.union") as Activity
        val pageController = com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(this, fennovio.optional.union.WebPageController::class.java, "jaldalix.plugin.union") as WebPageController
        webView.attachActivity(activity)
        webView.setPageController(pageController)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        webViewContainer.addView(com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(webView, android.view.View::class.java, "jaldalix.plugin.union") as View, com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(layoutParams, android.view.ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams)
        
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }
    
    private fun detachPopup(webView: PooledWebView) {
        // Bindings are cleared before the view is removed and recycled, so the pooled view given
        // to the next popup no longer refers to this activity.
        webView.detachActivity()
        val pageController: WebPageController? = null
        webView.setPageController(pageController)
        
        try {
            // The parent is read from the view rather than assumed to be webViewContainer. A null
            // or non-ViewGroup parent skips removal, and any exception is only logged, so
            // recycling below still happens.
            val parent = webView.getParent()?.let { it as? ViewGroup }
            parent?.let {
                com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(it, android.view.ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup
            }?.removeView(com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(webView, android.view.View::class.java, "jaldalix.plugin.union") as View)
        } catch (e: Exception) {
            ALogger.e(TAG, "WebView remove error", com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(e, java.lang.Throwable::class.java, "jaldalix.plugin.union") as Throwable)
        }
        
        PopupController.recycleWebView(webView)
    }
    
    /**
     * The popup keeps no history: canGoBack always answers false, and goBack and reload do
     * nothing.
     */
    override fun canGoBack(): Boolean {
        return false
    }
    
    override fun goBack() {
    }
    
    override fun canGoForward(): Boolean {
        finish()
        return true
    }
    
    override fun reload() {
    }
    
    override fun openUrlWithTitle(url: String?, title: String?) {
        // Null, empty or whitespace-only URLs are ignored. An sslocal URL is routed in-app with
        // page_enter_from set to popwindow; any other, such as an http one, goes to the system as
        // ACTION_VIEW.
        if ((com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(url, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrBlank()) return
        
        val uri = Uri.parse(url)
        if ("sslocal" == uri.scheme) {
            SchemeRouter.buildRoute(com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(this, android.content.Context::class.java, "jaldalix.plugin.union") as Context, url)
                    .withParam("page_enter_from", "popwindow")
                    .open()
        } else {
            try {
                // A failed start, such as when no app handles the URI, is swallowed and the popup
                // stays open.
                com.volcengine.zeus.transform.ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
            } catch (forward: Exception) {
            }
        }
    }
    
    override fun openUrl(url: String?) {
        // Unlike openUrlWithTitle, every URL goes straight to ACTION_VIEW with no blank check or
        // sslocal routing.
        val uri = Uri.parse(url)
        com.volcengine.zeus.transform.ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
    }
    
    override fun setFullscreen(fullscreen: Boolean) {
    }
    
    override fun setOrientation(orientation: String?) {
        // Null or empty values keep the current orientation. "landscape" maps to SENSOR_LANDSCAPE
        // and "portrait" to SENSOR_PORTRAIT; any other value, such as "auto", maps to SENSOR.
        if ((com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(orientation, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()) {
            return
        }
        val requestedOrientation = when (orientation) {
            ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        setRequestedOrientation(requestedOrientation)
    }

    override fun handleDeepLink(deepLinkUrl: String?, marketUrl: String?, logExtra: String?, from: String?): Boolean {
        return false
    }
    
    override fun handleCustomScheme(originUrl: String?, scheme: String?, logExtra: String?, from: String?): Boolean {
        return false
    }
    
override fun setBackEnabled(backEnabled: Boolean) {
    }
    
    override fun setTitle(title: String?) {
    }

    /**
     * Memoises findViewById per id in the lazily created map. A null result is stored too, but it
     * reads back as null, so that id is looked up again on each call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(viewCache!!.get(id), android.view.View::class.java, "jaldalix.plugin.union") as View?
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }
}
