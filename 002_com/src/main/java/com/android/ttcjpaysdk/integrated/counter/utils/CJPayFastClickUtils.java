/*
 * Debounces clicks with one static timestamp shared by every caller: isFastClick reports whether
 * this call comes less than one second after the previous call.
 */
package com.android.ttcjpaysdk.integrated.counter.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CJPayFastClickUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Threshold in milliseconds, compared against the gap between consecutive calls.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "11188396bf07e4b53d463b2b52ca962b");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean isFastClick = false;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isFastClick = true;
        }
        // Updated even on fast clicks, so taps at 0, 500 and 1000 ms after a first call return
        // false, true, true.
        lastClickTime = currentTimeMillis;
        return isFastClick;
    }
}
