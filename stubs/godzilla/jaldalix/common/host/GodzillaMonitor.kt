// Stand-in for the Godzilla crash SDK's monitor: keeps its components, "starts" (no crash hooks are
// installed here) and logs the events reported to it.
package jaldalix.common.host

import android.app.Application
import android.util.Log

class GodzillaMonitor private constructor(val config: Config) {
    class Config(val application: Application?, val components: List<Any>)

    class Builder(private val application: Application?) {
        private val components = ArrayList<Any>()

        fun addComponent(component: Any): Builder {
            components.add(component)
            return this
        }

        fun build(): Config = Config(application, ArrayList(components))
    }

    @Volatile
    var started = false
        private set

    fun start() {
        started = true
        Log.i(TAG, "started with " + config.components.map { it.javaClass.simpleName })
    }

    fun reportEvent(type: GodzillaEventType) {
        Log.i(TAG, "event $type")
    }

    companion object {
        private const val TAG = "GodzillaMonitor"

        @Volatile
        private var instance: GodzillaMonitor? = null

        @JvmStatic
        fun create(config: Config): GodzillaMonitor {
            val monitor = GodzillaMonitor(config)
            instance = monitor
            return monitor
        }

        @JvmStatic
        fun getInstance(): GodzillaMonitor =
            instance ?: throw IllegalStateException("GodzillaMonitor.create was not called")
    }
}
