package jaldalix.common.host

import android.content.Context

/**
 * Hands the crash monitor and the crash fix module what the performance settings
 * (PerformanceConfig) give: the crash portraits, the launch fix strategies and their limits.
 */
object PerformanceCollector {
    fun crashPortraits(): List<CrashPortrait> = PerformanceConfig.getSettings().portraits ?: emptyList()

    @Suppress("UNUSED_PARAMETER")
    fun fixStrategies(context: Context?): List<FixStrategy> =
        PerformanceConfig.getSettings().launchStrategies ?: emptyList()

    fun fixLimit(): Int = PerformanceConfig.getSettings().launchCrashLimit

    fun fixInterval(): Long = PerformanceConfig.getSettings().launchCrashTimeout
}
