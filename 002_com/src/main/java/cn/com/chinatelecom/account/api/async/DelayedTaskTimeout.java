/*
 * Runnable that DelayedTask.run() posts to the main Handler; when it fires it calls the task's
 * onTimeout(), unless a patch takes the call or the task is null.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelayedTaskTimeout implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DelayedTask task;

    public DelayedTaskTimeout(DelayedTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "10e3a1cbbfc36157707f6ef9d0d1c302") != null) {
            return;
        }
        DelayedTask task = this.task;
        if (task != null) {
            task.onTimeout();
        }
    }
}
