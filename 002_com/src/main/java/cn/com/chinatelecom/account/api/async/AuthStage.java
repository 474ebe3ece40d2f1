package cn.com.chinatelecom.account.api.async;

import android.net.Network;

/**
 * The stages of getting the cellular network for a request: the network came up (after elapsed
 * ms), switching failed (after elapsed ms), or no network came in time.
 */
public interface AuthStage {
    void onNetworkAvailable(Network network, long elapsed);

    void onSwitchFailed(long elapsed);

    void onSwitchTimeout();
}
