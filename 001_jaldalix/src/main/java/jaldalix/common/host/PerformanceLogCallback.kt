/*
 * Routes Jato's log output into ALogger under the PerformanceService tag, appending an error's
 * message directly with no separator.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

class PerformanceLogCallback : JatoLogger{
    override fun logDebug(log: String) {
        ALogger.d("PerformanceService", log)
    }

    override fun logError(log: String, t: Throwable?) {
        ALogger.e("PerformanceService", log + t?.message.orEmpty())
    }
}
