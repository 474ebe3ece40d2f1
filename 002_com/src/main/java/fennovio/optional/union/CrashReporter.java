package fennovio.optional.union;

import android.util.Log;

/**
 * Reports exceptions the SDK caught and went on from, under a key; each is logged (no crash
 * server is reached from here).
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void reportCatch(String key, Throwable throwable) {
        Log.w(TAG, key, throwable);
    }

    public static void reportThrowable(Throwable throwable, String key) {
        INSTANCE.reportCatch(key, throwable);
    }

    public static void reportMessage(String message) {
        Log.w(TAG, message);
    }
}
