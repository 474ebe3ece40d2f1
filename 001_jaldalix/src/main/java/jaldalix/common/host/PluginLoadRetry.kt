/*
 * Runnable posted by tryLoadPlugin that calls it again with the same arguments and the try count
 * raised by one.
 */
package jaldalix.common.host

class PluginLoadRetry(
    private val function: () -> Boolean,
    private val packageName: String,
    private val version: Int,
    private val isSucceed: Boolean,
    private val tryCount: Int
) : Runnable {

    override fun run() {
        PluginInitializer.tryLoadPlugin(function, packageName, version, isSucceed, tryCount + 1)
    }

}
