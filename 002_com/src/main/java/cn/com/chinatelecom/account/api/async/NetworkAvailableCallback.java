/*
 * ConnectivityManager network callback that forwards a network report to an AuthStage, with the
 * network and the milliseconds since startTime. It shares the owner's handled flag with
 * CallbackRunner. Whichever of the two passes the check first delivers its report and sets the
 * flag, so the other returns early.
 */
package cn.com.chinatelecom.account.api.async;

import android.net.ConnectivityManager;
import android.net.Network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private AuthStage callback;
    private JsBridge owner;
    /**
     * Supplied by the caller; onAvailable subtracts it from the current time.
     */
    private long startTime;

    NetworkAvailableCallback(JsBridge owner, AuthStage callback, long startTime) {
        AuthStage authstage = (AuthStage) ZeusTransformUtils.wrapperContextForParams(callback, AuthStage.class, "jaldalix.plugin.union");
        this.owner = owner;
        this.callback = authstage;
        this.startTime = startTime;
    }

    @Override
    public final void onAvailable(Network network) {
        // The checks run in order: patch result, owner already handled, missing callback; any one
        // ends the call with no report.
        if (PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, "4300e4669e40dcb960972906fde7ef32") != null || JsBridge.isCallbackHandled(this.owner) || this.callback == null) {
            return;
        }
        JsBridge.markCallbackHandled(this.owner);
        this.callback.onNetworkAvailable(network, System.currentTimeMillis() - this.startTime);
    }
}
