/*
 * Exposes one static entry point that maps an integer action code and a variadic argument array to
 * a result object, so callers bind to a single method instead of to each handler. Each handler
 * except returnOk and returnOkLong first hands its arguments to PatchProxy.proxy and returns that
 * result when it is non-null. Otherwise it checks the argument count, casts arguments through
 * ZeusTransformUtils.preCheckCast and delegates to a helper class. Most handlers report a wrong
 * argument count as the string "Invalid argument" rather than throwing, and actions with nothing
 * to return give 0. init must run before any action that reads appContext, which stays null until
 * then.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class ActionDispatcher {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever such a call returns a non-null
     * result, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Application context stored by init and passed to the helpers behind codes 22, 23, 25, 26, 30
     * and 33 to 36; until init runs they receive null.
     */
    private static Context appContext;

    // Routes a numeric action code to its handler; a handle of -1 selects the variant without a handle.
    public static Object dispatch(int actionCode, long handle, Object... args) {
        // The int and long are boxed into the Object array that PatchProxy receives; a non-null
        // result skips all routing below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(actionCode), new Long(handle), args}, null, patchRedirect, true, "550a2d7cda074826429594a28c233383");
        if (proxy != null) {
            return proxy.result;
        }
        // Codes 2 and 3 ignore the caller's handle and pass -1, while 7 and 8 forward it
        // unchanged, so dispatch(7, 42, url) reaches UnionHttpClient.get(42, url, null, null) but
        // dispatch(2, 42, url) reaches UnionHttpClient.get(url, null, null).
        switch (actionCode) {
            case 0:
                return "Hello";
            case 1:
                return getArgClassName(args);
            case 2:
                return sendRequest(-1, args);
            case 3:
                return sendRequestWithBody(-1, args);
            case 4:
                // Reruns the same reporting that AppEnvironment.init performs; it reads
                // AppEnvironment's own context, not this class's, so AppEnvironment.init must
                // already have run.
                AppEnvironment.collectAppInfo();
                return 0;
            case 5:
                return boolAction(args);
            case 6:
                return queryNativeInspector(args);
            case 7:
                return sendRequest(handle, args);
            case 8:
                return sendRequestWithBody(handle, args);
            case 9:
                reportEmulatorEvent(args);
                return 0;
            case 10:
                return getAction10Result(args);
            case 11:
                return checkStringFlag(args);
            case 12:
                // The instance returned here is discarded, so any effect of code 12 comes from the
                // getInstance call itself.
                StartupComponent.getInstance();
                return 0;
            case 13:
                return runStringQuery(args);
            case 14:
                // Codes 14 and 15 both yield "ok" whatever the handle or arguments are.
                return returnOkLong(args);
            case 15:
                return returnOk(handle, args);
            case 16:
                return startMonitorSession(args);
            case 17:
                // For code 17 the handle is a selector for getMonitorInfo rather than a request
                // handle.
                return getMonitorInfo(handle, args);
            case 18:
                reportWithParams(args);
                return 0;
            case 19:
                reportWithMap(args);
                return 0;
            case 20:
                initEventLogger();
                return 0;
            case 21:
                return wifiConnectedFlag();
            case 22:
                return ScreenInfoProvider.getScreenInfo(appContext);
            case 23:
                return ProtectDeviceInfo.action23Info(appContext);
            case 24:
                return EnvProbe.action24Info();
            case 25:
                return ProtectDeviceInfo.action25Info(appContext);
            case 26:
                return invokeStringAction(handle, args);
            case 27:
                uploadBytes(args);
                return 0;
            case 28:
                return getAction28Result(args);
            // No case exists for 29, so that code falls through to the default.
            case 30:
                return getDeviceValue();
            case 31:
                return StackTraceUtils.getStackClassNames();
            case 32:
                return StackTraceUtils.getStackTraceString();
            case 33:
                return ProtectDeviceInfo.action33Info(appContext);
            case 34:
                return EnvProbe.action34Info(appContext);
            case 35:
                return EnvProbe.action35Info(appContext);
            case 36:
                return ProtectDeviceInfo.action36Info(appContext);
            case 37:
                return NativeMethodInspector.getNativeMethodNames();
            // Unlisted codes, negatives included, return a string rather than throwing, so a
            // caller expecting another result type must check what it got back.
            default:
                return "Unknown action";
        }
    }

    /**
     * Extra arguments are ignored; only args[0] is read as a string and passed to
     * ProtectDeviceInfo along with the handle and the shared context.
     */
    private static String invokeStringAction(long handle, Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(handle), args}, null, patchRedirect, true, "c99af6b342cfdd1e87b73e699301b809");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (args.length == 0) {
            return "Invalid argument";
        }
        return ProtectDeviceInfo.action26Info(handle, (String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union"), appContext);
    }

    private static void initEventLogger() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7995ecc67fbb2f3b3b2c79635922489b") != null) {
            return;
        }
        EventLogger.registerLifecycle();
    }

    /**
     * Storing the application context instead of the argument keeps this static field from
     * referring to an activity or another short-lived context. The value is wrapped by
     * ZeusTransformUtils both before and after getApplicationContext.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "d5020a2399d3c82b3f6e827a8c5769e7") != null) {
            return;
        }
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    /**
     * Reads params[0] as the event name and params[1] and params[2] as maps, in that order. There
     * is no length check, so fewer than three arguments make the array access throw
     * ArrayIndexOutOfBoundsException out of dispatch.
     */
    private static void reportWithParams(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "18367392db343a88655b5dcbe42b938e") != null) {
            return;
        }
        EventLogger.logEventParams((String) ZeusTransformUtils.preCheckCast(params[0], String.class, "jaldalix.plugin.union"), (Map) ZeusTransformUtils.preCheckCast(params[1], Map.class, "jaldalix.plugin.union"), (Map) ZeusTransformUtils.preCheckCast(params[2], Map.class, "jaldalix.plugin.union"));
    }

    /**
     * The URL is required and up to two optional maps follow it; each map is passed in its
     * position to UnionHttpClient.get, and an absent map becomes null.
     */
    private static Object sendRequest(long handle, Object... args) {
        Map headerMap;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(handle), args}, null, patchRedirect, true, "12250b68e3ad59024b4442d13ac183a4");
        if (proxy != null) {
            return proxy.result;
        }
        // Zero or four or more arguments return "Invalid argument" without sending any request.
        if (args.length < 1 || args.length > 3) {
            return "Invalid argument";
        }
        String url = (String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union");
        Map headerMap2 = null;
        if (args.length > 1) {
            headerMap = (Map) ZeusTransformUtils.preCheckCast(args[1], Map.class, "jaldalix.plugin.union");
        } else {
            headerMap = null;
        }
        if (args.length > 2) {
            headerMap2 = (Map) ZeusTransformUtils.preCheckCast(args[2], Map.class, "jaldalix.plugin.union");
        }
        // -1 is the sentinel that codes 2 and 3 pass; any other value, 0 included, selects the
        // overload that takes a handle.
        if (handle == -1) {
            return UnionHttpClient.get(url, headerMap, headerMap2);
        }
        return UnionHttpClient.get(handle, url, headerMap, headerMap2);
    }

    private static String getDeviceValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "068325427ccaf396ba65dfa9a1d8757a");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // String.valueOf turns whatever action30Value returns into text, so the result of code 30
        // is a String.
        return String.valueOf(ProtectDeviceInfo.action30Value(appContext));
    }

    private static void reportWithMap(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "dc0e12f0037e6c744b18f00f2a0d121e") != null) {
            return;
        }
        // Only indices 0 (name) and 1 (map) are read; later arguments are ignored, and fewer than
        // two throw ArrayIndexOutOfBoundsException.
        EventLogger.logCommonParams((String) ZeusTransformUtils.preCheckCast(params[0], String.class, "jaldalix.plugin.union"), (Map) ZeusTransformUtils.preCheckCast(params[1], Map.class, "jaldalix.plugin.union"));
    }

    private static Object wifiConnectedFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1b5c614165dab311c32f94268f1b6983");
        if (proxy != null) {
            return proxy.result;
        }
        // The answer is the text "true" or "false" rather than a Boolean, in line with
        // checkStringFlag.
        if (NetworkState.isWifiConnected()) {
            return "true";
        }
        return "false";
    }

    /**
     * Uses the layout of sendRequest shifted by one slot: URL, raw body, then up to two optional
     * maps. Between two and four arguments are therefore accepted.
     */
    private static Object sendRequestWithBody(long handle, Object... args) {
        Map headerMap;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(handle), args}, null, patchRedirect, true, "ea1947fbf1771da19a22fe7233f8ddf6");
        if (proxy != null) {
            return proxy.result;
        }
        if (args.length < 2 || args.length > 4) {
            return "Invalid argument";
        }
        String url = (String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union");
        // This is a plain cast rather than preCheckCast, so a value that is not a byte[] throws
        // ClassCastException here, while a null body passes through.
        byte[] body = (byte[]) args[1];
        Map headerMap2 = null;
        if (args.length > 2) {
            headerMap = (Map) ZeusTransformUtils.preCheckCast(args[2], Map.class, "jaldalix.plugin.union");
        } else {
            headerMap = null;
        }
        if (args.length > 3) {
            headerMap2 = (Map) ZeusTransformUtils.preCheckCast(args[3], Map.class, "jaldalix.plugin.union");
        }
        if (handle == -1) {
            return UnionHttpClient.post(url, body, headerMap, headerMap2);
        }
        return UnionHttpClient.post(handle, url, body, headerMap, headerMap2);
    }

    private static void uploadBytes(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "c084f449528bc6af476443a87ac83ff5") != null) {
            return;
        }
        // With no argument present, params[0] throws ArrayIndexOutOfBoundsException before
        // AppBinder is reached.
        AppBinder.getInstance().upload((byte[]) params[0]);
    }

    /**
     * Answers code 15 with a fixed "ok" and never reaches PatchProxy, so a patch cannot change
     * this result.
     */
    private static Object returnOk(long handle, Object... params) {
        return "ok";
    }

    private static String checkStringFlag(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "f2b61ea6d2da933b3a5001e4381ed773");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (args.length == 0) {
            return "Invalid argument";
        }
        // The first argument is the string handed to PermissionChecker.hasPermission, and its
        // verdict is returned as the text "true" or "false".
        return !PermissionChecker.hasPermission((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union")) ? "false" : "true";
    }

    private static Object getMonitorInfo(long handle, Object... params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(handle), params}, null, patchRedirect, true, "88bd726d494ffc2164bc1804ee9f7bb0");
        if (proxy != null) {
            return proxy.result;
        }
        // The handle picks what is read from the MonitorSession singleton: 1 gives getStats, 2
        // gives pollEvent, and any other value, including -1, gives getResult. params are never
        // read.
        if (handle == 1) {
            return MonitorSession.getInstance().getStats();
        }
        MonitorSession session = MonitorSession.getInstance();
        if (handle == 2) {
            return session.pollEvent();
        }
        return session.getResult();
    }

    private static String getArgClassName(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "2d2a80fa7f266e5db5e7634a55bd1513");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (args.length != 1) {
            return "Invalid argument";
        }
        // A null argument makes getClass throw NullPointerException; a String argument, for
        // example, yields "java.lang.String".
        return args[0].getClass().getName();
    }

    private static Object boolAction(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "e68f174507ee546b56d6b8ea2f43c983");
        if (proxy != null) {
            return proxy.result;
        }
        if (args.length == 0) {
            return "Invalid argument";
        }
        // Boolean.parseBoolean accepts only a case-insensitive "true", so "yes", "1" or null all
        // pass false to InstalledAppScanner.scan.
        return InstalledAppScanner.scan(Boolean.parseBoolean((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union")));
    }

    private static Object getAction10Result(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "d53943cfa63f420db80ab52d6c90b942");
        if (proxy != null) {
            return proxy.result;
        }
        if (args.length == 0) {
            return "Invalid argument";
        }
        // Only the first argument is read; any extra ones are ignored.
        return StringInspector.inspectForAction10((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union"));
    }

    private static Object getAction28Result(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "f2a13c2cd2a2cf015733da1c34607089");
        if (proxy != null) {
            return proxy.result;
        }
        if (args.length == 0) {
            return "Invalid argument";
        }
        return StringInspector.inspectForAction28((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union"));
    }

    private static Object queryNativeInspector(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "5578621d09a0a56bd92fe66aee50ef80");
        if (proxy != null) {
            return proxy.result;
        }
        // All three strings are required and passed to NativeMethodInspector.inspect in the order
        // given.
        if (args.length != 3) {
            return "Invalid argument";
        }
        return NativeMethodInspector.inspect((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union"), (String) ZeusTransformUtils.preCheckCast(args[1], String.class, "jaldalix.plugin.union"), (String) ZeusTransformUtils.preCheckCast(args[2], String.class, "jaldalix.plugin.union"));
    }

    private static Object runStringQuery(Object... args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, "f46b34cf81486963c5e2f73ebc1ca81d");
        if (proxy != null) {
            return proxy.result;
        }
        // Unlike codes 10, 11, 26 and 28, which tolerate extra arguments, this one needs exactly
        // one.
        if (args.length != 1) {
            return "Invalid argument";
        }
        return StringQuery.run((String) ZeusTransformUtils.preCheckCast(args[0], String.class, "jaldalix.plugin.union"));
    }

    private static void reportEmulatorEvent(Object... params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "bc91c961ce916593944e364b2528abd8") != null) {
            return;
        }
        // A call without exactly three arguments is dropped silently, and dispatch still returns 0
        // for code 9.
        if (params.length != 3) {
            return;
        }
        String reason = (String) ZeusTransformUtils.preCheckCast(params[0], String.class, "jaldalix.plugin.union");
        String reasonOld = (String) ZeusTransformUtils.preCheckCast(params[1], String.class, "jaldalix.plugin.union");
        // The first two strings must be decimal integers: "3" and "1" become 3 and 1, and a
        // non-numeric value throws NumberFormatException before either report is made. The
        // callback manager is notified before the event log records the same values.
        EmulatorCallbackManager.report(Integer.parseInt(reason), Integer.parseInt(reasonOld), (String) ZeusTransformUtils.preCheckCast(params[2], String.class, "jaldalix.plugin.union"));
        EmulatorEventLog.record(Integer.parseInt(reason), Integer.parseInt(reasonOld), (String) ZeusTransformUtils.preCheckCast(params[2], String.class, "jaldalix.plugin.union"));
    }

    /**
     * Answers code 14 with a fixed "ok" without consulting PatchProxy or the arguments.
     */
    private static Object returnOkLong(Object... params) {
        return "ok";
    }

    private static Object startMonitorSession(Object... params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, "9b073d7b976b3afd399d63a974619e0a");
        if (proxy != null) {
            return proxy.result;
        }
        // Needs exactly eight strings; go by position, not the local names. Indices 0 to 3 pass
        // through as strings, 4 to 6 are parsed as ints, and 7 is parsed as a boolean.
        if (params.length != 8) {
            return "Invalid argument";
        }
        String googleAid = (String) ZeusTransformUtils.preCheckCast(params[4], String.class, "jaldalix.plugin.union");
        String amazonAid = (String) ZeusTransformUtils.preCheckCast(params[5], String.class, "jaldalix.plugin.union");
        String advertisingId = (String) ZeusTransformUtils.preCheckCast(params[6], String.class, "jaldalix.plugin.union");
        String agid = (String) ZeusTransformUtils.preCheckCast(params[7], String.class, "jaldalix.plugin.union");
        String androidId = (String) ZeusTransformUtils.preCheckCast(params[0], String.class, "jaldalix.plugin.union");
        String androidIdOld = (String) ZeusTransformUtils.preCheckCast(params[1], String.class, "jaldalix.plugin.union");
        String oaid = (String) ZeusTransformUtils.preCheckCast(params[2], String.class, "jaldalix.plugin.union");
        String oaidOld = (String) ZeusTransformUtils.preCheckCast(params[3], String.class, "jaldalix.plugin.union");
        // For example "1", "0", "2", "true" at indices 4 to 7 become 1, 0, 2 and true, while a
        // non-numeric string at 4 to 6 throws NumberFormatException before start is called.
        boolean started = MonitorSession.getInstance().start(androidId, androidIdOld, oaid, oaidOld, Integer.parseInt(googleAid), Integer.parseInt(amazonAid), Integer.parseInt(advertisingId), Boolean.parseBoolean(agid));
        if (started) {
            return "ok";
        }
        return "fail";
    }
}
