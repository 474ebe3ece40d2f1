/*
 * Supplies the crash monitor with device, system and app portraits and the host version, and
 * forwards each crash portrait to GBSDKMonitor and the log. Portrait collection and reporting both
 * catch every throwable, so a failure in either gives an empty list or a dropped report instead of
 * a second crash.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * 提供设备/系统/应用相关画像
 */
class PerformanceCrashCallback : CrashMonitorModule.CrashInfoProvider {
    /**
     * 用于提供设备/系统/应用相关画像
     * @return 画像list
     */
    override fun getCrashPortraits(): List<CrashPortrait> {
        return try {
            PerformanceCollector.crashPortraits()
        } catch (t: Throwable) {
            // Any failure while collecting portraits returns an empty list, so the monitor still
            // receives a valid value.
            ArrayList()
        }
    }

    /**
     * 宿主应用版本名称
     * @return 版本名称
     */
    override fun getHostVersionName(): String {
        return CommonCoreData.getInstance().hostVersion.first
    }

    /**
     * 宿主应用内部版本号
     * @return 版本号
     */
    override fun getUpdateVersion(): Int {
        return CommonCoreData.getInstance().hostVersion.second
    }

    /**
     * 上报崩溃画像数据
     * @param crashPortrait 画像数据
     */
    override fun reportCrash(crashPortrait: CrashPortrait?) {
        try {
            // A null portrait is still reported, with empty text as both the message and the
            // throwable's message.
            val crashInfo = crashPortrait?.toString() ?: ""
            GBSDKMonitor.ensureNotReachHere("PerformanceService", crashInfo, Throwable(crashInfo))
            ALogger.d("PerformanceService", "crash info" + crashInfo)
        } catch (t: Throwable) {

        }
    }
}
