/*
 * Keeps one process-wide real-name password callback in a static field. The setter stores it after
 * wrapping it through ZeusTransformUtils, the getter returns it, and releaseAll clears it. The
 * getter returns null before any set and after releaseAll.
 */
package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CallbackUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static TTCJPayRealNamePasswordCallback realNamePasswordCallback;
    public static TTCJPayRealNamePasswordCallback getRealNamePasswordCallback() {
        return realNamePasswordCallback;
    }

    /**
     * The store is skipped when the patch proxy handles the call.
     */
    public static void setRealNamePasswordCallback(TTCJPayRealNamePasswordCallback realNamePasswordCallback) {
        if (PatchProxy.proxy(new Object[]{realNamePasswordCallback}, null, changeQuickRedirect, true,
                "eae886df21c9e06fb63919311189cbd7") != null) {
            return;
        }
        CallbackUtils.realNamePasswordCallback = (TTCJPayRealNamePasswordCallback) ZeusTransformUtils.wrapperContextForParams(
                realNamePasswordCallback, TTCJPayRealNamePasswordCallback.class, "jaldalix.plugin.union");
    }

    /**
     * Dropping the static reference lets the callback and anything it holds be released.
     */
    public static void releaseAll() {
        realNamePasswordCallback = null;
    }

}
