/*
 * Filters log messages by a shared static level and writes the ones that pass to android.util.Log,
 * using Log's priority numbers: verbose 2, debug 3, info 4, warn 5, error 6. Info, warn, error and
 * debugAndNotify also forward messages to the LogCallback set through setCallback, whether or not
 * the level let them reach Log. The level also drives isDebugEnabled, which reportError and
 * failIfDebug use to decide whether to throw. Most methods first call PatchProxy.proxy and return
 * early when it gives a non-null result.
 */
package fennovio.optional.union;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Logger {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Minimum priority written to Log; the default 4 lets info, warn and error through and drops
     * verbose and debug. The field is shared by every caller, so setLevel changes filtering for
     * all later calls.
     */
    static int logLevel = 4;
    /**
     * Null until setCallback is called; while it is null, only Log output happens.
     */
    static LogCallback callback = null;
    private static final String defaultTag = "Logger";

    public Logger() {
    }

    public static void setLevel(int newLevel) {
        // Any int is accepted; a value above 6 silences all Log output, while callbacks still
        // fire.
        Logger.logLevel = newLevel;
    }

    public static int getLevel() {
        return Logger.logLevel;
    }

    /**
     * True only at level 3 or below, so with the default level 4, reportError and failIfDebug
     * never throw.
     */
    public static boolean isDebugEnabled() {
        return Logger.logLevel <= 3;
    }

    public static void verbose(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "de617836545d25ed607eb2b4696d507c") != null) {
            return;
        }

        verbose("Logger", msg);
    }

    public static void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "296f8cef1acdb63126593bc9eb0ad72a") != null) {
            return;
        }

        // A null message is dropped; the three-argument forms drop the call only when both message
        // and throwable are null.
        if (msg == null) {
            return;
        }

        // Verbose output needs level 2 or lower, and verbose messages never reach the callback.
        if (Logger.logLevel <= 2) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, (Object)null, patchRedirect, true, "fb81a03c93dc8c89eb8f2a024ecfb11e") != null) {
            return;
        }

        if (msg == null && tr == null) {
            return;
        }

        if (Logger.logLevel <= 2) {
            Log.v(tag, msg, tr);
        }
    }

    public static void debug(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "da8060af7e66a0929a7c7e37889dc6e6") != null) {
            return;
        }

        debug("Logger", msg);
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "9a88c20fecc8be61c9b9323b5909b7cc") != null) {
            return;
        }

        if (msg == null) {
            return;
        }

        // Debug messages are written at level 3 or lower and, like verbose ones, are not forwarded
        // to the callback.
        if (Logger.logLevel <= 3) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, (Object)null, patchRedirect, true, "52e1f0f405eddbb88eb09adeaa05913c") != null) {
            return;
        }

        if (msg == null && tr == null) {
            return;
        }

        if (Logger.logLevel <= 3) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "db3a9718e2e6d92aae2be09218946203") != null) {
            return;
        }

        info("Logger", msg);
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "95837b593fb2f12ed396bfcdad8bc5f9") != null) {
            return;
        }

        if (msg == null) {
            return;
        }

        if (Logger.logLevel <= 4) {
            Log.i(tag, msg);
        }

        // Forwarding happens after, and independently of, the level check; info messages reach the
        // callback through onVerbose, and the throwable form through onVerboseWithError.
        if (Logger.callback != null) {
            Logger.callback.onVerbose(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, (Object)null, patchRedirect, true, "e1a6c727852ed3df5b2dd4fa86b4485f") != null) {
            return;
        }

        if (msg == null && tr == null) {
            return;
        }

        if (Logger.logLevel <= 4) {
            Log.i(tag, msg, tr);
        }

        if (Logger.callback != null) {
            Logger.callback.onVerboseWithError(tag, msg, tr);
        }
    }

    public static void warn(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "fc88ba06bf39573c874cd33ea7483bd6") != null) {
            return;
        }

        warn("Logger", msg);
    }

    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "934e4a474793d0fa2e031c378561ef98") != null) {
            return;
        }

        if (msg == null) {
            return;
        }

        if (Logger.logLevel <= 5) {
            Log.w(tag, msg);
        }

        // Warnings reach the callback through onInfo and onInfoWithError.
        if (Logger.callback != null) {
            Logger.callback.onInfo(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, (Object)null, patchRedirect, true, "4eea2ba6f06e605e29f8d1378a67dde3") != null) {
            return;
        }

        if (msg == null && tr == null) {
            return;
        }

        if (Logger.logLevel <= 5) {
            Log.w(tag, msg, tr);
        }

        if (Logger.callback != null) {
            Logger.callback.onInfoWithError(tag, msg, tr);
        }
    }

    public static void error(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "75b3d8f3718dcb34f6aadbdf08bb71a3") != null) {
            return;
        }

        error("Logger", msg);
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "342587bbb0c3f203bb09b89771e7d16f") != null) {
            return;
        }

        if (msg == null) {
            return;
        }

        if (Logger.logLevel <= 6) {
            Log.e(tag, msg);
        }

        // Errors reach the callback through onDebug and onDebugWithError.
        if (Logger.callback != null) {
            Logger.callback.onDebug(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, (Object)null, patchRedirect, true, "3521b321e793fdf0de3febdec167f7ab") != null) {
            return;
        }

        if (msg == null && tr == null) {
            return;
        }

        if (Logger.logLevel <= 6) {
            Log.e(tag, msg, tr);
        }

        if (Logger.callback != null) {
            Logger.callback.onDebugWithError(tag, msg, tr);
        }
    }

    public static void debugAndNotify(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object)null, patchRedirect, true, "4b5688efc27ee94a650fefd71fdbc2b2") != null) {
            return;
        }

        debugAndNotify("Logger", msg);
    }

    /**
     * Unlike debug, this form has no null check on msg, and it forwards to the callback through
     * onWarn even when level filtering suppresses the Log.d call.
     */
    public static void debugAndNotify(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, (Object)null, patchRedirect, true, "92d02721256df64a2786d736b9950d5a") != null) {
            return;
        }

        if (Logger.logLevel <= 3) {
            Log.d(tag, msg);
        }

        if (Logger.callback != null) {
            Logger.callback.onWarn(tag, msg);
        }
    }

    /**
     * Captures the current stack by throwing and catching an Exception, skips frame 0, which is
     * this method, and joins the following frames as Class.method lines. depth is an exclusive
     * bound, so depth 3 logs the frames at indices 1 and 2, and depth 1 or less logs an empty
     * string. Output goes through verbose, so it appears only at level 2 or lower.
     */
    public static void logCallerStack(String tag, int depth) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(depth)}, (Object)null, patchRedirect, true, "d64e6f2489469d88505d01847331e1ed") != null) {
            return;
        }

        try {
            throw new Exception();
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            StringBuilder builder = new StringBuilder();

            for(int i = 1; i < Math.min(depth, stackTrace.length); ++i) {
                if (i > 1) {
                    builder.append("\n");
                }

                builder.append(simpleClassName(stackTrace[i].getClassName())).append(".").append(stackTrace[i].getMethodName());
            }

            Logger.verbose(tag, builder.toString());
        }
    }

    /**
     * Keeps the text after the last dot, so "a.b.Foo$Bar" gives "Foo$Bar"; a name without a dot is
     * returned whole.
     */
    private static String simpleClassName(String fullName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fullName}, (Object)null, patchRedirect, true, "33387d179f1c0218b2bcb4c26f1ad1aa");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else {
            int ix = fullName.lastIndexOf('.');
            return ix < 0 ? fullName : fullName.substring(ix + 1);
        }
    }

    /**
     * Ignores null and prints the stack trace of any other throwable; in debug mode it then
     * rethrows the throwable wrapped in a RuntimeException, so the error cannot pass unnoticed.
     */
    public static void reportError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, (Object)null, patchRedirect, true, "850ba25bab8ba085069f105397e48cee") != null) {
            return;
        }

        if (e == null) {
            return;
        }

        e.printStackTrace();
        if (isDebugEnabled()) {
            throw new RuntimeException("Error! Now in debug, we alert to you to correct it !", e);
        }
    }

    /**
     * Throws IllegalStateException with message only when isDebugEnabled is true; otherwise it
     * does nothing.
     */
    public static void failIfDebug(String message) {
        if (PatchProxy.proxy(new Object[]{message}, (Object)null, patchRedirect, true, "a7746c42115d400a6bcf3f21e18af062") != null) {
            return;
        }

        if (isDebugEnabled()) {
            throw new IllegalStateException(message);
        }
    }

    public static void setCallback(LogCallback logCallback) {
        Logger.callback = logCallback;
    }

    /**
     * Every hook has an empty body, so a subclass overrides only the ones it needs; onWarn is
     * called only by debugAndNotify.
     */
    public abstract static class LogCallback {
        public static ChangeQuickRedirect patchRedirect;

        public LogCallback() {
        }

        public void onVerbose(String tag, String msg) {
        }

        public void onVerboseWithError(String tag, String msg, Throwable error) {
        }

        public void onDebug(String tag, String msg) {
        }

        public void onDebugWithError(String tag, String msg, Throwable error) {
        }

        public void onInfo(String tag, String msg) {
        }

        public void onInfoWithError(String tag, String msg, Throwable error) {
        }

        public void onWarn(String tag, String msg) {
        }
    }
}
