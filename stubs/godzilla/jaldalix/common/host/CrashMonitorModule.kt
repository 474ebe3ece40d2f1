// Stand-in for the Godzilla crash SDK's crash monitor module: holds the app's crash info provider.
package jaldalix.common.host

import android.content.Context

class CrashMonitorModule(val provider: CrashInfoProvider, val context: Context?) {
    interface CrashInfoProvider {
        fun getCrashPortraits(): List<CrashPortrait>
        fun getHostVersionName(): String
        fun getUpdateVersion(): Int
        fun reportCrash(crashPortrait: CrashPortrait?)
    }
}
