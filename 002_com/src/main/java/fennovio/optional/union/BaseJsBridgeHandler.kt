package fennovio.optional.union

import org.json.JSONObject

/**
 * The page bridge every web page gets: close, swipe switches, title and visibility. A title the
 * page sets goes to the title listener.
 */
open class BaseJsBridgeHandler : PageBridgeModule(), UnionMarkerInterface {

    private var titleListener: WebTitleListener? = null

    fun setTitleListener(listener: WebTitleListener?) {
        titleListener = listener
    }

    /**
     * Closes the open web pages.
     */
    override fun close() {
        ActivityStack.getInstance().clear()
    }

    /**
     * Web pages have no swipe-back, so there is nothing to switch.
     */
    override fun setSwipeDisabled() {
    }

    override fun setSwipeEnabled() {
    }

    override fun setTitle(title: String, totalParams: JSONObject) {
        titleListener?.onReceivedTitle(title)
    }

    override fun onPageVisible(bridgeHost: BridgeHost) {
    }

    override fun onPageInvisible(bridgeHost: BridgeHost) {
    }
}
