/*
 * Task that calls JsBridge.connect for a target and turns the integer result into an AuthStage
 * report, timing the attempt in milliseconds. A result of 0 reports success at once on the thread
 * running the task. A result of -1 posts ElapsedRunnable, and any other value posts RetryRunnable,
 * both to JsBridge.handler.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ConnectTask extends DelayedTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-visible so that ElapsedRunnable and RetryRunnable can reach it.
     */
    final AuthStage callback;
    private JsBridge owner;
    private String target;

    ConnectTask(JsBridge owner, String target, AuthStage callback) {
        callback = (AuthStage) ZeusTransformUtils.wrapperContextForParams(callback, AuthStage.class, "jaldalix.plugin.union");
        this.owner = owner;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d1133e7b766bfbe04b8a5ffc51b6c018") != null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        int connectResult = JsBridge.connect(this.owner, this.target);

        // If connect returns 0 after 120 ms, for example, onNetworkAvailable receives a null
        // network and 120.
        if (connectResult == 0) {
            this.callback.onNetworkAvailable(null, System.currentTimeMillis() - startTime);
        } else if (connectResult == -1) {
            // The start time is passed along, so onSwitchFailed also counts the time the runnable
            // waited in the handler queue.
            JsBridge.handler.post(new ElapsedRunnable(this, startTime));
        } else {
            JsBridge.handler.post(new RetryRunnable(this));
        }
    }
}
