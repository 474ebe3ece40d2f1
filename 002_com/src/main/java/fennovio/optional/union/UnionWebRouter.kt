/*
 * Singleton InternalWebService that routes WebView hooks to the union helpers. URLs that
 * AppBridgeHelper accepts are handled by it, file picking goes to FileChooser, and title listeners
 * and JS bridges are wrapped in new objects on each call.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebView

/**
 * InternalWebService 接口的 union 实现
 */
object UnionWebRouter : InternalWebService {

    override fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        if (AppBridgeHelper.isWhitelistedUrl(url)) {
            AppBridgeHelper.checkWebViewUrl(webView, url)
            // Returning true tells the WebView not to load the URL itself.
            return true
        }
        return false
    }

    override fun getFileChooser(activity: Activity): FileChooserHandler {
        return FileChooser(activity)
    }

    override fun bindTitleListener(webTitleListener: WebTitleListener?): UnionMarkerInterface {
        // Each call creates a new presenter, so listeners are not shared between pages.
        val requestPresenter = UnionWebRouter.UnionRequestPresenter()
        requestPresenter.setTitleListener(webTitleListener)
        return requestPresenter
    }

    override fun bindJsBridge(webPageController: WebPageController?): UnionMarkerInterface {
        return AppPageBridgeModule(webPageController)

    }

    override fun dispatchAction(action: String?, param: Bundle?, context: Context?): String? {
        return AppBridgeHelper.buildCommonParams(action, param, context)

    }

    class UnionRequestPresenter : BaseJsBridgeHandler()
}
