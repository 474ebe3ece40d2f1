package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData

/**
 * The app's service modules (ExtManager: the asset folder jaldalix_services and any extension),
 * whose plug-in lists PluginInitializer reads as assets plugins-<name>.json.
 */
object PluginModules {
    val names: List<String>
        get() {
            val context = CommonCoreData.getInstance().appContext ?: return emptyList()
            return ExtManager.INSTANCE.getModules(context).toList()
        }
}
