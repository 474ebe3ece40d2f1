/*
 * Thin facade over the single entry point IlIlllIiI.a(int, long, Object...). Every public method
 * here passes a fixed command number, a long argument and optional extra objects through invoke.
 * invoke turns any Exception thrown by that call into a null result. The getters then check the
 * result's type, and they differ in what they return when it is not a String.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IlIlllIiI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ProtectBridge {
    public static ChangeQuickRedirect patchRedirect;

    public static void flush() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "72f48a06937a6cc4a65288deda940af6") != null) {
            return;
        }
        invoke(12, 0L, new Object[0]);
    }

    /**
     * Catches Exception only, so an Error thrown by the callee still propagates to the caller.
     */
    public static Object invoke(int i, long j, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Long(j), args}, null, patchRedirect, true, "32542f87255dbe4957c22cea9b2b7e26");
        if (proxy != null) {
            return proxy.result;
        }
        try {
            return IlIlllIiI.a(i, j, args);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String digestBytes(byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, "5620d862a04151b9c647bbaa417f1ba2");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Returns "" both when the call fails and when the result is not a String.
        Object invoke = invoke(8, 0L, bytes);
        return (invoke == null || !ZeusTransformUtils.instanceOf(invoke, String.class)) ? "" : (String) ZeusTransformUtils.preCheckCast(invoke, String.class, "jaldalix.plugin.union");
    }

    public static void nativeStart() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e4212d7a3b814013e7199fdb11500124") != null) {
            return;
        }
        invoke(19, 0L, new Object[0]);
    }

    public static void recordEvent(int i, String key, String payload) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), key, payload}, null, patchRedirect, true, "bc9225c90403f497adadadd8c0255976") != null) {
            return;
        }
        // The event number travels in the long slot, and the key and payload as extra arguments.
        invoke(9, i, key, payload);
    }

    public static void sendBytes(long j, String str, byte[] bytes) {
        if (PatchProxy.proxy(new Object[]{new Long(j), str, bytes}, null, patchRedirect, true, "e5328aa95c09032403957a409f786759") != null) {
            return;
        }
        invoke(1, j, str, bytes);
    }

    public static void sendString(long j, String str) {
        if (PatchProxy.proxy(new Object[]{new Long(j), str}, null, patchRedirect, true, "9d42ce035606a2d678b41000ceb62ac3") != null) {
            return;
        }
        invoke(2, j, str);
    }

    public static void setEvent(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, null, patchRedirect, true, "46fe0092e81d9340f2b73130d97396c5") != null) {
            return;
        }
        // Unlike setIntParam, the int here is widened into the long slot rather than converted to
        // a string.
        invoke(7, i, str);
    }

    public static void setIntParam(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true, "5598b95e3e709eb0bec3cd1d7ff5312e") != null) {
            return;
        }
        // The int is sent as its decimal string in the argument list, with 0 in the long slot. For
        // example, 42 becomes the argument "42".
        invoke(4, 0L, String.valueOf(i));
    }

    public static void setLongString(long j, String str) {
        if (PatchProxy.proxy(new Object[]{new Long(j), str}, null, patchRedirect, true, "fb559a5449200906dfa70c5e6967e476") != null) {
            return;
        }
        invoke(16, j, str);
    }

    public static void setLongValue(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, null, patchRedirect, true, "048fbfe12f2ee46efe63fc045a956de4") != null) {
            return;
        }
        // Only the long slot carries data. No extra arguments are passed.
        invoke(5, j, new Object[0]);
    }

    public static void setObject(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, "fdaa969b964623d6549246ae15aaf0ba") != null) {
            return;
        }
        invoke(13, 0L, obj);
    }

    public static String getStringValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b2cda124bdec7fa5a275e6400777244f");
        // Unlike getStatus, this has no instanceof check. The raw result goes straight to
        // preCheckCast, and a null result comes back as null.
        return (String) (proxy != null ? proxy.result : ZeusTransformUtils.preCheckCast(invoke(18, 0L, new Object[0]), String.class, "jaldalix.plugin.union"));
    }

    public static String getStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bfdc22de93775b1c48d3db79904b0068");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Returns null, rather than "", when the call fails or the result is not a String.
        Object invoke = invoke(6, 0L, new Object[0]);
        if (invoke == null || !ZeusTransformUtils.instanceOf(invoke, String.class)) {
            return null;
        }
        return (String) ZeusTransformUtils.preCheckCast(invoke, String.class, "jaldalix.plugin.union");
    }

    /**
     * Has no PatchProxy guard, so a hot patch cannot replace it. A failed or non-String result
     * gives "".
     */
    public static String getPayEnv() {
        Object invoke = invoke(20, 0L, new Object[0]);
        return (invoke == null || !ZeusTransformUtils.instanceOf(invoke, String.class)) ? "" : (String) ZeusTransformUtils.preCheckCast(invoke, String.class, "jaldalix.plugin.union");
    }
}
