/*
 * Debounces clicks across every listener of this type at once. One static flag lets a single click
 * through and turns itself off. It then posts ENABLE_AGAIN on the clicked view to turn the flag
 * back on after the interval. Subclasses put their handling in doClick.
 */
package com.android.ttcjpaysdk.base.framework.listener;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final static long DEFAULT_INTERVAL = 500;
    /**
     * Shared by all instances, so a click on any debounced view blocks every other one until the
     * flag is set true again.
     */
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            enabled = true;
        }
    };

    private long interval ;

    public CJPayDebouncingOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public CJPayDebouncingOnClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "5739931b85aa18532e8458d45354f69b") != null) {
            return;
        }
        if (enabled) {
            enabled = false;
            // Re-enabling is scheduled before doClick runs, so with the 500 ms default a second
            // click at 300 ms is dropped and one at 600 ms goes through.
            v.postDelayed(ENABLE_AGAIN, interval);
            doClick(v);
        }
    }

    public abstract void doClick(View v);

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes the shared flag directly. False blocks all instances until the flag is set true or a
     * pending ENABLE_AGAIN runs.
     */
    public static void setEnabled(boolean enabled) {
        CJPayDebouncingOnClickListener.enabled = enabled;
    }
}
