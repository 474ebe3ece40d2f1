/*
 * Declares the page-level bridge methods that a subclass must implement. Each one is mapped to the
 * name in its BridgeMethod annotation, and most of them are marked with public access.
 */
package fennovio.optional.union

import org.json.JSONObject

/**
 * 页面Bridge
 */

@Deprecated(message = "")
abstract class PageBridgeModule {
    @BridgeMethod(name = "close", access = "public")
    abstract fun close()


    @BridgeMethod(name = "setSwipeDisabled", access = "public")
    abstract fun setSwipeDisabled()


    @BridgeMethod(name = "setSwipeEnabled", access = "public")
    abstract fun setSwipeEnabled()

    /**
     * Unlike the others, this gives no access value. It receives both the title argument and the
     * whole parameter object under "__all_params__".
     */
    @BridgeMethod(name = "setTitle")
    abstract fun setTitle(@BridgeParam(name = "title") title: String,
                          @BridgeParam(name = "__all_params__") totalParams: JSONObject)

    /**
     * The host argument is marked with ParamMarker rather than named with BridgeParam.
     */
    @BridgeMethod(name = "onPageVisible", access = "public")
    abstract fun onPageVisible(@ParamMarker bridgeHost: BridgeHost)

    @BridgeMethod(name = "onPageInvisible", access = "public")
    abstract fun onPageInvisible(@ParamMarker bridgeHost: BridgeHost)
}
