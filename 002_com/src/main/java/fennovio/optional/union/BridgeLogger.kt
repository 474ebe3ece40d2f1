/*
 * Writes debug, warning and error lines under the "bridge" tag as "className - message", but only
 * while BridgeManager.bridgeConfig is non-null and isEnabled() returns true; otherwise each call
 * does nothing.
 */
package fennovio.optional.union

import android.util.Log

object BridgeLogger {

    fun logDebug(className: String, message: String) {
        if (BridgeManager.bridgeConfig?.isEnabled() == true) {
            Log.d("bridge", "$className - $message")
        }
    }

    fun logWarning(className: String, message: String) {
        if (BridgeManager.bridgeConfig?.isEnabled() == true) {
            Log.w("bridge", "$className - $message")
        }
    }

    fun logError(className: String, message: String) {
        if (BridgeManager.bridgeConfig?.isEnabled() == true) {
            Log.e("bridge", "$className - $message")
        }
    }
}
