/*
 * Declares the abstract bridge operations a subclass must supply. Each method carries a bridge
 * name through BridgeMethod, receives the calling host through a ParamMarker parameter, and takes
 * named values through BridgeParam; only toast's text is marked required. The login-status check
 * is the only one that declares a SYNC thread mode and returns a BridgeResult, while the other
 * three return nothing.
 */
package jaldalix.optional.union

import fennovio.optional.union.BridgeHost
import fennovio.optional.union.BridgeMethod
import fennovio.optional.union.BridgeParam
import fennovio.optional.union.BridgeResult
import fennovio.optional.union.ParamMarker
import org.json.JSONObject

/**
 * packageName:jaldalix.optional.union
 * className: BridgeModule
 */
abstract class BridgeModule {
    @BridgeMethod(name = "login")
    abstract fun login(
        @ParamMarker bridgeHost: BridgeHost?
    )

    @BridgeMethod(name = "alert")
    abstract fun alert(
        @ParamMarker bridgeHost: BridgeHost?,
        @BridgeParam(value = "title") title: String?,
        @BridgeParam(value = "message") message: String?,
        @BridgeParam(value = "confirm_text") confirm_text: String?,
        @BridgeParam(value = "cancel_text") cancel_text: String?,
        @BridgeParam(value = "__all_params__") __all_params__: JSONObject?
    )

    @BridgeMethod(name = "toast")
    abstract fun toast(
        @ParamMarker bridgeHost: BridgeHost?,
        @BridgeParam(value = "text", required = true) text: String?,
        @BridgeParam(value = "icon_type") icon_type: String?,
        @BridgeParam(value = "__all_params__") __all_params__: JSONObject?
    )

    @BridgeMethod(name = "checkLoginSatus", threadMode = "SYNC")
    abstract fun checkLoginSatusSync(
        @ParamMarker bridgeHost: BridgeHost?
    ): BridgeResult?

}
