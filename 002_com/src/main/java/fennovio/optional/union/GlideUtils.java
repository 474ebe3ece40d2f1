/*
 * Static entry points onto Glide for this plugin: cache-directory lookups, access to the shared
 * Glide instance, setup and memory calls, and one with overload per kind of host, each returning a
 * RequestManager. Each method forwards a single call to Glide and keeps no state of its own, so
 * request and lifecycle behaviour comes from Glide. Every with overload passes Glide's result
 * through ZeusTransformUtils.preCheckCast before casting it to RequestManager.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

import java.io.File;

/**
 * Static front for Glide in this plugin. Every Context, Activity or FragmentActivity passes
 * through ZeusTransformUtils with the "jaldalix.plugin.union" tag before reaching Glide. Fragment and
 * View arguments are passed through unchanged. A non-null PatchProxy result is returned in place
 * of each method body.
 */
public final class GlideUtils {
    /**
     * Redirect passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GlideUtils() {
    }

    /**
     * Returns Glide's photo cache directory for the wrapped context.
     */
    public static File getCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "90f6d9df57ad61f63b20d7b2c084a636");
        if (result != null) {
            return (File) result.result;
        }
        return Glide.getPhotoCacheDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    /**
     * The same lookup as getCacheDir, but str is passed as Glide's cache name, which selects a
     * named directory instead of the default one.
     */
    public static File getCacheFile(Context context, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, null, patchRedirect, true, "db1d31b078f40fb07b26a902355a6ce3");
        if (result != null) {
            return (File) result.result;
        }
        return Glide.getPhotoCacheDir((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), str);
    }

    /**
     * Returns Glide's process-wide instance, which Glide.get creates from the wrapped context on
     * its first call.
     */
    public static Glide getGlide(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "89c9dbb061d1071d3e80fe6b5c520ac4");
        if (result != null) {
            return (Glide) result.result;
        }
        return Glide.get((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    /**
     * Forwards the given instance straight to Glide.init; it needs no wrapping because no Context
     * is involved.
     */
    @Deprecated
    public static void setGlide(Glide glide) {
        if (PatchProxy.proxy(new Object[]{glide}, null, patchRedirect, true, "271f95a4e50d31e8c60c77424bbca2d4") != null) {
            return;
        }
        Glide.init(glide);
    }

    /**
     * Hands the wrapped context and glideConfig together to Glide in one call.
     */
    public static void applyConfig(Context context, GlideConfig glideConfig) {
        if (PatchProxy.proxy(new Object[]{context, glideConfig}, null, patchRedirect, true, "49be6fa069abdf600b8dfa3ace4f3f0c") != null) {
            return;
        }
        Glide.a((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), glideConfig);
    }

    public static void clearMemory() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d147d88650218a3f0aba3c8ea73e03ff") != null) {
            return;
        }
        Glide.a();
    }

    /**
     * The generic Context overload. The more specific Activity and FragmentActivity overloads
     * below are chosen instead when the argument's static type matches them.
     */
    public static RequestManager with(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "ecdad812ca00f5cf6edee3741864c99d");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")), RequestManager.class, "jaldalix.plugin.union");
    }

    public static RequestManager with(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "5b1c4fb29efe981484d3400fde666fd5");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union")), RequestManager.class, "jaldalix.plugin.union");
    }

    /**
     * Preferred over the Activity overload for a FragmentActivity argument because it is more
     * specific. The cast back to FragmentActivity after wrapping keeps the call bound to Glide's
     * FragmentActivity overload.
     */
    public static RequestManager with(FragmentActivity fragmentActivity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragmentActivity}, null, patchRedirect, true, "0c6ed4efcb9f0fcc2b0c6c32e86d2e73");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(fragmentActivity, FragmentActivity.class, "jaldalix.plugin.union")), RequestManager.class, "jaldalix.plugin.union");
    }

    /**
     * Takes the support-library Fragment, which is a different type from android.app.Fragment.
     * Java picks between this overload and the next one by the argument's static type.
     */
    public static RequestManager with(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, "b61e0a379a78a6610e753ec6ecb6c282");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with(fragment), RequestManager.class, "jaldalix.plugin.union");
    }

    /**
     * Reached only by callers holding a platform android.app.Fragment, and the annotation flags
     * those calls at compile time.
     */
    @Deprecated
    public static RequestManager with(android.app.Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, "93dcc74237cec40cba7576ed93558c2d");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with(fragment), RequestManager.class, "jaldalix.plugin.union");
    }

    /**
     * Glide resolves the owning fragment or activity from the view itself.
     */
    public static RequestManager with(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, "384f2355ee1ea7384dd23fe2fc40c938");
        if (result != null) {
            return (RequestManager) result.result;
        }
        return (RequestManager) ZeusTransformUtils.preCheckCast(Glide.with(view), RequestManager.class, "jaldalix.plugin.union");
    }
}
