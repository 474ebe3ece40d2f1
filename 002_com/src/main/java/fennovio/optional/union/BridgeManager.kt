/*
 * Holds the bridge's default request options and passes module registration on to
 * BridgeModuleRegistry. The BridgeService is looked up once, when the object is first used. Its
 * initBridgeConfig result wins; without it, a local default is built with debugging off, secure
 * on, and no retry or caching. initConfig can replace the config later, but only while no service
 * config exists.
 */
package fennovio.optional.union

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.sdk.bridge.api.BridgeService

import jaldalix.android.arch.lifecycle.Lifecycle

object BridgeManager {
    private const val appName = "nativeapp"

    private const val defaultEnabled: Boolean = true

    private val debugMode: Boolean = false

    private var bridgeService: BridgeService? =
        ServiceManager.getService(BridgeService::class.java)

    /**
     * Bridge 默认配置信息
     */
    var bridgeConfig: RequestOptions = (bridgeService?.initBridgeConfig() ?: run {
        // 默认不开启调试
        RequestOptions.OptionsBuilder()
            .setEnabled(debugMode)
            .setTag(appName)
            .setSecure(true)
            .setRetry(false)
            .setCacheable(false)
            .build()
    })

    /**
     * 仅当 BridgeService 未提供配置时才使用传入的配置
     */
    @Deprecated("请使用 implements BridgeService 形式进行初始化,这样有利于懒加载,可以不用再 application 阶段初始化.")
    fun initConfig(bridgeConfig: RequestOptions) {
        // initBridgeConfig is called again here, so a service that returns a null config still
        // lets the passed options through.
        if (bridgeService == null || bridgeService?.initBridgeConfig() == null) {
            this.bridgeConfig = bridgeConfig
        }
    }

    /**
     * 注册 Bridge Module
     */
    fun registerBridgeModule(bridgeModule: Any) {
        BridgeModuleRegistry.registerModule(bridgeModule)
    }

    /**
     * 注册 Bridge Module,并且设置 LifeCycle.
     */
    fun registerBridgeModuleWithLifecycle(bridgeModule: Any, lifecycle: Lifecycle) {
        BridgeModuleRegistry.registerModuleWithLifecycle(bridgeModule, lifecycle)
    }

    /**
     * Only forwards the event and its access level to the registry.
     */
    fun reportPrivilegeEvent(event: String, @AccessLevel privilege: String) {
        BridgeModuleRegistry.registerEvent(event, privilege)
    }
}
