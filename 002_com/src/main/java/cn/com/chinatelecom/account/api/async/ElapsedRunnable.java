/*
 * Runnable that ConnectTask posts when connect returns -1; it reports onSwitchFailed on the task's
 * callback with the milliseconds since the attempt began.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ElapsedRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ConnectTask task;
    private long startTime;

    ElapsedRunnable(ConnectTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "08c5862e22110591a2f6f7625daa585b") != null) {
            return;
        }
        // Worked out at run time: a start of 1000 with a run at 1450 reports 450.
        this.task.callback.onSwitchFailed(System.currentTimeMillis() - startTime);
    }
}
