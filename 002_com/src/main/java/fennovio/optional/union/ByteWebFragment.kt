/*
 * Hosts a web page inside an AgentWeb-managed WebView with a title bar, a bottom navigation bar
 * (back, forward, refresh, close) and an optional second back button. onViewCreated builds the
 * chrome and page clients, wires the buttons, measures the title bar, creates the WebView and
 * AgentWeb, then runs onPageLoad on the argument URL. onPageLoad refuses some URLs and reads query
 * parameters that hide the title or bottom bar, set the background colour, status-bar icons and
 * orientation. The state it sets (titleVisible, bottomVisible, titleHeight) is reused later by
 * onConfigurationChanged and the keyboard watcher. On resume the JavaScript bridge modules are
 * bound, visibility events are sent to the page, and the modules are unbound in onDestroyView.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom.LinkageLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * Also serves as the page-load, page-status and page-controller callback target, so the clients
 * and bridge modules created in onViewCreated and initBridges call back into this instance.
 */
class ByteWebFragment : ZeusFragmentV4(), View.OnClickListener, PageLoadListener, PageStatusListener, WebPageController {
    /**
     * Lookups from findViewCached keyed by view id; it is emptied in onDestroyView so views from a
     * destroyed hierarchy are not reused.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var webView: WebView? = null
    private var agentWeb: AgentWeb? = null
    /**
     * Set in onViewCreated; onActivityResult reads it, so a result that arrives before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var chromeClient: GChromeClient
    private var backButton: ImageView? = null
    private var secondBackButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var pageStateBridge: PageLifecycleBridge? = null
    private var jsBridge: BaseJsBridgeHandler? = null
    private var callbackBridge: AppPageBridgeModule? = null
    /**
     * Natural height of web_title measured once in onViewCreated; it is the height restored
     * whenever the title bar is shown again after being set to 0.
     */
    private var titleHeight: Int = 0
    /**
     * False after a hide_title_bar=1 parameter; checked before the title bar is restored on
     * rotation or when the keyboard closes.
     */
    private var titleVisible = true
    /**
     * False after hide_nav_bar=1; gates restoring web_bottom and re-running the LinkageLayout
     * content height on rotation.
     */
    private var bottomVisible = true
    /**
     * From the enter_from query parameter; the close button only pops this activity when it equals
     * "live_pay".
     */
    private var enterFrom: String? = null

    /**
     * Sent as the Referer header with the first load, only when the referer argument is present.
     */
    private var referer: String? = null

    /**
     * After each page finishes, the back and forward buttons are enabled from the WebView's
     * history, so both stay disabled until the first load completes.
     */
    private inner class NavWebViewClient : ServiceWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            backButton?.isEnabled = view?.canGoBack() == true
            forwardButton?.isEnabled = view?.canGoForward() == true
        }
    }

    private val pageClient = NavWebViewClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            ZeusTransformUtils.mapRes(R.layout.gsdk_webview_byte_fragment, "layout", "gsdk_webview_byte_fragment"),
            container,
            false
        )
    }

    /**
     * The steps must run in order: chromeClient and the WebView have to exist before setupAgentWeb
     * hands them to the builder, and titleHeight must be measured before the landscape branch and
     * setFullscreen use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file-chooser client is only used from Lollipop on, since
        // WebChromeClient.onShowFileChooser exists only from API 21.
        chromeClient = if (AndroidVersionUtils.isBelowLollipop()) {
            GChromeClient()
        } else {
            FileChooserChromeClient().preCheckCast(GChromeClient::class.java)
        }

        // The file-chooser presenter gets the host activity; onActivityResult later forwards
        // results to it.
        chromeClient.setupChooseFilePresenter(getFragmentActivity()?.preCheckCast(Activity::class.java))
        chromeClient.setChromeListener(this.preCheckCast(PageStatusListener::class.java))

        pageClient.setPageListener(this.preCheckCast(PageLoadListener::class.java))

        // Buttons are looked up through the cache so onClick can match the clicked view against
        // the same instances.
        backButton = findViewCached(R.id.btn_back)?.preCheckCast(ImageView::class.java)
        secondBackButton = findViewCached(R.id.btn_second_back)?.preCheckCast(ImageView::class.java)
        // The flag is set by openUrlWithTitle, so only pages opened from another page of this
        // class show the second back button, which finishes the activity.
        val openBridge = arguments?.getBoolean("byte_open_bridge_internal")
        if (openBridge == true) {
            secondBackButton?.visibility = View.VISIBLE
        }
        referer = arguments?.getString(WebViewService.keyReferer())

        forwardButton = findViewCached(R.id.btn_forward)?.preCheckCast(ImageView::class.java)

        val mTitle = arguments?.getString(WebViewService.keyTitle())
        findViewCached(R.id.tv_title)?.preCheckCast(TextView::class.java)?.text = mTitle as CharSequence?
        findViewCached(R.id.btn_back)?.preCheckCast(ImageView::class.java)?.setOnClickListener(this.preCheckCast(View.OnClickListener::class.java))
        findViewCached(R.id.btn_second_back)?.preCheckCast(ImageView::class.java)?.setOnClickListener(this.preCheckCast(View.OnClickListener::class.java))
        // Back starts disabled and forward likewise below; NavWebViewClient enables them once a
        // page finishes and history exists.
        findViewCached(R.id.btn_back)?.preCheckCast(ImageView::class.java)?.isEnabled = false
        findViewCached(R.id.btn_forward)?.preCheckCast(ImageView::class.java)?.setOnClickListener(this.preCheckCast(View.OnClickListener::class.java))
        findViewCached(R.id.btn_forward)?.preCheckCast(ImageView::class.java)?.isEnabled = false
        findViewCached(R.id.btn_refresh)?.preCheckCast(ImageView::class.java)?.setOnClickListener(this.preCheckCast(View.OnClickListener::class.java))
        findViewCached(R.id.btn_close)?.preCheckCast(TextView::class.java)?.setOnClickListener(this.preCheckCast(View.OnClickListener::class.java))

        ConcaveScreenUtils.getConcaveFlag(getFragmentActivity()?.preCheckCast(Context::class.java))
        adjustStatusBarHeight()
        // Resources pass through ZeusTransformUtils.mapRes, which takes the id plus its type and
        // name; every resource in this file is looked up the same way.
        val closeDrawable = resources.getDrawable(ZeusTransformUtils.mapRes(R.drawable.gsdk_icon_web_rollback, "drawable", "gsdk_icon_web_rollback"))
        val paddingSize = resources.getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.gsdk_webview_icon_padding, "dimen", "gsdk_webview_icon_padding"))
        val sizeSize = resources.getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.gsdk_webview_icon_size, "dimen", "gsdk_webview_icon_size"))

        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon would
        // draw with zero size.
        closeDrawable.setBounds(0, 0, sizeSize, sizeSize)
        findViewCached(R.id.btn_close)?.preCheckCast(TextView::class.java)?.setCompoundDrawables(closeDrawable, null, null, null)
        findViewCached(R.id.btn_close)?.preCheckCast(TextView::class.java)?.compoundDrawablePadding = paddingSize
        // Created before setupAgentWeb because the builder receives this instance through
        // setWebView; the !! calls below assume the fragment activity is available here.
        webView = NestedScrollAgentWebView(getFragmentActivity()?.preCheckCast(Context::class.java))
            .preCheckCast(WebView::class.java)
        JsBridgeManager.delegateJavaScriptInterface(webView!!)
        setupAgentWeb(view)
        setupFullscreenHelper()
        // 先测量一次
        findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Measured with UNSPECIFIED specs before layout, so this is the title bar's wanted height;
        // it is 0 if web_title is missing.
        titleHeight = findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.measuredHeight ?: 0
        // 横版
        if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration?.orientation) {
            // In landscape the title bar collapses to height 0 and the window goes fullscreen;
            // setFullscreen and onConfigurationChanged restore it.
            findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams = findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams?.apply { height = 0 }
            applyFullscreenFlags()
        }
        val bottomLayout = findViewCached(R.id.linkage_layout)?.preCheckCast(LinkageLayout::class.java)
        // Each show or hide of the bottom area is reported to the page as a view.onNavBarVisible
        // event.
        bottomLayout?.setBottomListener(
            object : LinkageLayout.BottomListener {
                override fun onBottomStateChanged(isShow: Boolean) {
                    webView?.let { sendNavBarVisible(isShow, it) }
                }
            }
        )
        onAfterSetup()
        // Applies the refusal check and URL parameters to the initial argument URL; the URL itself
        // was already loaded by setupAgentWeb.
        onPageLoad(webView!!, arguments?.getString(WebViewService.keyUrl()))
    }

    /**
     * Sizes the status_bar_stub spacer to the cutout height; the !! calls throw if the layout
     * lacks that view, and its params must be RelativeLayout.LayoutParams.
     */
    private fun adjustStatusBarHeight() {
        val statusBarHeight = ConcaveScreenUtils.getConcaveHeightPx(getFragmentActivity()?.preCheckCast(Context::class.java)).toInt()
        val params = findViewCached(R.id.status_bar_stub)!!.layoutParams.preCheckCast(RelativeLayout.LayoutParams::class.java)
        params.height = statusBarHeight
        findViewCached(R.id.status_bar_stub)!!.layoutParams = params.preCheckCast(ViewGroup.LayoutParams::class.java)
    }

    /**
     * Parsing is wrapped because Uri.parse throws on a null URL; that case falls back to
     * Uri.EMPTY, whose query parameters are all null.
     */
    override fun onPageLoad(view: WebView, url: String?) {
        val uri = try {
            Uri.parse(url)
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
            Uri.EMPTY
        }
        // The refusal check must come before the query reads: getQueryParameter throws
        // UnsupportedOperationException on an opaque Uri, which isRefusedUrl refuses.
        if (isRefusedUrl(url)) {
            // A refused URL steps the WebView back if it has history; otherwise, or with no
            // WebView, the ActivityStack instance's clear() is called, and a toast is shown either
            // way.
            if (agentWeb != null && agentWeb?.webCreator?.webView != null) {
                if (agentWeb?.webCreator?.webView != null && agentWeb?.webCreator?.webView!!.canGoBack()) {
                    agentWeb?.back()
                } else {
                    ActivityStack.getInstance().clear()
                }
            } else {
                ActivityStack.getInstance().clear()
            }
            Toast.makeText(
                getFragmentActivity()?.preCheckCast(Context::class.java),
                getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // hide_title_bar=1 hides the title bar and 0 shows it again; any other value leaves it
        // unchanged. The same variable is reused for each parameter below.
        var hideTitle = uri.getQueryParameter("hide_title_bar")
        if ("1" == hideTitle) {
            setFullscreen(false)
        } else if ("0" == hideTitle) {
            setFullscreen(true)
        }
        // hide_nav_bar drives the bottom bar the same way: 1 hides web_bottom, 0 shows it.
        hideTitle = uri.getQueryParameter("hide_nav_bar")
        if ("1" == hideTitle) {
            setBackEnabled(false)
        } else if ("0" == hideTitle) {
            setBackEnabled(true)
        }
        hideTitle = uri.getQueryParameter("loading_bgcolor")
        if (hideTitle != null) {
            try {
                // The "0x" prefix is optional and the value is read as hex ARGB, for example
                // 0xFF000000 gives 4278190080, and toInt yields -16777216, opaque black; a value
                // that fails to parse is printed and skipped.
                webView?.setBackgroundColor(java.lang.Long.parseLong(hideTitle.replace("0x", ""), 16).toInt())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        hideTitle = uri.getQueryParameter("status_font_color")
        // Only 0 acts: it clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, turning the
        // status-bar icons light; other values change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "0" == hideTitle) {
            getFragmentActivity()?.window?.decorView?.apply {
                this.systemUiVisibility = this.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        enterFrom = uri.getQueryParameter("enter_from")
        setOrientation(uri.getQueryParameter("orientation"))
    }

    /**
     * Builds the AgentWeb around the WebView created in onViewCreated, inserting it at index 0 of
     * web_root with MATCH_PARENT on both axes.
     */
    private fun setupAgentWeb(contentView: View) {
        val controller = this
        val url = arguments?.getString(WebViewService.keyUrl())
        var commonUrl = url
        try {
            // If building the common parameters throws, the raw argument URL is loaded instead.
            commonUrl = AppBridgeHelper.buildCommonParams(url, arguments, getContext().preCheckCast(Context::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val webParent = contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.web_root, "id", "web_root")).preCheckCast(FrameLayout::class.java)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        val builder = AgentWeb.with(controller.preCheckCast(Fragment::class.java))
            .setAgentWebParent(webParent.preCheckCast(ViewGroup::class.java), 0, lp.preCheckCast(ViewGroup.LayoutParams::class.java))
            .useDefaultIndicator()
            .setWebView(webView)
            .setWebViewClient(pageClient.preCheckCast(WebViewClient::class.java))
            .setAgentWebWebSettings(AgentWebSettingsFactory.createSettings())
            .setWebChromeClient(chromeClient.preCheckCast(WebChromeClient::class.java))
            .closeWebViewClientHelper()

        // The header is registered for commonUrl, the URL actually loaded below.
        referer?.let { builder.additionalHttpHeader(commonUrl, HEADER_REFERER, it) }
        // A URL that onPageLoad refuses is never loaded; a blank page stands in for it.
        agentWeb = builder.createAgentWeb()
            .ready()
            .go(if (isRefusedUrl(url)) "about:blank" else commonUrl)
        enableWebDebugging()
        enableMixedContent()
    }

    /**
     * Refuses opaque URIs such as mailto:x, plus anything starting with /data/data or file:.
     */
    private fun isRefusedUrl(url: String?): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (ignore: Throwable) {
            Uri.EMPTY
        }
        return uri.isOpaque || url?.startsWith("/data/data") == true || url?.startsWith("file:") == true
    }

    private fun enableWebDebugging() {
        // WebView remote debugging is switched on only on KitKat+ and when DebugUtils reports a
        // debug app context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DebugUtils.isDebug(UnionManager.getInstance().appContext.preCheckCast(Context::class.java))) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private fun enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            agentWeb?.webCreator?.webView?.let { web ->
                (web.settings as? WebSettings)?.apply {
                    // Compatibility mode lets an HTTPS page load some HTTP subresources; it
                    // applies only from Lollipop, where mixed content is otherwise blocked by
                    // default.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }
    }

    /**
     * Hands the URL to another app with ACTION_VIEW; a null URL makes Uri.parse throw, and
     * startActivity throws ActivityNotFoundException if nothing can handle it.
     */
    override fun openUrl(url: String?) {
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * The title shows the URL while loading; the bridge's title listener set in initBridges later
     * replaces it with the page title.
     */
    override fun onPageStarted(view: WebView?, url: String?) {
        findViewCached(R.id.tv_title)?.preCheckCast(TextView::class.java)?.text = url as CharSequence?
    }

    override fun onStatusCode(code: Int) = Unit

    override fun setTitle(title: String?) = Unit

    /**
     * Views are matched by equality against the cached instances from findViewCached, so a view
     * missing from the layout can never match.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewCached(R.id.btn_back) -> {
                if (agentWeb?.webCreator?.webView?.canGoBack() == true) {
                    agentWeb?.back()
                }
            }
            findViewCached(R.id.btn_forward) -> if (agentWeb?.webCreator?.webView?.canGoForward() == true) {
                agentWeb?.webCreator?.webView?.goForward()
            }
            findViewCached(R.id.btn_refresh) -> agentWeb?.webCreator?.webView?.reload()
            findViewCached(R.id.btn_close) -> {
                val activity = getFragmentActivity()
                // Close pops only this activity when enter_from was "live_pay"; in every other
                // case it calls clear() on the ActivityStack instance.
                if (activity != null && "live_pay" == enterFrom) {
                    ActivityStack.getInstance().pop(activity.preCheckCast(Activity::class.java))
                } else {
                    ActivityStack.getInstance().clear()
                }
            }
            findViewCached(R.id.btn_second_back) -> {
                getFragmentActivity()?.finish()
            }
        }
    }

    /**
     * Bridge modules are unbound while the WebView still exists, then AgentWeb is destroyed, and
     * the view cache is cleared last so no lookup returns a view from this hierarchy.
     */
    override fun onDestroyView() {
        if (webView != null) {
            pageStateBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            jsBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            callbackBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
        }
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        jsBridge?.setTitleListener(null)
    }

    /**
     * The WebView pauses first, then the page gets view.onPageInvisible and any open soft keyboard
     * is hidden.
     */
    override fun onPause() {
        webView?.onPause()
        super.onPause()
        notifyPageVisibility(false)
        hideKeyboard(getFragmentActivity()?.preCheckCast(Activity::class.java))
    }

    /**
     * Each module is created once per fragment instance and rebound to the WebView on every
     * resume; nothing is bound while webView is null.
     */
    private fun initBridges() {
        if (pageStateBridge == null) {
            pageStateBridge = PageLifecycleBridge()
        }
        webView?.let { JsBridgeManager.bindModuleToWebView(pageStateBridge!!, it) }
        if (jsBridge == null) {
            jsBridge = object : BaseJsBridgeHandler() {}.preCheckCast(BaseJsBridgeHandler::class.java)
            jsBridge?.setTitleListener(object : WebTitleListener {
                override fun onReceivedTitle(title: String?) {
                    findViewCached(R.id.tv_title)?.preCheckCast(TextView::class.java)?.text = title as CharSequence?
                }
            }.preCheckCast(WebTitleListener::class.java))
        }
        webView?.let { JsBridgeManager.bindModuleToWebView(jsBridge!!, it) }
        if (callbackBridge == null) {
            // This module receives the fragment as its WebPageController, so page calls reach
            // methods such as setFullscreen, setOrientation and openUrlWithTitle.
            callbackBridge = AppPageBridgeModule(this.preCheckCast(WebPageController::class.java))
        }
        webView?.let { JsBridgeManager.bindModuleToWebView(callbackBridge!!, it) }
    }

    /**
     * AgentWeb resumes before the bridges are bound, so the view.onPageVisible event below goes to
     * a page with its modules in place.
     */
    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        initBridges()
        notifyPageVisibility(true)
    }

    /**
     * Sends view.onPageVisible or view.onPageInvisible with {"code":"1"}; it does nothing before
     * the WebView exists and drops any failure.
     */
    fun notifyPageVisibility(visible: Boolean) {
        if (webView == null) return
        try {
            val json = JSONObject().apply {
                put("code", "1")
            }
            val event = if (visible) "view.onPageVisible" else "view.onPageInvisible"
            JsEventDispatcher.sendEvent(event, json, webView!!)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Landscape collapses the title bar and sets fullscreen flags; portrait clears FLAG_FULLSCREEN
     * and restores titleHeight only if the page did not hide the title.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        fullscreenHelper?.updateState(newConfig?.orientation)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams = findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams?.apply { height = 0 }
            applyFullscreenFlags()
        } else {
            clearFullscreenFlags()
            if (titleVisible) {
                findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams = findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams?.apply { height = titleHeight }
            }
        }
        // lastOrientation starts at -1, so the first change always counts as a rotation; the
        // content height is then reapplied only when the bottom area is visible.
        if (bottomVisible && (newConfig == null || newConfig.orientation != lastOrientation)) {
            findViewCached(R.id.linkage_layout)?.preCheckCast(LinkageLayout::class.java)?.applyContentHeight()
        }
        newConfig?.let { lastOrientation = it.orientation }
    }

    /**
     * Slides web_bottom down by its own measured height, for example 120 px out of view, without
     * changing its visibility.
     */
    override fun reload() {
        val actionHeight = findViewCached(R.id.web_bottom)?.preCheckCast(RelativeLayout::class.java)?.measuredHeight ?: 0
        findViewCached(R.id.web_bottom)?.preCheckCast(RelativeLayout::class.java)?.translationY = actionHeight.toFloat()
    }

    /**
     * Puts web_bottom back at its laid-out position.
     */
    override fun goBack() {
        findViewCached(R.id.web_bottom)?.preCheckCast(RelativeLayout::class.java)?.translationY = 0f
    }

    override fun openUrlWithTitle(url: String?, title: String?) {
        val intent = Intent(getFragmentActivity()?.preCheckCast(Context::class.java), ByteWebActivity::class.java)
        intent.putExtra(WebViewService.keyUrl(), url)
        intent.putExtra(WebViewService.keyTitle(), title)
        intent.putExtra("byte_open_bridge_internal", true)
        getFragmentActivity()?.apply { startActivity(intent) }
    }

    /**
     * Hiding the title sets its height to 0 rather than GONE, and titleVisible keeps the choice
     * for later rotation and keyboard changes.
     */
    override fun setFullscreen(hasWindowTitle: Boolean) {
        titleVisible = hasWindowTitle
        findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams = findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.layoutParams?.apply { height = if (hasWindowTitle) titleHeight else 0 }
    }

    /**
     * Uses GONE here; the !! throws if the layout lacks web_bottom.
     */
    override fun setBackEnabled(backEnabled: Boolean) {
        bottomVisible = backEnabled
        findViewCached(R.id.web_bottom)!!.preCheckCast(RelativeLayout::class.java).visibility = if (backEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Null or empty leaves the orientation as it is; landscape and portrait lock to that sensor
     * orientation, and any other value allows all sensor rotations.
     */
    override fun setOrientation(orientation: String?) {
        if (orientation.preCheckCast(CharSequence::class.java).isNullOrEmpty()) return
        getFragmentActivity()?.apply {
            this.requestedOrientation = when (orientation) {
                LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    override fun canGoBack(): Boolean {
        return false
    }

    /**
     * isFinishing is read before the pop, so the return value reflects the activity's state before
     * the pop; without an activity it returns false.
     */
    override fun canGoForward(): Boolean {
        val activity = getFragmentActivity()
        if (activity != null) {
            val finishing = activity.isFinishing
            ActivityStack.getInstance().pop(activity.preCheckCast(Activity::class.java))
            return !finishing
        }
        return false
    }

    override fun handleDeepLink(scheme: String?, host: String?, path: String?, rawUrl: String?): Boolean {
        return false
    }

    override fun handleCustomScheme(scheme: String?, host: String?, path: String?, rawUrl: String?): Boolean {
        return false
    }

    // passes null through unchanged, like the plugin cast check it wraps
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any?.preCheckCast(clz: Class<T>): T {
        return ZeusTransformUtils.preCheckCast(this, clz, "jaldalix.plugin.union") as T
    }

    private inline fun getFragmentActivity(): FragmentActivity? {
        return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
    }

    companion object {
        private const val TAG = "ByteWebFragment"

        private val LANDSCAPE = "landscape"

        private val PORTRAIT = "portrait"

        private val VALUE_TRUE = "1"

        private val VALUE_FALSE = "0"

        private val HEADER_REFERER = "Referer"
        private val DEFAULT_ZERO = "0"

        fun newInstance(bundle: Bundle?): ByteWebFragment {
            return ByteWebFragment().apply { arguments = bundle }
        }
    }

    /**
     * Null results are stored too, but a null from the map means the lookup runs again on the next
     * call; before the fragment has a view every lookup returns null.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id).preCheckCast(View::class.java)
        if (view == null) {
            view = getView()?.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Only acts when the activity has a focused view, and hides the keyboard using the fragment
     * root's window token.
     */
    private fun hideKeyboard(activity: Activity?) {
        val realActivity: Activity? = activity.preCheckCast(Activity::class.java)
        if (realActivity?.currentFocus != null) {
            (realActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(
                    view?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
        }
    }

    /**
     * File-chooser results are forwarded only when the chrome client has a presenter, which was
     * set from the host activity in onViewCreated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (chromeClient.chooseFilePresenter != null) {
            chromeClient.chooseFilePresenter.onCaptureResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * Created in onViewCreated and detached in onDetach; onConfigurationChanged passes it every
     * new orientation.
     */
    private var fullscreenHelper: SoftKeyboardWatcher? = null
    /**
     * -1 matches no Configuration orientation, so the first onConfigurationChanged always treats
     * the orientation as changed.
     */
    private var lastOrientation = -1

    /**
     * Keyboard visibility is watched on the window's decor view, starting from the current
     * orientation.
     */
    private fun setupFullscreenHelper() {
        fullscreenHelper = SoftKeyboardWatcher()
        val root = getFragmentActivity()?.window?.decorView
        fullscreenHelper?.attach(root, getFragmentActivity()?.resources?.configuration?.orientation, object : KeyboardListener {
            // With the keyboard open, the title and bottom bars are removed in landscape but kept
            // in portrait; bars the page hid are left alone.
            override fun onKeyboardShown() {
                if (titleVisible) {
                    findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.visibility =
                        if (getFragmentActivity()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
                }
                if (bottomVisible) {
                    findViewCached(R.id.web_bottom)?.preCheckCast(RelativeLayout::class.java)?.visibility =
                        if (getFragmentActivity()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
                }
            }

            // Bars hidden through hide_title_bar or hide_nav_bar stay hidden when the keyboard
            // closes.
            override fun onKeyboardHidden() {
                if (titleVisible) {
                    findViewCached(R.id.web_title)?.preCheckCast(RelativeLayout::class.java)?.visibility = View.VISIBLE
                }
                if (bottomVisible) {
                    findViewCached(R.id.web_bottom)?.preCheckCast(RelativeLayout::class.java)?.visibility = View.VISIBLE
                }
            }
        }.preCheckCast(KeyboardListener::class.java))
    }

    override fun onDetach() {
        super.onDetach()
        fullscreenHelper?.detach()
    }

    private fun sendNavBarVisible(visible: Boolean, web: WebView) {
        try {
            val json = JSONObject().apply { put("visible", visible) }
            JsEventDispatcher.sendEvent("view.onNavBarVisible", json, web)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds FLAG_FULLSCREEN and the concave-screen flags, and on API 28+ lets content extend into
     * short-edge cutouts; does nothing without an activity.
     */
    private fun applyFullscreenFlags() {
        val activity = getFragmentActivity() ?: return
        val lp = activity.window.attributes
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity.window.attributes = lp
        ConcaveScreenUtils.applyConcaveFlags(getFragmentActivity()!!.window)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = getFragmentActivity()!!.window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            getFragmentActivity()!!.window.attributes = params
        }
    }

    /**
     * Only FLAG_FULLSCREEN is removed; the cutout mode set in applyFullscreenFlags stays on the
     * window.
     */
    private fun clearFullscreenFlags() {
        getFragmentActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun onAfterSetup() {
    }
}
