/*
 * Runnable that ConnectTask posts when connect returns neither 0 nor -1; on the handler's thread
 * it reports onSwitchTimeout to the task's callback.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetryRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ConnectTask task;

    RetryRunnable(ConnectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8509027daa644845903b4229cc02b880") != null) {
            return;
        }
        this.task.callback.onSwitchTimeout();
    }
}
