/*
 * Builds a table from route paths to activity class names and passes it to UnionRouter with the
 * wrapped context. It then sets the router's scheme from the app id, adds "sslocal" as another
 * scheme and registers ComponentLauncher for the "bt.notify" host.
 */
package fennovio.optional.union

import android.content.Context
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.HashMap

object RouteRegistrar {
    fun register(context: Context) {
        var context = context
        context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
        val routeMap = HashMap<String, String>()
        // Only "//webview" maps to the web activity, and every other path maps to the transparent
        // activity.
        routeMap["//webview"] = PagePaths.WEB_ACTIVITY_CLASS
        routeMap["//main/gifts"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/order_detail"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/coupon_activity"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/wallet/recharge"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/order"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/red_packet"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/game_video"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/community"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        routeMap["//main/web"] = PagePaths.TRANSPARENT_ACTIVITY_CLASS
        UnionRouter.init(context, routeMap)
        // The scheme is "snssdk" followed by the app id, so app id 1234 gives "snssdk1234".
        UnionRouter.configScheme(
            "snssdk${UnionManager.getInstance().unionConfig.appId}"
        )
            .setOtherSchemes(arrayOf("sslocal"))
            .registerHost(
                "bt.notify",
                ComponentLauncher::class.java
            )
    }
}
