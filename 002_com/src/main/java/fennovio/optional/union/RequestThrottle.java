package fennovio.optional.union;

/**
 * Drops repeated taps: a call within the given window after the last accepted one is throttled,
 * and a throttled call does not move the window.
 */
public final class RequestThrottle {
    private static long lastAcceptedTime = -1;

    private RequestThrottle() {
    }

    public static synchronized boolean isThrottled(long windowMs) {
        long now = System.currentTimeMillis();
        if (lastAcceptedTime >= 0 && now - lastAcceptedTime < windowMs) {
            return true;
        }
        lastAcceptedTime = now;
        return false;
    }
}
