// Stand-in for the Godzilla crash SDK's crash fix module: holds the app's fix listener.
package jaldalix.common.host

class CrashFixModule(val listener: CrashFixListener) {
    interface CrashFixListener {
        fun getFixStrategies(): List<FixStrategy>
        fun onSerialCrash(crashKey: String?, count: Int)
        fun onFixSuccess(strategy: FixStrategy?, crashKey: String?, count: Int)
        val fixLimit: Int
        val fixInterval: Long
    }
}
