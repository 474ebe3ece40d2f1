/*
 * Handles the JS bridge call that opens a VIP privilege page. It validates the caller, reads the
 * type and level parameters, and hands a new fragment plus arguments to the navigate callback. The
 * call returns success for any call that passes the host check.
 */
package fennovio.optional.union

import android.os.Bundle
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import jaldalix.android.support.v4.app.Fragment
import org.json.JSONObject

/**
 * openVipPrivilege 桥协议：根据 privilege_type 打开对应的 VIP 权益 fragment。
 *
 * 消费方构造本类并传入 navigate 回调，由回调负责展示 fragment。
 *
 * 类型映射：
 *   - privilege_type=1 → VipGiftFragment
 *   - privilege_type=2 → VipCouponsFragment(coupon_type=1)
 *   - privilege_type=3 → VipCouponsFragment(coupon_type=2)
 */
class VipPrivilegeBridge(
    val callback: (Fragment, Bundle?) -> Unit,
) {

    /**
     * The handler is fetched once, at construction, from the web view service and is used only to
     * accept or reject callers.
     */
    private val bridgeHandler: JsBridgeHandler =
        ServiceManager.getService(IWebViewService::class.java).getBridgePlatformHandler()

    @BridgeMethod(name = "openVipPrivilege", privilege = "public", sync = "SYNC")
    fun openVipPrivilege(
        @ParamMarker bridgeContext: BridgeContext?,
        @BridgeParam(name = "__all_params__") jsonParams: JSONObject?,
    ): BridgeResult {
        // A context that is not a BridgeHost reaches canHandle as null. A rejected call returns an
        // error and never invokes the callback.
        if (!bridgeHandler.canHandle(bridgeContext as? BridgeHost)) {
            return BridgeResult.createErrorResult()
        }

        // When params are null or a key is absent, type and level default to 0. A type of 0
        // matches no branch.
        val type = jsonParams?.optInt("privilege_type") ?: 0
        val level = jsonParams?.optInt("privilege_level") ?: 0
        // The entry point falls back to "vip_page" when the key is missing, but it is null when
        // jsonParams itself is null.
        val entryFrom = jsonParams?.optString("enter_from", "vip_page")

        // An unknown type opens nothing, yet execution still reaches the success result below.
        when (type) {
            1 -> {
                callback(VipGiftFragment(), Bundle().apply {
                    putInt("vip_level", level)
                    putString("page_enter_from", entryFrom)
                })
            }
            2 -> {
                callback(VipCouponsFragment(), Bundle().apply {
                    putInt("coupon_type", 1)
                    putInt("vip_level", level)
                    putString("page_enter_from", entryFrom)
                })
            }
            3 -> {
                callback(VipCouponsFragment(), Bundle().apply {
                    putInt("coupon_type", 2)
                    putInt("vip_level", level)
                    putString("page_enter_from", entryFrom)
                })
            }
        }
        return BridgeResult.createSuccessResult(JSONObject(), "success")
    }

    /**
     * These constants carry the same numbers as the type branches, but the when block matches on
     * literals.
     */
    companion object {
        const val typeVip = 1
        const val typeCoupon1 = 2
        const val typeCoupon2 = 3
    }
}
