/*
 * Drives plugin start-up through the Zeus SDK: init reads package names from asset JSON files into
 * the shared pluginPackages list, registers a PluginStateListener, starts Zeus, requests each
 * plugin and loads whatever is already installed. Later state events reach that listener, which
 * calls back into tryLoadPlugin and reportPluginVersions, so init must set pluginPackages and
 * startTime first. Outside plugin-SDK mode only the version report and the prepared callback run.
 */
package jaldalix.common.host

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.volcengine.zeus.Zeus
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.json.JSONArray

/**
 * Zeus 插件初始化管理器
 * 职责：初始化 Zeus 核心，请求插件安装
 */
object PluginInitializer {
    private const val TAG = "ZeusInitializer"

    /**
     * Filled once from assets by loadPluginPackageNames and extended by the listener with the
     * debug plugin; areAllPluginsLoaded and reportPluginVersions walk it.
     */
    @JvmField
    var pluginPackages: MutableList<String> = ArrayList()

    /**
     * Set when plugin init starts; every state log prints elapsed milliseconds from it.
     */
    @JvmField
    var startTime = 0L

    /**
     * Main-looper handler, so delayed retries run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 初始化 Zeus 插件
     * @param context 应用上下文
     * @param checkChannelLoaded 检查渠道是否已加载的回调
     * @param onPrepared 插件准备完成后的回调
     */
    fun init(context: Context, checkChannelLoaded: () -> Boolean, onPrepared: () -> Unit) {
        InitStateManager.INSTANCE.updateState(InitStateManager.InitState.PREPARING)
        val application = context.applicationContext as Application
        val commonCoreData = CommonCoreData.getInstance()

        if (commonCoreData.isPluginSdk) {
            // 读取插件列表
            loadPluginPackageNames(context)

            // 记录初始化开始时间
            startTime = System.currentTimeMillis()

            // 注册 Zeus 插件状态监听器
            Zeus.registerPluginStateListener(
                PluginStateListener(checkChannelLoaded, onPrepared)
            )

            // 获取隐私协议状态
            val privacyAgreed = CommonCoreData.getInstance().isPrivacyAgreed

            // Runs after the listener is registered, so state changes raised by init, install and
            // fetch can reach PluginStateListener.
            Zeus.init(application, privacyAgreed)

            // 安装下载的插件
            Zeus.installFromDownloadDir()

            // 请求获取所有插件
            for (packageName in pluginPackages) {
                Zeus.fetchPlugin(packageName)
            }

            // 获取调试插件并直接加载
            if (!areAllPluginsLoaded()) {
                // With some listed plugin still unloaded, the debug plugin is loaded if Zeus knows
                // it, then each installed but unloaded plugin is loaded; onPrepared then comes
                // from the listener's load-success event.
                val debugPlugin = Zeus.getPlugin("jaldalix.plugin.debug")
                debugPlugin?.let {
                    Zeus.loadPlugin(it.mPkgName)
                }

                for (packageName in pluginPackages) {
                    if (isPluginAvailable(packageName)) {
                        val plugin = Zeus.getPlugin(packageName)
                        if (!plugin.isLoaded) {
                            ALogger.i(TAG, "load plugin directly $packageName time = ${System.currentTimeMillis() - startTime}")
                            Zeus.loadPlugin(packageName)
                        }
                    }
                }
            } else {
                // All plugins, or an empty list, are already loaded, so no load event follows and
                // onPrepared is called here at once.
                reportPluginVersions(onPrepared)
            }
        } else {
            // 非插件化模式，直接回调
            reportPluginVersions(onPrepared)
        }
    }

    /**
     * Available only when Zeus reports an installed version other than -1 and also says the plugin
     * is installed.
     */
    private fun isPluginAvailable(packageName: String): Boolean {
        val installedVersion = Zeus.getInstalledPluginVersion(packageName)
        return if (installedVersion != -1 && Zeus.isPluginInstalled(packageName)) {
            true
        } else {
            false
        }
    }

    /**
     * An empty list counts as all loaded; otherwise one unloaded plugin, say b in [a, b], makes it
     * false.
     */
    fun areAllPluginsLoaded(): Boolean {
        if (pluginPackages.isEmpty()) {
            return true
        }
        for (packageName in pluginPackages) {
            val plugin = Zeus.getPlugin(packageName)
            if (!plugin.isLoaded) {
                return false
            }
        }
        return true
    }

    /**
     * 记录已安装插件的版本，然后执行回调
     */
    fun reportPluginVersions(function: () -> Unit) {
        val commonCoreData = CommonCoreData.getInstance()
        // Keeps only plugins with an installed version other than -1 that are installed, storing
        // plugin.version; the callback runs in both modes.
        if (commonCoreData.isPluginSdk) {
            val pluginVersions = HashMap<String, Int>()
            for (packageName in pluginPackages) {
                val plugin = Zeus.getPlugin(packageName)
                val version = Zeus.getInstalledPluginVersion(packageName)
                if (version != -1) {
                    if (plugin.isInstalled) {
                        pluginVersions[packageName] = plugin.version
                    }
                }
            }
            CommonCoreData.getInstance().setPluginVersion(pluginVersions)
        }
        function()
    }

    private fun loadPluginPackageNames(context: Context) {
        // Returns early once filled so a repeated init adds no duplicate names.
        if (pluginPackages.isNotEmpty()) {
            return
        }
        // With names [x] this reads plugins-x.json then plugins-common.json; a missing or empty
        // file is skipped, non-object entries are dropped, and an object without packageName
        // throws.
        val fileNames = PluginModules.names + "common"
        for (fileName in fileNames) {
            val json = readAssetText(context, "plugins-$fileName.json")
            if (json.isNullOrEmpty()) {
                continue
            }
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                arr.optJSONObject(i)?.let {
                    pluginPackages.add(it.getString("packageName"))
                }
            }
        }
    }

    /**
     * Reads the whole asset with the platform default charset; any failure is printed and yields
     * null.
     */
    private fun readAssetText(context: Context, fileName: String): String? {
        return try {
            val `is` = context.assets.open(fileName)
            val os = ByteArrayOutputStream()
            copyStream(`is`, os)
            os.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Copies in 4096-byte chunks, then closing the buffered wrappers also closes the streams
     * passed in.
     */
    private fun copyStream(inputStream: InputStream?, outputStream: OutputStream?) {
        if (inputStream == null || outputStream == null) return
        val is1 = BufferedInputStream(inputStream)
        val os1 = BufferedOutputStream(outputStream)
        try {
            val buffer = ByteArray(4096)
            var length: Int
            while (is1.read(buffer).also { length = it } != -1) {
                os1.write(buffer, 0, length)
            }
            os1.flush()
        } finally {
            is1.close()
            os1.close()
        }
    }

    /**
     * If the check returns false, a PluginLoadRetry runs this again 3 seconds later with tryCount
     * + 1, repeating until it passes; tryCount is only logged. Then isSucceed picks onPluginLoaded
     * or onPluginInstalled.
     */
    fun tryLoadPlugin(
        function: () -> Boolean,
        packageName: String,
        version: Int,
        isSucceed: Boolean,
        tryCount: Int = 0,
    ) {
        ALogger.i(TAG, "packageName is $packageName, tryCount is $tryCount")
        val commonCoreData = CommonCoreData.getInstance()
        if (commonCoreData.isPluginSdk) {
            if (!function()) {
                mainHandler.postDelayed(
                    PluginLoadRetry(function, packageName, version, isSucceed, tryCount),
                    3000L
                )
            } else if (isSucceed) {
                PluginLoadNotifier.getListener().onPluginLoaded(packageName, version)
            } else {
                PluginLoadNotifier.getListener().onPluginInstalled(packageName, version)
            }
        }
    }

    fun getPluginsPackage(): List<String> = pluginPackages

    fun onPrivacyAgreed() {
        Zeus.onPrivacyAgreed()
    }
}
