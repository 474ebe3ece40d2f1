/*
 * Holds five process-wide strings and a string cache as static state, read and written through
 * static methods on the class lock, except the single-value setters, which are not synchronized.
 * The fields are filled from a c or b object, read back one at a time or together as a new c, and
 * reset together by h. A separate check compares the current time with a timestamp from h to
 * decide whether the stored data is still inside its validity window.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.abgs;

import java.util.HashMap;
import java.util.Map;

public final class i {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String a = "";
    private static String b = "";

    /**
     * Entries are keyed by "apdidTokenCache" followed by the caller's key; only a(String, String)
     * adds to it, and h empties it.
     */
    private static Map<String, String> f = new HashMap<>();
    private static String d = "";
    private static String e = "";
    private static String c = "";

    public static synchronized void a() {
    }

    /**
     * Copies all five fields from state; a null argument leaves every field as it was.
     */
    public static synchronized void a(c state) {
        if (state != null) {
            a = state.a;
            b = state.b;
            d = state.d;
            e = state.e;
            c = state.c;
        }
    }

    /**
     * A non-null patch result is returned in place of the snapshot; otherwise a new c is built
     * from the fields, passed in the order a, b, c, d, e.
     */
    public static synchronized c g() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e1a834cb75f95282c50d07c098478bb7");
        if (proxy != null) {
            return (c) proxy.result;
        }
        return new c(a, b, c, d, e);
    }

    /**
     * Copies only a, b and c; d, e and the cache keep their values, and a null config changes
     * nothing.
     */
    public static synchronized void a(b config) {
        if (config != null) {
            a = config.a;
            b = config.b;
            c = config.c;
        }
    }

    public static synchronized String b() {
        return a;
    }

    /**
     * Setter and getter names do not pair up: b(String) and c(String) set what b() and c() return,
     * but e(String) sets what d() returns, f(String) sets what e() returns and d(String) sets what
     * f() returns.
     */
    public static void b(String value) {
        a = value;
    }

    public static synchronized String c() {
        return b;
    }

    public static void c(String value) {
        b = value;
    }

    public static synchronized String d() {
        return d;
    }

    public static void e(String value) {
        d = value;
    }

    public static synchronized String e() {
        return e;
    }

    public static void f(String value) {
        e = value;
    }

    public static synchronized String f() {
        return c;
    }

    public static void d(String value) {
        c = value;
    }

    /**
     * Clears the cache and sets all five fields back to empty strings.
     */
    public static synchronized void h() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "1815d7c593e3bccaeec3b9d9391ad358") != null) {
            return;
        }
        f.clear();
        a = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }

    /**
     * Returns true when the timestamp h.h gives for appKey is less than the validity window away
     * from now; the difference is absolute, so a future timestamp counts too.
     */
    public static synchronized boolean a(final Context context, final String appKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, appKey}, null, changeQuickRedirect, true, "e7839180ea8564a7abe53748be317adc");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // One day, unless a non-negative interval is configured
        long validity = 86400000L;
        try {
            // A negative value from h.a, or an exception, keeps the one-day default; a value of
            // zero makes every check fail, since no absolute difference is below zero.
            long configured = h.a(wrappedContext);
            if (configured >= 0L) {
                validity = configured;
            }
        } catch (Throwable th) {
        }
        try {
            // Example: a timestamp one hour old gives 3,600,000 ms, below the default 86,400,000,
            // so true; one two days old gives 172,800,000 and falls through to false. An exception
            // here goes to c.a.a and also yields false.
            if (Math.abs(System.currentTimeMillis() - h.h(wrappedContext, appKey)) < validity) {
                return true;
            }
        } catch (Throwable th) {
            com.alipay.apmobilesecuritysdk.c.a.a(th);
        }
        return false;
    }

    public static synchronized String a(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "f2fa8b587f8fa7789ac419d7b4c01fef");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // The prefix keeps these keys apart from anything else in the cache and must match the one
        // used by the setter below.
        String finalKey = "apdidTokenCache" + key;
        if (!f.containsKey(finalKey)) {
            return "";
        }
        String item = (String) ZeusTransformUtils.preCheckCast(f.get(finalKey), String.class, "jaldalix.plugin.union");
        // An entry that is present but not accepted by abgs.b is reported as "", the same as a
        // missing key.
        if (abgs.b(item)) {
            return item;
        }
        return "";
    }

    public static synchronized void a(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, "eb4e217f4d89316b6bee3b923233978e") != null) {
            return;
        }
        // Any earlier entry under the prefixed key is replaced, so each key holds at most one
        // value.
        String finalKey = "apdidTokenCache" + key;
        if (f.containsKey(finalKey)) {
            f.remove(finalKey);
        }
        f.put(finalKey, value);
    }
}
