/*
 * Static helpers that forward tag and message pairs to ALog at info, debug, error and warning
 * levels, prefixing the tag with TAG_PREFIX and a hyphen, so tag "pay" becomes "cjpay-pay". Any
 * Throwable thrown while logging is swallowed, so a logging failure never reaches the caller.
 */
package com.android.ttcjpaysdk.base.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.agilelogger.ALog;

public class CJLogger {
    /**
     * Read by every method; it is not final, so reassigning it changes the prefix for all later
     * calls.
     */
    private static String TAG_PREFIX = "cjpay";
    /**
     * Robust hotfix hook passed to every PatchProxy.proxy call; a null result sends execution on
     * to the method's own logging body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Each method first lets a Robust hotfix patch take over; it only logs when no patch handled the call.

    // Logs with the "cjpay-" tag prefix only when withPrefix is true.
    public static void i(String tag, String msg, boolean withPrefix) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object[] argument
        // array.
        if (PatchProxy.proxy(new Object[]{tag, msg, new Byte(withPrefix ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "18bc17b22245b7ebfe71d13c8aa0b4ba") == null) {
            try {
                if (!withPrefix) {
                    ALog.i(tag, msg);
                } else {
                    ALog.i(TAG_PREFIX + "-" + tag, msg);
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Always prefixed, giving the same tag as i(tag, msg, true).
     */
    public static void i(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "130bad3180d39a2eba4307f39519e26d") == null) {
            try {
                ALog.i(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable unused) {
            }
        }
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "8ec4a1fcba19ff79a029449ecc293250") == null) {
            try {
                ALog.d(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable unused) {
            }
        }
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "fe119011bc1826647899bc9479cc6144") == null) {
            try {
                ALog.e(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable unused) {
            }
        }
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "f9e62db29a7d0d07ff72e5e34b10b5dd") == null) {
            try {
                ALog.w(TAG_PREFIX + "-" + tag, msg);
            } catch (Throwable unused) {
            }
        }
    }
}
