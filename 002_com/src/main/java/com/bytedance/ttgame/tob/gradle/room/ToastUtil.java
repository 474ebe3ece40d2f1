/*
 * Posts the low-storage toast to the main thread, at most once per sShown flag. setContext must
 * run first: until sContext is set, showToast does nothing.
 */
package com.bytedance.ttgame.tob.gradle.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context sContext;
    private static volatile boolean sShown;

    /**
     * Keeps the application context, not the caller's context. A null context throws at
     * getApplicationContext.
     */
    public static void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "aa44b70e7cdde14a8b7a8852c3e94bba") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        sContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    public static void showToast() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "bce051ecce33a07999460f7ea7bea2c6") != null) {
            return;
        }
        // Calls made before setContext leave sShown false, so a later call can still show the
        // toast. The first call that gets through sets the flag, and subsequent calls skip.
        if (!sShown && sContext != null) {
            sShown = true;
            new Handler(Looper.getMainLooper()).post(new ShowToast(sContext));
        }
    }
}
