/*
 * Holds the timing limits for a channel (heartbeat interval and timeout, reconnect count and
 * interval, ping failure limit, idle and connect timeouts) together with three mutable runtime
 * values: current timeout, current interval and last channel state. The seven-argument constructor
 * fills the limits and seeds both current values. DefaultConfig supplies fixed defaults, and
 * nextConfig on either class returns a fresh DefaultConfig through createDefaultConfig. A
 * ConfigNode chain built from these therefore always ends up on default values.
 */
package fennovio.optional.union;

public class WsConfig implements ConfigNode {
    private long heartbeatIntervalMs;
    private long heartbeatTimeoutMs;
    private int maxReconnectCount;
    private int maxPingFailures;
    /**
     * Preset limits: 210000 ms is 3.5 minutes of heartbeat interval, 600000 ms is a 10-minute
     * heartbeat timeout, 60000 ms is a 1-minute reconnect interval, 20000 ms is the idle timeout
     * and 5000 ms the connect timeout.
     */
    public static class DefaultConfig extends WsConfig {

        private static final long DEFAULT_HEARTBEAT_INTERVAL_MS = 210000L;
        private static final long DEFAULT_HEARTBEAT_TIMEOUT_MS = 600000L;
        private static final int DEFAULT_MAX_RECONNECT_COUNT = 2;
        private static final int DEFAULT_MAX_PING_FAILURES = 3;
        private static final long DEFAULT_RECONNECT_INTERVAL_MS = 60000L;
        private static final long DEFAULT_IDLE_TIMEOUT_MS = 20000L;
        private static final long DEFAULT_CONNECT_TIMEOUT_MS = 5000L;

        public DefaultConfig() {
            super(DEFAULT_HEARTBEAT_INTERVAL_MS,
                    DEFAULT_HEARTBEAT_TIMEOUT_MS,
                    DEFAULT_MAX_RECONNECT_COUNT,
                    DEFAULT_MAX_PING_FAILURES,
                    DEFAULT_RECONNECT_INTERVAL_MS,
                    DEFAULT_IDLE_TIMEOUT_MS,
                    DEFAULT_CONNECT_TIMEOUT_MS);
        }

        @Override
        public ConfigNode nextConfig() {
            // Builds yet another DefaultConfig, so moving past the defaults yields an equal set of
            // defaults rather than null.
            return super.createDefaultConfig();
        }
    }

    /**
     * Leaves every limit at zero and state null; callers must set values some other way.
     */
    public WsConfig() {}
    private long reconnectIntervalMs;
    private long idleTimeoutMs;
    private long connectTimeoutMs;
    /**
     * Starts equal to heartbeatIntervalMs and is changed afterwards only through
     * setCurrentTimeoutMs.
     */
    private long currentTimeoutMs;
    /**
     * Written by WsChannelManager.switchChannel with the outgoing channel's non-idle state; null
     * until then.
     */
    private ChannelState state;
    private long currentIntervalMs;

    public long getHeartbeatIntervalMs() {
        return heartbeatIntervalMs;
    }

    public long getHeartbeatTimeoutMs() {
        return heartbeatTimeoutMs;
    }

    public int getMaxReconnectCount() {
        return maxReconnectCount;
    }

    public int getMaxPingFailures() {
        return maxPingFailures;
    }

    public long getReconnectIntervalMs() {
        return reconnectIntervalMs;
    }

    @Override
    public ConfigNode nextConfig() {
        return createDefaultConfig();
    }

    public WsConfig(long heartbeatIntervalMs, long heartbeatTimeoutMs, int maxReconnectCount, int maxPingFailures, long reconnectIntervalMs, long idleTimeoutMs, long connectTimeoutMs) {
        this.heartbeatIntervalMs = heartbeatIntervalMs;
        this.heartbeatTimeoutMs = heartbeatTimeoutMs;
        this.maxReconnectCount = maxReconnectCount;
        this.maxPingFailures = maxPingFailures;
        this.reconnectIntervalMs = reconnectIntervalMs;
        this.idleTimeoutMs = idleTimeoutMs;
        this.connectTimeoutMs = connectTimeoutMs;
        // Both current values start from the heartbeat interval, so with DefaultConfig each begins
        // at 210000 ms, not at the 600000 ms heartbeat timeout.
        this.currentTimeoutMs = heartbeatIntervalMs;
        this.currentIntervalMs = heartbeatIntervalMs;
    }

    public long getIdleTimeoutMs() {
        return idleTimeoutMs;
    }

    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public long getCurrentTimeoutMs() {
        return currentTimeoutMs;
    }

    public void setCurrentTimeoutMs(long currentTimeoutMs) {
        this.currentTimeoutMs = currentTimeoutMs;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public long getCurrentIntervalMs() {
        return currentIntervalMs;
    }

    public void setCurrentIntervalMs(long currentIntervalMs) {
        this.currentIntervalMs = currentIntervalMs;
    }

    /**
     * Returns a new instance on each call, so changing its current timeout, interval or state does
     * not affect other configs.
     */
    public WsConfig createDefaultConfig() {
        return new DefaultConfig();
    }
}
