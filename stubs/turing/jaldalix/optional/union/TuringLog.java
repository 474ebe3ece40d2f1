// Stand-in for the verification (Turing) SDK's log: writes to logcat while enabled.
package jaldalix.optional.union;

import android.util.Log;

public class TuringLog {
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void printException(Throwable t) {
        if (enabled) {
            Log.w("BdTuring", t);
        }
    }

    public static void logException(Throwable t) {
        printException(t);
    }
}
