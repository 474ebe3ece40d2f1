/*
 * Switches an Activity's window between opaque and translucent by calling Activity methods that
 * are not public, through reflection. cancelTranslucent first asks checkTranslucent whether
 * convertFromTranslucent and the convertToTranslucent overload for the running SDK level can be
 * looked up, then invokes convertFromTranslucent. setTranslucent asks checkCancelTranslucent
 * whether convertFromTranslucent exists, finds Activity's nested TranslucentConversionListener
 * type, and builds a proxy for it backed by MyInvocationHandler. It then passes that proxy to
 * convertToTranslucent. Each method first offers its arguments to PatchProxy and returns the patch
 * result if one comes back, and reflection failures are caught and reported as false.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A utility that can be used to make an Activity's background either opaque or translucent.
 */
public class CJPayTranslucentHelper {
    /**
     * Shared by the static methods of this class; PatchProxy reads it to decide whether a
     * replacement result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Make the Activity background opaque.
     *
     * @param activity The Activity whose background should be made opaque.
     * @return 'true' if successfully made the activity's background opaque.
     */
    public static boolean cancelTranslucent(Activity activity) {
        // A non-null result carries a boxed Boolean that is returned as is, and the reflective
        // work below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "becef98f4552ddf4dd4bb198e11123ac");
        if (result != null) {
            return (Boolean) result.result;
        }
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // checkTranslucent only looks the reflective methods up (and reads the options on Lollipop
        // and later); false means one of those steps threw.
        boolean canTrans = checkTranslucent(context);
        if (!canTrans) return false;

        try {
            // convertFromTranslucent is not public on Activity, so it is found as a declared
            // method and made accessible before it is invoked on the wrapped Activity.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(context);
            return true;
        } catch (Throwable t) {
            // no-op if there is any problem
        }
        // Reached only when looking up or invoking convertFromTranslucent threw.
        return false;
    }

    /**
     * Make the Activity background translucent.
     *
     * @param activity The Activity whose background should be made translucent.
     * @return 'true' if successfully made the activity's background translucent.
     */
    public static boolean setTranslucent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "d452c7b9d25997a7f73d3c40af8c06b3");
        if (result != null) {
            return (Boolean) result.result;
        }
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // The check used here only confirms that convertFromTranslucent can be looked up; the
        // convertToTranslucent lookups happen inside the try below.
        boolean isCancelTranslucent = checkCancelTranslucent(context);
        if (!isCancelTranslucent) return false;

        try {
            Method method;
            Class cls = null;
            // The listener type is nested in Activity and matched by simple name; if several names
            // match, the last one wins, and if none match, cls stays null, Proxy.newProxyInstance
            // throws, and the method returns false.
            for (Class cls1 : Activity.class.getDeclaredClasses()) {
                if (cls1.getSimpleName().contains("TranslucentConversionListener")) {
                    cls = cls1;
                }
            }
            // The handler is given a null listener, so calls from the framework reach invoke but
            // trigger no TranslucentListener callback.
            InvocationHandler handler = new MyInvocationHandler(null);
            // A proxy stands in for the listener interface, which code outside the framework
            // cannot name at compile time; it is defined in Activity's class loader.
            Object listener = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{cls}, handler);

            // From Lollipop on, convertToTranslucent also takes an ActivityOptions argument; the
            // value comes from the Activity's own getActivityOptions and is passed back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                method = Activity.class.getDeclaredMethod("getActivityOptions");
                method.setAccessible(true);
                Object option = method.invoke(context);

                method = Activity.class.getDeclaredMethod("convertToTranslucent", cls, ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(context, listener, option);
            } else {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", cls);
                method.setAccessible(true);
                method.invoke(context, listener);
            }
            // True only means every reflective lookup and call returned without throwing.
            return true;
        } catch (Throwable t) {
            // no-op if there is any problem
        }
        return false;
    }

    /**
     * check activity is cancel translucent
     */
    private static boolean checkCancelTranslucent(Activity activity) {
        // Returns true as soon as convertFromTranslucent can be looked up; the Activity itself is
        // not queried.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "8d4aa66b4a9d26034e1e49b608b40f36");
        if (result != null) {
            return (Boolean) result.result;
        }
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        try {
            // The method is found but never invoked; only whether the lookup throws decides the
            // result.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * check activity is translucent
     */
    private static boolean checkTranslucent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "7e4187e1f4d34700871bacce965ca0f9");
        if (result != null) {
            return (Boolean) result.result;
        }
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        try {
            // The same lookups setTranslucent and cancelTranslucent rely on are repeated here, so
            // a missing method on this platform yields false before any state changes.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");

            Class cls = null;
            for (Class cls1 : Activity.class.getDeclaredClasses()) {
                if (cls1.getSimpleName().contains("TranslucentConversionListener")) {
                    cls = cls1;
                }
            }

            // On Lollipop and later getActivityOptions is actually invoked here, so a failure of
            // that call also makes the check return false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                method = Activity.class.getDeclaredMethod("getActivityOptions");
                method.setAccessible(true);
                Object option = method.invoke(context);

                method = Activity.class.getDeclaredMethod("convertToTranslucent", cls, ActivityOptions.class);
            } else {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", cls);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Receives every call made on the proxy listener: it reads the first argument as a Boolean and
     * calls the TranslucentListener only when that value is true and a listener is set.
     */
    public static class MyInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null, as in setTranslucent, in which case invoke only returns null.
         */
        private TranslucentListener listener;

        MyInvocationHandler(TranslucentListener listener) {
            this.listener = (TranslucentListener) ZeusTransformUtils.wrapperContextForParams(listener, TranslucentListener.class, "jaldalix.plugin.union");
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, "0eb6e34792c258772b13ec1c3f134444");
            if (result != null) {
                return result.result;
            }
            try {
                // A call with no arguments, a null args array or a non-Boolean first argument
                // throws here, and the catch below turns that into a plain return of null.
                if ((Boolean) ZeusTransformUtils.preCheckCast(args[0], Boolean.class, "jaldalix.plugin.union") && listener != null) {
                    listener.onTranslucent();
                }
            } catch (Exception e) {
            }
            // After the patch check, every proxied call returns null.
            return null;
        }
    }

    /**
     * Callback run by MyInvocationHandler when the proxied listener is called with true as its
     * first argument.
     */
    public interface TranslucentListener {
        void onTranslucent();
    }

}
