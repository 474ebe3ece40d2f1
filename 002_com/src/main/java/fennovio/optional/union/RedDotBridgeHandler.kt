/*
 * Exposes a synchronous web bridge call, refreshRedDot, that switches RedDotManager back on. The
 * bridge handler comes from the IWebViewService found through ServiceManager when the object is
 * built, and each call first asks that handler whether it can serve the calling host.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class RedDotBridgeHandler {

    private val bridgeHandler = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService::class.java), IWebViewService::class.java, "jaldalix.plugin.union") as IWebViewService).getBridgePlatformHandler()

    @BridgeMethod(
        name = "refreshRedDot",
        access = "public",
        sync = "SYNC"
    )
    fun refreshRedDot(@ParamMarker bridgeHost: BridgeHost?): BridgeResult {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(bridgeHost), this, changeQuickRedirect, false, "e6a62e9df0a03258e3ece253cfcb1786")
        if (result != null) return result.result as BridgeResult
        val host = ZeusTransformUtils.wrapperContextForParams(bridgeHost, BridgeHost::class.java, "jaldalix.plugin.union") as BridgeHost?
        if (!bridgeHandler!!.canHandle(host)) return BridgeResult.fail()
        // This undoes the setEnabled(false) made in FloatingSphereManager.showSphere; the success
        // reply carries an empty JSON object.
        RedDotManager.setEnabled(true)
        return BridgeResult.build(JSONObject(), "success")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
