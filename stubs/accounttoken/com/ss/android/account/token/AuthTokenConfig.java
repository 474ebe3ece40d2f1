// Stand-in for the account SDK's token settings: update interval, signing, beat host and monitor, set fluently.
package com.ss.android.account.token;

public class AuthTokenConfig {
    long updateInterval;
    boolean tokenSign;
    String beatHost;
    IMonitor monitor;

    public AuthTokenConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public AuthTokenConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public AuthTokenConfig setBeatHost(String beatHost) {
        this.beatHost = beatHost;
        return this;
    }

    public AuthTokenConfig setMonitor(IMonitor monitor) {
        this.monitor = monitor;
        return this;
    }
}
