/*
 * Static helpers that read the runtime environment through reflection and framework APIs.
 * getCurrentActivity reads ActivityThread's internal activity records. getDecorView and
 * getDisplayMetrics build on it, and findViewByName walks the decor view tree through
 * getAllChildViews. getInstrumentationClassName reports the class of an Instrumentation held in a
 * static holder. getNativeMethodNames lists which of a fixed set of framework and SDK methods
 * currently carry the native modifier. Every reflective path swallows failures and returns null or
 * an empty string.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.gameprotect.GameProtect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnvironmentInspector {
    public static ChangeQuickRedirect patchRedirect;

    /*
     * use reflection to get the current (not paused) activity
     * */
    public static Activity getCurrentActivity() {
        // Any reflective failure, such as a missing field on this platform version, falls through
        // to null. So does the case where every record is paused.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "59a2324cc6e09bf6d7d2d123d924d7ee");
        if (proxy != null) {
            return (Activity) proxy.result;
        }
        try {
            Class<?> activityThreadClass = ZeusTransformUtils.forName("android.app.ActivityThread", "jaldalix.plugin.union");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread", new Class[0]);
            Object activityThread = currentActivityThreadMethod.invoke(null, new Object[0]);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // mActivities is iterated in the map's own order, and the first record whose paused
            // flag is false wins. If more than one activity is resumed, which one is returned
            // depends on that order.
            for (Object record : ((Map) ZeusTransformUtils.preCheckCast(activitiesField.get(activityThread), Map.class, "jaldalix.plugin.union")).values()) {
                Class<?> cls = record.getClass();
                Field pausedField = cls.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = cls.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) ZeusTransformUtils.preCheckCast(activityField.get(record), Activity.class, "jaldalix.plugin.union");
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns the first view whose toString() starts with prefix. View.toString() begins with the
     * class name, so a class-name prefix matches. Returns null when there is no window or no
     * match.
     */
    public static View findViewByName(String prefix) {
        // Runs on whatever window getCurrentActivity finds. If there is no unpaused activity, or
        // it has no window, the result is null before the prefix is read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{prefix}, null, patchRedirect, true, "a7eb62bf912e25f8516bba370c974c26");
        if (proxy != null) {
            return (View) proxy.result;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return null;
        }
        // A single space is a sentinel that returns the decor view itself. Because this check
        // comes after the null check on the decor view, a null prefix reaches here and throws.
        if (prefix.equals(" ")) {
            return decorView;
        }
        // The decor view itself is never tested against the prefix. Only its descendants are, in
        // the depth-first order that getAllChildViews produces.
        for (Object child : getAllChildViews(decorView)) {
            View view = (View) ZeusTransformUtils.preCheckCast(child, View.class, "jaldalix.plugin.union");
            if (view.toString().startsWith(prefix)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Calls the static no-argument method methodName on className to get a holder object. It then
     * reads the Instrumentation-typed field fieldName from that holder and returns the runtime
     * class name of the value. Any failure returns "", and so does a null field value, because
     * getClass() then throws and is caught.
     */
    public static String getInstrumentationClassName(String className, String methodName, String fieldName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{className, methodName, fieldName}, null, patchRedirect, true, "e03ca79f30d3b4f8499dce6c9312b1b5");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String result = "";
        try {
            Class<?> targetClass = ZeusTransformUtils.forName(className, "jaldalix.plugin.union");
            Method method = targetClass.getDeclaredMethod(methodName, new Class[0]);
            method.setAccessible(true);
            Object holder = method.invoke(null, new Object[0]);
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return ((Instrumentation) ZeusTransformUtils.preCheckCast(field.get(holder), Instrumentation.class, "jaldalix.plugin.union")).getClass().getName();
        } catch (Throwable ignored) {
            return result;
        }
    }

    /**
     * Builds the list in pre-order. Each child is added before its own descendants. For a root
     * holding A (with child A1) and B, the list is [A, A1, B]. A view that is not a ViewGroup
     * yields an empty list, and so does an empty group. The root is never included.
     */
    public static List<View> getAllChildViews(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "183209dcae2770977dc704d509b35451");
        if (proxy != null) {
            return (List) proxy.result;
        }
        ArrayList descendants = new ArrayList();
        if (ZeusTransformUtils.instanceOf(view, ViewGroup.class)) {
            ViewGroup viewGroup = (ViewGroup) ZeusTransformUtils.preCheckCast(view, ViewGroup.class, "jaldalix.plugin.union");
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                descendants.add(child);
                descendants.addAll(getAllChildViews(child));
            }
        }
        return descendants;
    }

    /**
     * Returns null when there is no unpaused activity or the activity has no window yet.
     */
    public static View getDecorView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "88cade71c21a26812f0cf36e2e23381a");
        if (proxy != null) {
            return (View) proxy.result;
        }
        Activity currentActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getCurrentActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (currentActivity == null) {
            return null;
        }
        Window window = currentActivity.getWindow();
        if (window == null) {
            return null;
        }
        return window.getDecorView();
    }

    /**
     * Reads the metrics through the current activity's Resources, as fetched by
     * ZeusTransformUtils. Returns null when either the activity or the Resources object is
     * missing.
     */
    public static DisplayMetrics getDisplayMetrics() {
        Resources resources;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "bbb1fb9faa23f9ad017da584f30f1d3b");
        if (proxy != null) {
            return (DisplayMetrics) proxy.result;
        }
        Activity currentActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getCurrentActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (currentActivity == null || (resources = ZeusTransformUtils.getResources(currentActivity, "jaldalix.plugin.union")) == null) {
            return null;
        }
        return resources.getDisplayMetrics();
    }

    /*
     * Comma-separated names of the checked methods whose modifiers are native.
     * */
    public static String getNativeMethodNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "46aa952056e706a6b33967794ae0090c");
        if (proxy != null) {
            return (String) proxy.result;
        }
        ArrayList nativeNames = new ArrayList();
        try {
            // All the checks share one try block. If any getDeclaredMethod throws, for example
            // because a method is missing on this platform, the checks after it are skipped, and
            // only the names already collected are returned.
            if (Modifier.isNative(TelephonyManager.class.getDeclaredMethod("getDeviceId", new Class[0]).getModifiers())) {
                nativeNames.add("getDeviceId");
            }
            if (Modifier.isNative(TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[0]).getModifiers())) {
                nativeNames.add("getSubscriberId");
            }
            if (Modifier.isNative(System.class.getDeclaredMethod("getProperty", String.class).getModifiers())) {
                nativeNames.add("getProperty");
            }
            if (Modifier.isNative(Debug.class.getDeclaredMethod("isDebuggerConnected", new Class[0]).getModifiers())) {
                nativeNames.add("isDebuggerConnected");
            }
            if (Modifier.isNative(WifiInfo.class.getDeclaredMethod("getMacAddress", new Class[0]).getModifiers())) {
                nativeNames.add("getMacAddress");
            }
            if (Modifier.isNative(WifiInfo.class.getDeclaredMethod("getBSSID", new Class[0]).getModifiers())) {
                nativeNames.add("getBSSID");
            }
            if (Modifier.isNative(WifiInfo.class.getDeclaredMethod("getSSID", new Class[0]).getModifiers())) {
                nativeNames.add("getSSID");
            }
            if (Modifier.isNative(ConnectivityManager.class.getDeclaredMethod("getActiveNetworkInfo", new Class[0]).getModifiers())) {
                nativeNames.add("getActiveNetworkInfo");
            }
            // NetworkRequest.Builder only exists from LOLLIPOP on. The version check
            // short-circuits before the class is touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Modifier.isNative(NetworkRequest.Builder.class.getDeclaredMethod("addTransportType", Integer.TYPE).getModifiers())) {
                nativeNames.add("addTransportType");
            }
            if (Modifier.isNative(Thread.class.getDeclaredMethod("getStackTrace", new Class[0]).getModifiers())) {
                nativeNames.add("getStackTrace");
            }
            if (Modifier.isNative(GameProtect.class.getDeclaredMethod("getPayEnv", new Class[0]).getModifiers())) {
                nativeNames.add("getPayEnv");
            }
        } catch (Exception ignored) {
        }
        StringBuilder builder = new StringBuilder();
        // Joins the names with commas and no trailing comma. For example, ["getProperty",
        // "getStackTrace"] becomes "getProperty,getStackTrace", and an empty list gives "".
        for (int i = 0; i < nativeNames.size(); i++) {
            if (i == nativeNames.size() - 1) {
                builder.append((String) ZeusTransformUtils.preCheckCast(nativeNames.get(i), String.class, "jaldalix.plugin.union"));
            } else {
                builder.append((String) ZeusTransformUtils.preCheckCast(nativeNames.get(i), String.class, "jaldalix.plugin.union")).append(",");
            }
        }
        return builder.toString();
    }
}
