/*
 * Receives Zeus plugin state codes, logs each with milliseconds since PluginInitializer.startTime,
 * and reacts to three of them. Install start adds the debug plugin to the shared package list,
 * install success loads the plugin and starts the installed notification, and load success reports
 * versions and fires onPrepared once every listed plugin is loaded, then starts the loaded
 * notification. Both notifications go through tryLoadPlugin, which waits until checkChannelLoaded
 * returns true.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.volcengine.zeus.Zeus
import com.volcengine.zeus.ZeusPluginStateListener

class PluginStateListener(
    private val checkChannelLoaded: () -> Boolean,
    private val onPrepared: () -> Unit
) : ZeusPluginStateListener() {

    override fun onPluginStateChange(pluginName: String?, status: Int, vararg args: Any?) {
        when (status) {
            0 -> {
                ALogger.i("ZeusInitializer", "Zeus request finish:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            1 -> {
                ALogger.i("ZeusInitializer", "Zeus download start:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            2 -> {
                ALogger.i("ZeusInitializer", "Zeus download progress:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            3 -> {
                ALogger.i("ZeusInitializer", "Zeus download success:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            4 -> {
                ALogger.i("ZeusInitializer", "Zeus download failed:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            5 -> {
                ALogger.i("ZeusInitializer", "Zeus install start:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
                // Exact, case-sensitive match, and a null name gives false; adding the debug
                // plugin makes areAllPluginsLoaded wait for it too.
                if (pluginName.equals("jaldalix.plugin.debug", false)) {
                    pluginName?.let { PluginInitializer.pluginPackages.add(it) }
                }
            }
            6 -> {
                ALogger.i("ZeusInitializer", "Zeus install success:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
                // The installed notification carries Zeus.getMaxInstallVer, and isSucceed false
                // routes it to onPluginInstalled.
                Zeus.loadPlugin(pluginName)
                pluginName?.let {
                    PluginInitializer.tryLoadPlugin(checkChannelLoaded, it, Zeus.getMaxInstallVer(it), false)
                }
            }
            7 -> {
                ALogger.i("ZeusInitializer", "Zeus install failed:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            8 -> {
                ALogger.i("ZeusInitializer", "Zeus load start:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
            9 -> {
                ALogger.i("ZeusInitializer", "Zeus load success:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
                // Checked on each load success, so every load-success event that finds all listed
                // plugins loaded calls onPrepared through reportPluginVersions.
                if (PluginInitializer.areAllPluginsLoaded()) {
                    PluginInitializer.reportPluginVersions(onPrepared)
                }
                pluginName?.let {
                    // isSucceed true routes this to onPluginLoaded with the plugin's version.
                    PluginInitializer.tryLoadPlugin(
                        checkChannelLoaded, it, Zeus.getPlugin(it).version, true
                    )
                }
            }
            10 -> {
                ALogger.i("ZeusInitializer", "Zeus load failed:$pluginName time = ${System.currentTimeMillis() - PluginInitializer.startTime}")
            }
        }
    }

}
