/*
 * Routes SDK debug messages to a caller-supplied SdkLogger, or, when none is set, to logcat under
 * the tag AppLog, but only if the host app is debuggable. init sets both static fields, so until
 * it runs logger is null, debuggable is false and messages are dropped. Each method first asks
 * PatchProxy and returns early when it yields a result.
 */
package jaldalix.common.host;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用于打印SDK的调试日志
 */
public class AppLogger {

    // 版本信息
    public static int sdkVersion;

    public static SdkLogger logger;

    public static boolean debuggable;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The first character of "859" is '8', which is not below '4', so the first branch sets
        // sdkVersion.
        if (String.valueOf(859).charAt(0) >= '4') {
            sdkVersion = 10000458;
        } else {
            sdkVersion = 859;
        }
    }

    public static void init(Context context, SdkLogger customLogger) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, customLogger}, null, changeQuickRedirect, true, "b4b10fd91e095fe66216c16548a84403");
        if (proxy != null) {
            return;
        }
        try {
            // The value 2 is ApplicationInfo.FLAG_DEBUGGABLE. If reading the flags throws, logcat
            // output is left switched on.
            debuggable = (2 & context.getApplicationInfo().flags) != 0;
        } catch (Throwable unused) {
            debuggable = true;
        }
        logger = customLogger;
    }

    public static void log(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, "3f3d88488250e67b50887aa6d359202a") != null) {
            return;
        }
        log(message, null);
    }

    public static void log(String message, Throwable th) {
        if (PatchProxy.proxy(new Object[]{message, th}, null, changeQuickRedirect, true, "1ad163b999a9d898e302225bb0fb6a5a") != null) {
            return;
        }
        // The field is copied to a local so that the null check and the call see the same logger.
        SdkLogger currentLogger = logger;
        if (currentLogger != null) {
            currentLogger.log(message, th);
        } else if (debuggable) {
            Log.d("AppLog", message, th);
        }
    }

    public static void logError(Throwable th) {
        if (PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, "11dba676ddbac988eaeb10dfd867bd04") != null) {
            return;
        }
        log("U SHALL NOT PASS!", th);
    }
}
