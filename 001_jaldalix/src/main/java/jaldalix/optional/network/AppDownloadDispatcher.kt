/*
 * Fans each download callback from the ad SDK out to every registered AppDownloadListener, in
 * registration order, with the arguments unchanged. Listeners are kept in a plain ArrayList with
 * no locking.
 */
package jaldalix.optional.network

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.AppDownloadListener

class AppDownloadDispatcher : TTAppDownloadListener {

    /**
     * Duplicates are allowed: a listener added twice is called twice, and removeListener drops
     * only its first occurrence.
     */
    private val listeners = ArrayList<AppDownloadListener>()

    fun addListener(listener: AppDownloadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppDownloadListener) {
        listeners.remove(listener)
    }

    override fun onIdle() {
        // Listeners must not add or remove listeners from inside a callback. Changing the list
        // during this for-loop makes its iterator throw ConcurrentModificationException.
        for (listener in listeners) {
            listener.onIdle()
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        for (listener in listeners) {
            listener.onDownloadPaused(totalBytes, currBytes, fileName, appName)
        }
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        for (listener in listeners) {
            listener.onDownloadFailed(totalBytes, currBytes, fileName, appName)
        }
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        for (listener in listeners) {
            listener.onDownloadActive(totalBytes, currBytes, fileName, appName)
        }
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        for (listener in listeners) {
            listener.onDownloadFinished(totalBytes, fileName, appName)
        }
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        for (listener in listeners) {
            listener.onInstalled(fileName, appName)
        }
    }
}
