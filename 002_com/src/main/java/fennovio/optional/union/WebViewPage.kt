/*
 * Hosts a web page in a drawer fragment: the URL from the arguments is rewritten by
 * IWebViewService, suffixed with screen_type and loaded through AgentWeb into web_main_container.
 * The WebView outlives the fragment's view, so it is built and loaded once and afterwards only
 * re-parented. setupBackHandler lazily creates the JavaScript bridge modules and binds them
 * whenever a WebView exists, and onDestroyView unbinds them. Deep links open nested WebViewPage
 * instances whose depth travels in the indexKey argument. Most methods first ask PatchProxy and,
 * when it returns a result, return that instead of running their own body.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ttgame.tob.common.host.base.api.service.OptionalServiceManager
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.ad.api.IAdService
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.SwitchButton
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentManager
import jaldalix.plugin.union.R
import java.util.HashMap

/**
 * Acts as PageLoadListener and PageStatusListener for its own web clients, and as the
 * WebPageController handed to the chrome bridge in setupBackHandler.
 */
class WebViewPage : BaseActionBarFragment(), PageLoadListener, PageStatusListener, WebPageController {

    /**
     * Created once in onPageViewCreated and kept when the view is destroyed. A null value marks
     * the first view creation, and every bridge binding is skipped while it is null.
     */
    private var webView: WebView? = null
    /**
     * Built in loadUrl. Relays resume and destroy lifecycle events, supplies the settings that
     * enableMixedContent changes, and gives the default dismiss callback its web history back
     * step.
     */
    private var agentWeb: AgentWeb? = null
    /**
     * Parent passed to onCreateView. Its id is the navigation container used by PageSwitchModule
     * and by the nested pages that deep links and custom schemes open.
     */
    private var container: ViewGroup? = null
    /**
     * Bridge modules are created lazily in setupBackHandler and kept across view recreation, so
     * the same instances are bound again after each new view and unbound in onDestroyView.
     */
    private var lifecycleHelper: PageLifecycleBridge? = null
    private var pageBridge: UnionMarkerInterface? = null
    private var chromeBridge: UnionMarkerInterface? = null
    private var accountBridge: UnionMarkerInterface? = null
    private var fragmentSwitcher: PageSwitchModule? = null
    private var fragmentOpener: VipPrivilegeBridge? = null
    private var lifecycleBridge: DrawerBridgeModule? = null

    /**
     * Upper bound on the indexKey value. A page whose index is 0 to 4 may open another one, so a
     * chain starting at index 0 ends with a page at index 5, which is refused.
     */
    private val maxPageCount = 5

    /**
     * Maps a view id to the view found under the current root. It is cleared in onDestroyView so
     * that views from a destroyed root are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks the id up in the cache and falls back to findViewById only on a miss. A null from
     * findViewById is stored, but it is retried on the next call because a null entry counts as a
     * miss.
     */
    override fun findCachedViewById(id: Int): View? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(id),
            this,
            patchRedirect,
            false,
            "0048c966c4afe63f3a929778640b09dc"
        )
        // PatchProxy returns null when no redirect takes the call. A non-null result replaces this
        // method's own work, and the same check opens most methods below.
        if (patchProxyResult != null) {
            return patchProxyResult.result as View?
        }
        if (viewCache == null) viewCache = HashMap()
        var v = ZeusTransformUtils.preCheckCast(
            viewCache!![id],
            View::class.java,
            "jaldalix.plugin.union"
        ) as View?
        if (v == null) {
            // Returns null before the view exists or after it is gone, without adding a cache
            // entry.
            val rootView = view ?: return null
            v = rootView.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * On either SDK branch the client calls showContent once progress reaches 100. Content
     * therefore appears on whichever comes first, this or onPageFinished.
     */
    private val chromeClient: GChromeClient = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        ZeusTransformUtils.preCheckCast(object : GChromeClient() {
        private var patchRedirect: ChangeQuickRedirect? = null

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view, newProgress),
                    this,
                    patchRedirect,
                    false,
                    "00c565db40f8daa7d78a0009cbc61e72"
                ) != null
            ) {
                return
            }
            super.onProgressChanged(view, newProgress)
            if (newProgress >= 100) {
                showContent()
            }
        }
    }, GChromeClient::class.java, "jaldalix.plugin.union") as GChromeClient
    else ZeusTransformUtils.preCheckCast(object : GChromeClient() {
        private var patchRedirect: ChangeQuickRedirect? = null

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view, newProgress),
                    this,
                    patchRedirect,
                    false,
                    "82fd4129754d046ea4e2f5d106751ee3"
                ) != null
            ) {
                return
            }
            super.onProgressChanged(view, newProgress)
            if (newProgress >= 100) {
                showContent()
            }
        }
    }, GChromeClient::class.java, "jaldalix.plugin.union") as GChromeClient

    /**
     * Shows content when a page finishes loading. It is registered as page listener owner in
     * onPageViewCreated and handed to AgentWeb in loadUrl.
     */
    private val webViewClient: ServiceWebViewClient = object : ServiceWebViewClient() {
        private var patchRedirect: ChangeQuickRedirect? = null

        override fun onPageFinished(view: WebView?, url: String?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(view, url),
                    this,
                    patchRedirect,
                    false,
                    "052f2cf8e824020b3a1bd9509c9cc22d"
                ) != null
            ) {
                return
            }
            super.onPageFinished(view, url)
            showContent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            patchRedirect,
            false,
            "c72a31fefbc81bc2b5073332785203e5"
        )
        if (patchProxyResult != null) {
            return patchProxyResult.result as View?
        }
        // Stored before the base class builds the view, so setupBackHandler and the deep-link
        // handlers can use its id as a navigation container.
        this.container = container
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Runs on each view creation. The first time, setupBackHandler only creates the bridge modules
     * because webView is still null. The WebView is then built, given the JavaScript interface and
     * loaded, and the modules are bound on the next setupBackHandler call, which onResume makes.
     * On a later view creation the existing WebView is moved into the new layout instead of being
     * reloaded.
     */
    override fun onPageViewCreated(view: View) {
        PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            patchRedirect,
            false,
            "d19fccf0154af50cf71ac98fdea94e06"
        ) != null && return
        if (webView == null) {
            setupBackHandler()
        }
        // The file chooser needs the host activity. Its presenter is what onActivityResult later
        // forwards capture results to.
        chromeClient.setupChooseFilePresenter(
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Activity
        )
        chromeClient.setChromeListener(this)
        webViewClient.setPageListener(this)
        if (webView != null) {
            attachToDrawer(view)
        } else {
            webView = ZeusTransformUtils.preCheckCast(NestedScrollAgentWebView(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context
            ), WebView::class.java, "jaldalix.plugin.union") as WebView
            // Runs before loadUrl, so the interface is attached before the first load starts.
            JsBridgeManager.delegateJavaScriptInterface(webView!!)
            this.loadUrl(view)
        }
        // The default dismiss callback is installed only after openPage has had the chance to
        // supply one. initServices runs on every view creation because the recommendation row
        // belongs to the new layout.
        setupDismissCallback()
        initServices()
    }

    /**
     * Requests the ad service through a callback. A failure hides the personal recommendation row,
     * and a success leaves the show-or-hide decision to handleAdService.
     */
    private fun initServices() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "22c11adbf2a7b94e8d96e814591d982c"
        ) != null && return
        OptionalServiceManager.getService(
            AdServiceTarget,
            ZeusTransformUtils.preCheckCast(
                (object : OptionalServiceManager.ServiceCallback<IAdService> {
                    private var patchRedirect: ChangeQuickRedirect? = null
                    override fun onSuccess(t: IAdService) {
                        if (PatchProxy.proxy(
                            arrayOf<Any?>(t),
                            this,
                            patchRedirect,
                            false,
                            "27eafec3bd8a294801de1622b1399be9"
                        ) != null
                        ) {
                            return
                        }
                        handleAdService(t)
                    }

                    override fun onFailed(throwable: Throwable) {
                        if (PatchProxy.proxy(
                            arrayOf<Any?>(throwable),
                            this,
                            patchRedirect,
                            false,
                            "f9d8a0da6938dadbb6718dce3ac7f7a1"
                        ) != null
                        ) {
                            return
                        }
                        val llPersonalRecommend = ZeusTransformUtils.preCheckCast(
                            findCachedViewById(ZeusTransformUtils.mapRes(
                                R.id.ll_personal_recommend,
                                "id",
                                "ll_personal_recommend"
                            )), LinearLayout::class.java, "jaldalix.plugin.union"
                        ) as LinearLayout?
                        llPersonalRecommend?.visibility = View.GONE
                    }

                    private fun handleAdService(t: IAdService) {
                        if (PatchProxy.proxy(
                            arrayOf<Any?>(t),
                            this,
                            patchRedirect,
                            false,
                            "ac72ba0dd90189ef621f2226acf5a6fc"
                        ) != null
                        ) {
                            return
                        }
                        val adService =
                            ZeusTransformUtils.wrapperContextForParams(t, IAdService::class.java, "jaldalix.plugin.union") as IAdService
                        // The switch row appears only on the privacy policy page. The page_title
                        // argument must equal the union_drawer_privacy_policy string and the ad
                        // service must report ads as available. Any other title, or a missing one,
                        // hides the row.
                        val title = arguments?.getString("page_title")
                        if (title == ZeusTransformUtils.getResources(
                                this@WebViewPage,
                                "jaldalix.plugin.union"
                            ).getString(
                                ZeusTransformUtils.mapRes(
                                    R.string.union_drawer_privacy_policy,
                                    "string",
                                    "union_drawer_privacy_policy"
                                )
                            ) && adService.isAdAvailable
                        ) {
                            val llPersonalRecommend = ZeusTransformUtils.preCheckCast(
                                findCachedViewById(ZeusTransformUtils.mapRes(
                                    R.id.ll_personal_recommend,
                                    "id",
                                    "ll_personal_recommend"
                                )), LinearLayout::class.java, "jaldalix.plugin.union"
                            ) as LinearLayout?
                            llPersonalRecommend?.visibility = View.VISIBLE
                            val sbPersonalRecommend = ZeusTransformUtils.preCheckCast(
                                findCachedViewById(ZeusTransformUtils.mapRes(
                                    R.id.sb_personal_recommend,
                                    "id",
                                    "sb_personal_recommend"
                                )), SwitchButton::class.java, "jaldalix.plugin.union"
                            ) as SwitchButton
                            // The current preference is set before the listener is attached, so
                            // this new listener does not report the initial value. Later toggles
                            // are written back through setPersonalRecommend.
                            sbPersonalRecommend.isChecked =
                                adService.isOpenPersonalRecommend
                            (ZeusTransformUtils.preCheckCast(
                                findCachedViewById(ZeusTransformUtils.mapRes(
                                    R.id.sb_personal_recommend,
                                    "id",
                                    "sb_personal_recommend"
                                )), SwitchButton::class.java, "jaldalix.plugin.union"
                            ) as SwitchButton).setOnCheckedChangeListener(object :
                                SwitchButton.OnCheckedChangeListener {
                                private var patchRedirect: ChangeQuickRedirect? = null
                                override fun onCheckedChanged(
                                    checked: Boolean
                                ) {
                                    if (PatchProxy.proxy(
                                        arrayOf<Any?>(if (checked) 1.toByte() else 0.toByte()),
                                        this,
                                        patchRedirect,
                                        false,
                                        "332dfcfdf8abdab4e4a47d055d8158a8"
                                    ) != null
                                    ) {
                                        return
                                    }
                                    adService.setPersonalRecommend(checked)
                                }
                            })
                        } else {
                            val llPersonalRecommend = ZeusTransformUtils.preCheckCast(
                                findCachedViewById(ZeusTransformUtils.mapRes(
                                    R.id.ll_personal_recommend,
                                    "id",
                                    "ll_personal_recommend"
                                )), LinearLayout::class.java, "jaldalix.plugin.union"
                            ) as LinearLayout?
                            llPersonalRecommend?.visibility = View.GONE
                        }
                    }
                }), OptionalServiceManager.ServiceCallback::class.java, "jaldalix.plugin.union"
            ) as OptionalServiceManager.ServiceCallback<IAdService>
        )
    }

    /**
     * Resumes AgentWeb before the base class, then rebinds the bridge modules. This is where a
     * WebView created during view setup first gets its modules bound.
     */
    override fun onResume() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "eb417a6f2ee1849c636be9444fc613c8"
        ) != null && return
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
        setupBackHandler()
    }

    override fun onPause() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "038d707add1727b726a3c840cdcc137e"
        ) != null && return
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "e6461840c580708cf31b8d66cbe55fdd"
        ) != null && return
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PatchProxy.proxy(
            arrayOf<Any?>(requestCode, resultCode, data),
            this,
            patchRedirect,
            false,
            "44065045cb257637a7f98cbb0c3cb57e"
        ) != null && return
        super.onActivityResult(requestCode, resultCode, data)

        // The presenter exists only after onPageViewCreated has set it up. Without it, the result
        // is seen only by the base class.
        if (chromeClient.chooseFilePresenter != null) {
            chromeClient.chooseFilePresenter.onCaptureResult(requestCode, resultCode, data)
        }
    }

    /**
     * Supplies the text title for the action bar. Page types 4, 5, 6, 7, 8 and 10, and any page
     * with a non-empty pageTitleImg, get null. For example, pageType 3 with an empty pageTitleImg
     * returns pageTitle, while pageType 3 with an image URL returns null.
     */
    override fun readArguments(): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "6092b0eec6312c9b86db211bdf9c5b5d"
        )
        return if (patchProxyResult != null) {
            patchProxyResult.result as String?
        } else if (pageType == 5 || pageType == 6 || pageType == 4 || pageType == 7 || pageType == 8 || pageType == 10 || !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(pageTitleImg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            null
        } else pageTitle
    }

    override fun getTitleIconRes(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "9c2f1afdfb88ced08710a324c62b047e"
        )
        return if (
            patchProxyResult != null) {
            patchProxyResult.result as Int
        } else {
            // Only notice pages, with pageType 5, swap in the notice title icon. Every other type
            // keeps the base icon.
            if (pageType == 5) ZeusTransformUtils.mapRes(
                R.drawable.union_drawer_icon_notice_title,
                "drawable",
                "union_drawer_icon_notice_title"
            ) else super.getTitleIconRes()
        }
    }

    /**
     * A pageName argument wins, such as the one the deep-link and custom-scheme handlers write.
     * Otherwise the name follows pageType: 7 gives "order" and an unlisted type such as 3 gives
     * "h5". openUrlWithTitle also sends this value as page_enter_from for sslocal links.
     */
    override fun getPageName(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "13acbb6abfc2770f177a8229defc7891"
        )
        if (patchProxyResult != null) {
            return patchProxyResult.result as String
        }
        val arguments = arguments
        if (arguments != null) {
            val pageName = arguments.getString(pageNameKey)
            if (pageName != null) {
                return pageName
            }
        }
        return when (pageType) {
            5 -> "noticedetail"
            4 -> "activitydetail"
            6 -> "package"
            7 -> "order"
            8 -> "red_packet"
            10 -> "community"
            else -> "h5"
        }
    }

    override fun getTitleImageUrl(): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "57d5b741d6a9991b981622c522d72276"
        )
        return if (patchProxyResult != null) {
            patchProxyResult.result as String?
        } else pageTitleImg
    }

    /**
     * Each module is created only while its field is null, so the repeated calls from
     * onPageViewCreated and onResume reuse the same instances. Binding is attempted on every call
     * but skipped while webView is null.
     */
    private fun setupBackHandler() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "e07d7a8a9c09df41f61a74ea6aa536b3"
        ) != null && return
        if (lifecycleHelper == null) {
            lifecycleHelper = PageLifecycleBridge()
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                lifecycleHelper as PageLifecycleBridge,
                webView!!
            )
        }

        // The title listener forwards the titles reported through this module to setTitle.
        if (pageBridge == null) {
            pageBridge = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(
                IWebViewService::class.java
            ), IWebViewService::class.java, "jaldalix.plugin.union") as IWebViewService).getInternalService().bindTitleListener(
                ZeusTransformUtils.preCheckCast((object : WebTitleListener {
                    private var patchRedirect: ChangeQuickRedirect? = null
                    override fun onReceivedTitle(title: String?) {
                        if (PatchProxy.proxy(
                            arrayOf<Any?>(title),
                            this,
                            patchRedirect,
                            false,
                            "6d6468392fd08354965ab2369563c7a1"
                        ) != null
                        ) {
                            return
                        }
                        this@WebViewPage.setTitle(title)
                    }
                }), WebTitleListener::class.java, "jaldalix.plugin.union"
            ) as WebTitleListener
            )
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                pageBridge as UnionMarkerInterface,
                webView!!
            )
        }

        // The chrome bridge receives this page as its WebPageController, so it can reach the
        // controller methods defined further down.
        if (chromeBridge == null) {
            chromeBridge = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(
                IWebViewService::class.java
            ), IWebViewService::class.java, "jaldalix.plugin.union") as IWebViewService).getInternalService().bindJsBridge(
                ZeusTransformUtils.preCheckCast(this, WebPageController::class.java, "jaldalix.plugin.union") as WebPageController
            )
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                chromeBridge as UnionMarkerInterface,
                webView!!
            )
        }

        // Built once, with the host activity as its context.
        if (accountBridge == null) {
            accountBridge = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(
                IAccountService::class.java
            ), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService).getAccountBridgeModule(
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context
            )
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                accountBridge as UnionMarkerInterface,
                webView!!
            )
        }

        // Targets the container captured in onCreateView. Without a container it stays null.
        if (fragmentSwitcher == null) {
            val fl = container
            fragmentSwitcher = fl?.let { PageSwitchModule(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                it.id, fragmentManager) }
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                fragmentSwitcher!!,
                webView!!
            )
        }
        // A fragment handed to this opener gets the bundle as its arguments. It is navigated to
        // only while this page still has a view, and later requests are dropped.
        if (fragmentOpener == null) {
            fragmentOpener =
                VipPrivilegeBridge({ fragment, bundle ->
                    if (view != null) {
                        fragment.arguments = bundle
                        navigationController.navigate(fragment, null)
                    }
                })
        }

        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                fragmentOpener!!,
                webView!!
            )
        }
        if (lifecycleBridge == null) {
            lifecycleBridge = DrawerBridgeModule()
        }
        if (webView != null) {
            JsBridgeManager.bindModuleToWebView(
                lifecycleBridge!!,
                webView!!
            )
        }
    }

    /**
     * Unbinds every created module from the WebView before the base class tears the view down,
     * because the WebView itself is kept for reuse. It then clears the view cache, whose entries
     * belong to the destroyed root.
     */
    override fun onDestroyView() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "2ec4dcb35ef1b115743f5fa91ed5fc81"
        ) != null && return
        if (webView != null) {
            lifecycleHelper?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }

            pageBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            chromeBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            accountBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            fragmentSwitcher?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            fragmentOpener?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
            lifecycleBridge?.let { JsBridgeManager.unbindModuleFromWebView(it, webView!!) }
        }
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * A missing or empty url argument shows the empty state and nothing is loaded. Otherwise the
     * URL goes through dispatchAction, which may return a different URL or null, before the
     * screen_type pair is appended.
     */
    private fun loadUrl(rootView: View) {
        PatchProxy.proxy(
            arrayOf<Any?>(rootView),
            this,
            patchRedirect,
            false,
            "c0f0b18b977558ed7b5e3a1713956165"
        ) != null && return
        var url = arguments?.getString("url")
        val isEmpty = (ZeusTransformUtils.preCheckCast(url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?).isNullOrEmpty()
        if (isEmpty) {
            showEmpty()
            return
        }
        try {
            val service = ZeusTransformUtils.preCheckCast(
                ServiceManager.getService(IWebViewService::class.java),
                IWebViewService::class.java, "jaldalix.plugin.union"
            ) as IWebViewService
            url = service.getInternalService().dispatchAction(
                url,
                arguments,
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"),
                    android.content.Context::class.java, "jaldalix.plugin.union"
                ) as Context?
            )
            url?.let {
                val urlBuild = StringBuilder(it)
                val hasParams = (ZeusTransformUtils.preCheckCast(
                    it,
                    CharSequence::class.java, "jaldalix.plugin.union"
                ) as CharSequence?)?.indexOf('?') ?: 0
                if (hasParams < 0) {
                    urlBuild.append("?")
                } else {
                    urlBuild.append("&")
                }
                val params = listOf<Pair<String, String>>(Pair("screen_type", "main"))
                urlBuild.append(NetworkUtils.format(params, "UTF-8"))
                url = urlBuild.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val agentWebParent = ZeusTransformUtils.preCheckCast(rootView.findViewById<View>(
            ZeusTransformUtils.mapRes(
                R.id.web_main_container,
                "id",
                "web_main_container"
            )
        ), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Test-environment routing headers, switched on from the debug settings
        val headers = HashMap<String, String>()
        val sp = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
            UnionManager.getInstance()
                .appContext, "jaldalix.plugin.union"
        ), Context::class.java, "jaldalix.plugin.union") as Context).getSharedPreferences(
            "shared_prefs_doraemon",
            Context.MODE_PRIVATE
        )
        val ppeFlagOpen = sp.getBoolean("ppe_flag_open", false)
        val boeFlagOpen = sp.getBoolean("boe_flag_open", false)

        if (boeFlagOpen) {
            (ZeusTransformUtils.preCheckCast(headers, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>?)?.put("X-TT-ENV",
                sp.getString(
                    "boe_header",
                    "prod"
                ) ?: "prod")
        }
        // Runs after the boe branch, so when both flags are on, X-TT-ENV ends up as "ppe_usdk".
        // The boe value, which falls back to "prod", survives only when this flag is off.
        if (ppeFlagOpen) {
            (ZeusTransformUtils.preCheckCast(headers, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>?)?.put("X-TT-ENV", "ppe_usdk")
            (ZeusTransformUtils.preCheckCast(headers, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>?)?.put("X-USE-PPE", "1")
        }

        // AgentWeb wraps this page's own WebView and clients inside web_main_container at child
        // index 0 with a full-size layout. The headers map is attached for this url, and go starts
        // loading it.
        agentWeb = AgentWeb.with(
            ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment?
        )
            .setAgentWebParent(
                ZeusTransformUtils.preCheckCast(agentWebParent, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup?,
                0, ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams?
            )
            .useDefaultIndicator(0, 0)
            .setWebView(webView)
            .setWebViewClient(ZeusTransformUtils.preCheckCast(webViewClient, WebViewClient::class.java, "jaldalix.plugin.union") as WebViewClient?)
            .setAgentWebWebSettings(AgentWebSettingsFactory.createSettings())
            .setWebChromeClient(ZeusTransformUtils.preCheckCast(chromeClient, WebChromeClient::class.java, "jaldalix.plugin.union") as WebChromeClient?)
            .additionalHttpHeader(url, ZeusTransformUtils.preCheckCast(headers, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>?)
            .closeWebViewClientHelper()
            .createAgentWeb()
            .ready()
            .go(url)
        // Both are applied after createAgentWeb because enableMixedContent reads the settings
        // through agentWeb, which is null until this point.
        enableWebDebugging()
        enableMixedContent()
    }

    /**
     * Used when a new view is built around an existing WebView. A View can have only one parent,
     * so it is removed from the old layout before being added to the new web_main_container at
     * full size. The page is not reloaded.
     */
    private fun attachToDrawer(rootView: View) {
        PatchProxy.proxy(
            arrayOf<Any?>(rootView),
            this,
            patchRedirect,
            false,
            "7a87e4d3559c26dbdc25e44dfbf65a40"
        ) != null && return
        (webView?.parent)?.let {
            if (ZeusTransformUtils.instanceOf(it, ViewGroup::class.java)) {
                (ZeusTransformUtils.preCheckCast(
                    it,
                    ViewGroup::class.java, "jaldalix.plugin.union"
                ) as ViewGroup?)?.removeView(ZeusTransformUtils.preCheckCast(webView, android.view.View::class.java, "jaldalix.plugin.union") as View?)
            }
        }
        val agentWebParent =
            ZeusTransformUtils.preCheckCast(rootView.findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.web_main_container,
                    "id",
                    "web_main_container"
                )
            ), FrameLayout::class.java, "jaldalix.plugin.union") as FrameLayout
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        agentWebParent.addView(
            ZeusTransformUtils.preCheckCast(
                webView,
                android.view.View::class.java, "jaldalix.plugin.union"
            ) as View?,
            ZeusTransformUtils.preCheckCast(layoutParams, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams?
        )
        enableWebDebugging()
        enableMixedContent()
    }

    /**
     * WebView.setWebContentsDebuggingEnabled is static and applies to every WebView in the
     * process. It is switched on only when DebugUtils.isDebug reports true for the wrapped
     * context, on API 19 and above.
     */
    private fun enableWebDebugging() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "8964140028899a32bbcd7bcb0c994bb8"
        ) != null && return
        val ctx = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"),
            Context::class.java, "jaldalix.plugin.union"
        ) as Context?
        if (ctx != null && DebugUtils.isDebug(
                ctx
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    /**
     * Compatibility mode lets a secure page load some insecure subresources. The setting exists
     * from API 21, and nothing changes while agentWeb has not been created.
     */
    private fun enableMixedContent() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "f41254ea5c0cb9e12588ecc99ab81a0e"
        ) != null && return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val setting = agentWeb?.webCreator?.webView?.settings
            setting?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun getLayoutId(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "2da99f5a034b52c58822bcf3b9755a2f"
        )
        return if (patchProxyResult != null) {
            patchProxyResult.result as Int
        } else ZeusTransformUtils.mapRes(
            R.layout.union_drawer_webview_page,
            "layout",
            "union_drawer_webview_page"
        )
    }

    /**
     * true rebuilds the action bar with readArguments as its title and shows fL_action_bar, and
     * false hides the bar. Nothing happens while the fragment has no view.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        PatchProxy.proxy(
            arrayOf<Any?>(if (fullscreen) 1.toByte() else 0.toByte()),
            this,
            patchRedirect,
            false,
            "e7022de23a9c3ee1540159a571442527"
        ) != null && return
        val view = view
        if (view != null) {
            if (fullscreen) {
                setupActionBar(view, readArguments())
                val actionbarLayout =
                    view.findViewById<View>(
                        ZeusTransformUtils.mapRes(
                            R.id.fL_action_bar,
                            "id",
                            "fL_action_bar"
                        )
                    )
                actionbarLayout?.visibility = View.VISIBLE
            } else {
                val actionbarLayout =
                    view.findViewById<View>(
                        ZeusTransformUtils.mapRes(
                            R.id.fL_action_bar,
                            "id",
                            "fL_action_bar"
                        )
                    )
                actionbarLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * The page is navigated to first and the callback is stored afterwards. A null callback leaves
     * any existing dismissCallback unchanged, and setupDismissCallback installs the default when
     * the view is created and none is set.
     */
    fun openPage(
        containerId: Int,
        fragmentManager: FragmentManager?,
        callback: SubDrawerPage.DismissCallback?,
        pageEnterFrom: String?
    ) {
        PatchProxy.proxy(
            arrayOf<Any?>(
                containerId,
                fragmentManager,
                callback,
                pageEnterFrom
            ),
            this,
            patchRedirect,
            false,
            "eaa8b732b0e3d8f5e5f5a1bb91532762"
        ) != null && return
        val mCallback = ZeusTransformUtils.wrapperContextForParams(callback, SubDrawerPage.DismissCallback::class.java, "jaldalix.plugin.union") as SubDrawerPage.DismissCallback?
        openFragment(containerId, pageEnterFrom)
        if (mCallback != null) {
            dismissCallback = mCallback
        }
    }

    private fun openFragment(containerId: Int, pageEnterFrom: String?) {
        PatchProxy.proxy(
            arrayOf<Any?>(containerId, pageEnterFrom),
            this,
            patchRedirect,
            false,
            "6bef5af5a4a465631cc8a53a26708fb4"
        ) != null && return
        // If no navigator is registered for containerId, the page is never shown and no error is
        // reported.
        val openHandler: FragmentNavigator? = NavigationUtils.peek(containerId)
        openHandler?.navigate(ZeusTransformUtils.preCheckCast(this, Fragment::class.java, "jaldalix.plugin.union") as Fragment, pageEnterFrom)
    }

    private fun setupDismissCallback() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "1c77cfc13ecc9614bf228195ff255bac"
        ) != null && return
        // A callback from openPage takes precedence. The default one first lets AgentWeb step back
        // in web history, and pops this fragment off the back stack only when back() reports that
        // nothing was handled.
        if (dismissCallback == null) {
            dismissCallback = ZeusTransformUtils.preCheckCast((object : SubDrawerPage.DismissCallback {
                private var patchRedirect: ChangeQuickRedirect? = null
                override fun onDismiss() {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(),
                            this,
                            patchRedirect,
                            false,
                            "60a19e4577fbcea2d53f8055fedceb1a"
                        ) != null
                    ) {
                        return
                    }
                    agentWeb?.let {
                        if (it.back()) return
                    }
                    fragmentManager?.popBackStack()
                }
            }), SubDrawerPage.DismissCallback::class.java, "jaldalix.plugin.union") as SubDrawerPage.DismissCallback
        }
    }

    override fun onPageStarted(view: WebView?, url: String?) {
    }

    override fun onPageLoad(view: WebView, url: String?) {
        PatchProxy.proxy(
            arrayOf<Any?>(view, url),
            this,
            patchRedirect,
            false,
            "271ccb1fdea3f88116972a1709bab6ec"
        ) != null && return
    }

    override fun onStatusCode(statusCode: Int) {
    }

    override fun setBackEnabled(backEnabled: Boolean) {
    }

    override fun clearViewCache() {
        PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "61fc719a02029468cc779c3c0ffefc0f"
        ) != null && return
        viewCache?.clear()
    }

    override fun setTitle(title: String?) {
    }

    override fun setOrientation(orientation: String?) {
    }

    override fun goBack() {
    }

    override fun reload() {
    }

    /**
     * Hands the URL to the system with a plain VIEW intent, with no scheme routing and no blank
     * check.
     */
    override fun openUrl(url: String?) {
        PatchProxy.proxy(
            arrayOf<Any?>(url),
            this,
            patchRedirect,
            false,
            "c3c338ef1c68bb3e7c2389bd6ea940bd"
        ) != null && return
        val uri = Uri.parse(url)
        ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
    }

    override fun openUrlWithTitle(url: String?, title: String?) {
        PatchProxy.proxy(
            arrayOf<Any?>(url, title),
            this,
            patchRedirect,
            false,
            "7301f08333b34c457662ddca4a0cc910"
        ) != null && return
        // Null or blank URLs, and a missing context, are ignored. sslocal links go to SchemeRouter
        // with this page's name as page_enter_from. Any other scheme opens through a VIEW intent,
        // and a failure to start it is swallowed.
        val ctx = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        val isBlank = (ZeusTransformUtils.preCheckCast(url, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)?.isBlank() ?: true
        if (!isBlank && ctx != null) {
            val uri = Uri.parse(url)
            if (uri.scheme == "sslocal") {
                SchemeRouter.buildRoute(ctx, url).withParam("page_enter_from", getPageName())
                    .open()
            } else {
                try {
                    ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Opens the link as a new WebViewPage pushed over this one, with an index one higher. A page
     * at index 2 creates one at 3, while a page at index 5 or a negative index is refused, logged,
     * and returns false. With no arguments the index is null, which is logged and also returns
     * false. Arguments that lack the key count as index 0.
     */
    override fun handleDeepLink(
        url: String?,
        pageTitle: String?,
        pageName: String?,
        pageEnterFrom: String?
    ): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(url, pageTitle, pageName, pageEnterFrom),
            this,
            patchRedirect,
            false,
            "9a2826dd4125a8c180ed763038527d6c"
        )
        return if (patchProxyResult != null) {
            (patchProxyResult.result as Boolean)
        } else {
            val index = arguments?.getInt(indexKey, 0)
            if (index != null) {
                val nextIndex = index + 1
                if (index < 0 || maxPageCount <= index) {
                    ALogger.e(TAG, "the max count of web view is three")
                } else {
                    // Only non-null values are copied, so a null pageName leaves the new page's
                    // getPageName to derive its name from pageType.
                    val bundle = Bundle()
                    url?.let { bundle.putString("url", it) }
                    pageTitle?.let { bundle.putString("page_title", it) }
                    pageName?.let { bundle.putString("pageName", it) }
                    pageEnterFrom?.let { bundle.putString("page_enter_from", it) }
                    bundle.putInt(indexKey, nextIndex)
                    val webViewPage = WebViewPage()
                    webViewPage.arguments = bundle
                    // The link counts as handled once the new page is built. With no container,
                    // the page is created but not opened.
                    container?.let {
                        webViewPage.openPage(it.id, fragmentManager, null, null)
                    }
                    return true
                }
            } else {
                ALogger.e(TAG, "indexForBridgeModule is null")
            }
            false
        }
    }

    /**
     * Uses the same bounds check as handleDeepLink, but the new page replaces the current fragment
     * in the container's navigator instead of being pushed. Its index restarts at 1 whatever this
     * page's index was, so a page at index 4 opens one at index 1.
     */
    override fun handleCustomScheme(
        url: String?,
        pageTitle: String?,
        pageName: String?,
        pageEnterFrom: String?
    ): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(url, pageTitle, pageName, pageEnterFrom),
            this,
            patchRedirect,
            false,
            "ed7cf1e84f98df7540bf8d6f82bddd89"
        )
        return if (patchProxyResult != null) {
            (patchProxyResult.result as Boolean)
        } else {
            val index = arguments?.getInt(indexKey, 0)
            if (index != null) {
                if (index < 0 || maxPageCount <= index) {
                    ALogger.e(TAG, "the max count of web view is three")
                } else {
                    val bundle = Bundle()
                    url?.let { bundle.putString("url", it) }
                    pageTitle?.let { bundle.putString("page_title", it) }
                    pageName?.let { bundle.putString("pageName", it) }
                    pageEnterFrom?.let { bundle.putString("page_enter_from", it) }
                    bundle.putInt(indexKey, 1)
                    val webViewPage = WebViewPage()
                    webViewPage.arguments = bundle
                    container?.let {
                        NavigationUtils.peek(it.id)?.replaceFragment(
                            ZeusTransformUtils.preCheckCast(webViewPage, Fragment::class.java, "jaldalix.plugin.union") as Fragment?
                        )
                    }
                    return true
                }
            } else {
                ALogger.e(TAG, "indexForBridgeModule is null")
            }
            false
        }
    }

    /**
     * Pops the navigation back stack as a side effect and returns true. It returns false only when
     * navigationController is null.
     */
    override fun canGoBack(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "e5524cd65a5dcb20efdc916a421d8288"
        )
        return if (patchProxyResult != null) {
            (patchProxyResult.result as Boolean)
        } else {
            if (navigationController != null) {
                navigationController.popBackStack()
                return true
            }
            false
        }
    }

    /**
     * Finishes the host activity and returns true. It returns false when the fragment has no
     * activity.
     */
    override fun canGoForward(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            "ef95a2490bcb31dad59a41326cabd175"
        )
        return if (patchProxyResult != null) {
            (patchProxyResult.result as Boolean)
        } else {
            val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            if (activity != null) {
                activity.finish()
                return true
            }
            false
        }
    }

    /**
     * This patchRedirect is the one passed by the fragment's own PatchProxy calls. The anonymous
     * listeners and clients carry their own fields.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Argument key holding the page depth, which handleDeepLink and handleCustomScheme compare
         * against maxPageCount.
         */
        const val indexKey = "indexForBridgeModule"
        private const val TAG = "WebViewPage"
        /**
         * Argument key read by getPageName. The handlers write the same "pageName" string as a
         * literal.
         */
        const val pageNameKey = "pageName"
    }
}
