// Stand-in for the ad network's side of the ad SDK (com.bytedance.sdk.openadsdk): how long the
// network takes to answer an ad request. A request that is not answered within its time-out fails.
package adstub;

public final class AdNetwork {
    /** How long an ad request takes to be answered, in milliseconds, unless set otherwise. */
    public static final long DEFAULT_RESPONSE_DELAY_MS = 300;

    private static long responseDelayMs = DEFAULT_RESPONSE_DELAY_MS;

    private AdNetwork() {
    }

    public static long getResponseDelayMs() {
        return responseDelayMs;
    }

    /** A slow network: answers arrive this many milliseconds after the request. */
    public static void setResponseDelayMs(long delayMs) {
        responseDelayMs = delayMs;
    }

    public static void reset() {
        responseDelayMs = DEFAULT_RESPONSE_DELAY_MS;
    }
}
