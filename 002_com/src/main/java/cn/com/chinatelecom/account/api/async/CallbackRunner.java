/*
 * Runnable that reports a switch timeout to an AuthStage callback, but only while the JsBridge
 * owner's handled flag is unset; it sets that flag first, so a second runner or callback on the
 * same owner gives no further report.
 */
package cn.com.chinatelecom.account.api.async;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CallbackRunner implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private AuthStage callback;
    private JsBridge owner;

    CallbackRunner(JsBridge owner, AuthStage callback) {
        callback = (AuthStage) ZeusTransformUtils.wrapperContextForParams(callback, AuthStage.class, "jaldalix.plugin.union");
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A non-null PatchProxy result ends the call here, as do an owner already handled and a
        // null callback.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d9d9dbda1f490415f698e1e84982cb0c") != null || JsBridge.isCallbackHandled(this.owner) || this.callback == null) {
            return;
        }
        // Set before onSwitchTimeout runs; NetworkAvailableCallback.onAvailable checks and sets
        // this same owner flag.
        JsBridge.markCallbackHandled(this.owner);
        this.callback.onSwitchTimeout();
    }
}
