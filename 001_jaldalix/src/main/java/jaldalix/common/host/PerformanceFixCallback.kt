/*
 * Gives the crash-fix module its strategies, call limit and minimum interval, reading each from
 * PerformanceCollector every time it is asked. Strategy lookup falls back to an empty list on any
 * throwable. Serial crashes are only logged. Each successful fix is sent to GBSDKMonitor and also
 * logged under the same tag.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * 提供具体的crash治理策略
 */
class PerformanceFixCallback(private val context: Context?) : CrashFixModule.CrashFixListener {

    /**
     * 获取异常治理策略列表
     * @return 策略列表
     */
    override fun getFixStrategies(): List<FixStrategy> {
        return try {
            PerformanceCollector.fixStrategies(context)
        } catch (t: Throwable) {
            // An empty list means no fix strategy is applied when collection fails.
            ArrayList()
        }
    }

    /**
     * 发生连续崩溃时的回调，仅记录日志
     * @param crashKey  异常key
     * @param count  已处理的异常事件数量
     */
    override fun onSerialCrash(crashKey: String?, count: Int) {
        ALogger.i("PerformanceService", "occurSerialCrash, crashKey: $crashKey, count: $count")
    }

    /**
     * 在异常治理策略调用成功后，将触发该回调
     * @param strategy 异常策略
     * @param crashKey 异常key
     * @param count 异常次数
     */
    override fun onFixSuccess(strategy: FixStrategy?, crashKey: String?, count: Int) {
        try {
            // Null strategy or crashKey values appear as the text null in the message.
            val fixInfo = ("fixSuccessful, " + "strategy: " + strategy + ", crashKey: " + crashKey
                    + ", count: " + count)
            // The throwable is created here, so its stack trace points at this callback, and it
            // carries the same text as the message.
            GBSDKMonitor.ensureNotReachHere("PerformanceService", fixInfo, Throwable(fixInfo))
            ALogger.i("PerformanceService", fixInfo)
        } catch (t: Throwable) {

        }
    }

    /**
     * 同一个异常事件的治理策略最大调用次数
     */
    override val fixLimit: Int
        get() = PerformanceCollector.fixLimit()

    /**
     * 两次调用异常治理策略的最小间隔
     */
    override val fixInterval: Long
        get() = PerformanceCollector.fixInterval()
}
