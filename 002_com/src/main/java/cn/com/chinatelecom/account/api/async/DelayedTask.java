/*
 * Base for tasks that run execute() under an optional timeout. When built with a positive delay,
 * run() first posts a DelayedTaskTimeout to a main-looper Handler. That timeout calls onTimeout()
 * after the delay unless cancel() removes it first. Subclasses supply execute() and may override
 * onTimeout(), which does nothing by default.
 */
package cn.com.chinatelecom.account.api.async;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DelayedTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all tasks share one Handler on the main looper, and every timeout fires on the
     * main thread wherever run() executes.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays zero under the no-argument constructor, so run() schedules no timeout.
     */
    private long delayMillis;
    private boolean done;
    /**
     * Set only by run(); before that it is null, so cancel() has nothing to remove.
     */
    private DelayedTaskTimeout pendingTimeout;

    public DelayedTask() {
        this.done = false;
    }

    public DelayedTask(long delayMillis) {
        this.done = false;
        this.delayMillis = delayMillis;
    }

    public abstract void execute();

    public final void setDone(boolean value) {
        this.done = true;
    }

    public void onTimeout() {
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b12b151dc60f6c4147b768421988f6b6") != null) {
            return;
        }

        // Any Throwable from removing the callback is printed and not rethrown.
        try {
            DelayedTaskTimeout timeout = this.pendingTimeout;
            if (timeout != null) {
                mainHandler.removeCallbacks(timeout);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0c9f03c04183dbcd012b5a55b70894f0") != null) {
            return;
        }

        // Schedule the timeout on the main thread before running the task
        if (this.delayMillis > 0) {
            this.pendingTimeout = new DelayedTaskTimeout(this);
            mainHandler.postDelayed(this.pendingTimeout, this.delayMillis);
        }
        // execute() runs on the calling thread right after the post, so its running time counts
        // toward the delay; with 3000 ms, onTimeout fires three seconds after run() starts unless
        // cancelled.
        execute();
    }
}
