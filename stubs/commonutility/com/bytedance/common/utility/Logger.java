// Stand-in for the common utility library's Logger: debug logging through android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static volatile boolean debug = false;

    private Logger() {
    }

    /** Whether debug logging is on (off unless setDebug turned it on). */
    public static boolean debug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
