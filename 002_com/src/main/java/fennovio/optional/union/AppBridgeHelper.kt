/*
 * Sets up the JS bridge and adds common query parameters to URLs loaded in a web view. initialize
 * must run first, because it installs the bridge options and the safe-domain host config that
 * isWhitelistedUrl and checkWebViewUrl then consult through JsBridgeManager. buildCommonParams
 * only acts on URLs that pass the bridge-URL check. It gathers app, device, account, locale and
 * debug-environment values into one map, then appends them to the URL as an encoded query, either
 * keeping or replacing keys the URL already carries. If anything throws while building, the caller
 * gets the input URL back instead of an error.
 */
package fennovio.optional.union

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.webkit.WebView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.reader_apk.PangolinSDK
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.base.api.utils.DeviceInfo
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.Locale

object AppBridgeHelper {
    /**
     * Substring matched against the URL in buildCommonParams; a URL containing it also gets the
     * storage, carrier, network, root, battery and system-language fields.
     */
    private const val cloudHost =  "support.example"
    /**
     * Log tag used when initialize catches a failure.
     */
    private val serviceTag = "BridgeService"
    /**
     * Cache key for the phone login token read in buildCommonParams; an empty stored value means
     * no mobile_access_token is added.
     */
    private val loginTokenKey = "stand_alone_phone_login_token"

    /**
     * Returns the system status bar height in dp as a string, read from the platform's android
     * dimen resource through the wrapped context.
     */
    private fun getStatusBarHeight(context: Context?): String {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        val resources = if (wrappedContext != null) ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union") else null
        val identifier = if (wrappedContext != null && resources != null) ZeusTransformUtils.getIdentifier(resources, "status_bar_height", "dimen", "android", "jaldalix.plugin.union") else null
        var result = 0
        // A failed lookup (null) or an identifier of 0 means the resource was not found, so result
        // stays 0 and the method returns the dp value of 0 px.
        if (identifier != null && identifier > 0) {
            val sizeResources = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union")
            if (sizeResources != null) {
                result = sizeResources.getDimensionPixelSize(identifier)
            }
        }
        return ViewUtils.pxToDp(wrappedContext, result.toFloat()).toString()
    }


    /**
     * Must run before any bridge URL check: it sets request options, then gives JsBridgeManager
     * the safe-domain list from WebViewConfig, which isWhitelistedUrl and checkWebViewUrl rely on.
     */
    fun initialize() {
        val options = RequestOptions.OptionsBuilder().setEnabled(false).setSecure(true).build()
        BridgeManager.initConfig(options)
        JsBridgeManager.bridgeHostConfig = BridgeHostConfig(WebViewConfig.load().safeDomains)
        // Registration errors are logged and swallowed, so the caller is not told that
        // registration or service init failed.
        try {
            BridgeRegistrar.getInstance().register()
            JsBridgeServiceInitializer.getInstance().init()
        } catch (e: Exception) {
            ALogger.e(serviceTag, e.localizedMessage)
        }
    }

    /**
     * A null URL is rejected without consulting JsBridgeManager.
     */
    fun isWhitelistedUrl(url: String?): Boolean {
        return url != null && JsBridgeManager.delegateUrl(url)
    }

    /**
     * 检查h5发出的bridge是否需要处理
     */
    fun checkWebViewUrl(webView: WebView, url: String): Boolean {
        return JsBridgeManager.delegateMessage(webView, url)
    }

    /**
     * 是否是bridge需要检测的域名
     */
    fun isAllowedUrl(url: String?): Boolean {
        return UrlUtils.isBridgeUrl(url)
    }

    /**
     * Returns url with common query parameters appended, or url unchanged when it is not a bridge
     * URL or when building throws.
     */
    fun buildCommonParams(
        url: String?,
        extra: Bundle?,
        context: Context?
    ): String? {
        // Wrapped once and reused; several fields below are only added when this is non-null.
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        if (!isAllowedUrl(url)) {
            return url
        }
        // Keys are written in the order below, but a HashMap keeps no insertion order, so the
        // appended query order is not fixed; writing the same key twice keeps only the last value.
        var model: HashMap<String, Any?>
        try {
            model = HashMap()
            // A missing bundle or a missing key both give an empty from_source.
            val fromSource = extra?.getString(WebViewService.fromSourceKey()) ?: ""
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["from_source"] = fromSource
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["req_id"] = System.currentTimeMillis().toString()
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["openudid"] =
                UnionManager.getInstance().sdkOpenId ?: ""
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["open_id"] =
                UnionManager.getInstance().sdkOpenId?: ""
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["platform"] = "0"

            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["version_name"] =
                AppInfoUtil.getAppVersionName(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                    UnionManager.getInstance().appContext,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union") as Context?)
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["version_code"] =
                UnionManager.getInstance().hostVersion.first
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["app_name"] = AppInfoUtil.getAppName(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                    UnionManager.getInstance().appContext,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union") as Context?)
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["language"] =
                Locale.getDefault().language
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["bd_did"] = UnionManager.getInstance().did
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["iid"] = UnionManager.getInstance().iid
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["device_platform"] = "android"
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["access_token"] = UnionManager.getInstance().userTag
            // mobile_access_token is added only for this game type, and only with a non-null
            // context and a non-empty cached token.
            if (CloudManager.getInstance().isGameTypeOne) {
                val token = CachedDataUtils.getString(
                    loginTokenKey,
                    ""
                )
                if (wrappedContext != null && !TextUtils.isEmpty(token)) {
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["mobile_access_token"] =
                        token
                }
            }
            // Failures here are swallowed so the later fields still get added; fields after the
            // failing one inside this block are simply left out.
            try {
                var osVersion = Build.VERSION.RELEASE
                // Caps the release string at 10 characters, so a 14-character release keeps only
                // its first 10.
                if (osVersion != null && osVersion.length > 10) {
                    osVersion = osVersion.substring(0, 10)
                }
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["os_version"] = osVersion!!
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["sdk_language"] = Locale.getDefault().language + "-" + Locale.getDefault().country
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["app_region"] = Locale.getDefault().country
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["channel_op"] = "bsdk"
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["channel"] = "bsdk"
                // channel_id is added only when a context exists and the channel lookup returns a
                // non-empty value.
                if (wrappedContext != null) {
                    val channelId = PangolinSDK.getChannel(wrappedContext)
                    if (StringUtil.isNotNullOrEmpty(channelId)) {
                        (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["channel_id"] = channelId
                    }
                }
                (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["device_type"] = Build.MODEL
            } catch (e: Exception) {
            }
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["usdk_version"] =
                UnionManager.getInstance().hostVersion.first
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["channel_version"] =
                UnionManager.getInstance().sdkVersion.first
            // The !! throws if no account service is registered; the outer catch then returns url
            // unchanged.
            val accountService = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService::class.java), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService?)!!
            val userInfoDTO = accountService.userInfo
            // With no user info, userid_b and user_type are sent as empty strings.
            val userIdB = userInfoDTO?.userId?.toString() ?: ""
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["userid_b"] = userIdB

            val userType = userInfoDTO?.userTypeName ?: ""
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["user_type"] = userType

            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["aid"] = UnionManager.getInstance().unionConfig?.appId
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["os"] = "android"
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["status_bar_height"] =
                ConcaveScreenUtils.getConcaveHeight(wrappedContext).toInt().toString()
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["is_concave_screen"] =
                ConcaveScreenUtils.getConcaveFlag(wrappedContext).toString()
            // custom is added for every URL that does not begin with this prefix; its value may be
            // null.
            url?.let {
                if (!it.startsWith("https://portal.example")) {
                    val contextService = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPluginContext::class.java),IPluginContext::class.java, "jaldalix.plugin.union") as IPluginContext)
                    val netUtils = contextService.netUtils
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["custom"] = netUtils?.customParams
                }
            }
            // The extra device details are sent only to URLs containing cloudHost.
            url?.let {
                if (it.contains(cloudHost)) {
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["total_space"] = DeviceInfo.getRomTotalSize(wrappedContext)
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["free_space"] = DeviceInfo.getRomAvailableSize(wrappedContext)
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["carrier"] = DeviceInfo.getCarrier(wrappedContext)
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["net"] = DeviceInfo.getNetworkType(wrappedContext)
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["break_jail"] = DeviceInfo.isRooted().toString()
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["battery"] = DeviceInfo.getBattery(wrappedContext).toString()
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["os_language"] = DeviceInfo.getSystemLanguage()
                }
            }
            (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["status_bar_height"] = getStatusBarHeight(wrappedContext)
            // status_bar_height now holds getStatusBarHeight's dp value, which replaced the
            // concave-screen height written earlier under the same key.
            var urlBuilder = StringBuilder(url)
            val baseUrl = urlBuilder.toString()
            if ((ZeusTransformUtils.preCheckCast(baseUrl, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOf('?') < 0) {
                urlBuilder.append("?")
            } else {
                urlBuilder.append("&")
            }
            if (wrappedContext != null) {
                val ppeOpen = DebugUtils.isPpeOpen(wrappedContext)
                // If both BOE and PPE are on, the PPE header is written second and so wins
                // x_tt_env; x_use_ppe is set only for PPE.
                if (DebugUtils.isBoeOpen(wrappedContext)) {
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["x_tt_env"] =
                        DebugUtils.getBoeHeader(wrappedContext)
                }
                if (ppeOpen) {
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["x_tt_env"] =
                        DebugUtils.getPpeHeader(wrappedContext)
                    (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["x_use_ppe"] = "1"
                }
            }
            // parsed from the url as it was before the separator was appended
            val uri = Uri.parse(baseUrl)
            val list: MutableList<Pair<String, String>> = ArrayList()
            val set: Set<Map.Entry<String, Any?>> = (ZeusTransformUtils.preCheckCast(model, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>).entries
            val iterator = set.iterator()
            // Defaults to false when the bundle or the flag is absent.
            val overrideParams = extra?.getBoolean("common_params_override", false) ?: false
            while (iterator.hasNext()) {
                val entry = ZeusTransformUtils.preCheckCast(iterator.next(), MutableMap.MutableEntry::class.java, "jaldalix.plugin.union") as MutableMap.MutableEntry<String, Any?>
                // When true, a key that findQuery locates at a positive index is skipped, leaving
                // the URL's own entry; when false, removeQuery runs for the key and its result
                // becomes urlBuilder before the key is appended.
                if (overrideParams) {
                    val foundIndex = UriUtils.findQuery(uri, urlBuilder, ZeusTransformUtils.preCheckCast(entry.key, String::class.java, "jaldalix.plugin.union") as String)
                    if (foundIndex > 0) {
                        continue
                    }
                } else {
                    urlBuilder = UriUtils.removeQuery(uri, urlBuilder, ZeusTransformUtils.preCheckCast(entry.key, String::class.java, "jaldalix.plugin.union") as String)
                }
                // Values go through toString, so a null value, such as aid when unionConfig is
                // null, is sent as the text null.
                list.add(Pair(entry.key, entry.value.toString()))
            }
            // NetworkUtils.format encodes the pairs as UTF-8, and they are appended after the
            // separator added above.
            return urlBuilder.append(NetworkUtils.format(list, "UTF-8")).toString()
        } catch (e: Exception) {
            // Any failure drops all gathered fields and returns the original url.
            e.printStackTrace()
            return url
        }
    }
}
