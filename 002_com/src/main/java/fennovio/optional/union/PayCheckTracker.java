/*
 * Builds status events for a pay check, keyed by product id and sdk open id. markStart records an
 * uptime timestamp; then reportCompleted or reportError reads and clears it and assembles metric,
 * timer and dimension JSON for sendEvent. Completion carries status 0 plus the duration. An error
 * carries status 1 with the error code and message, and goes to both the all event and the error
 * event.
 */
package fennovio.optional.union;

import android.os.SystemClock;

import org.json.JSONObject;

public class PayCheckTracker extends JsonExtras {

    private static final String EVENT_CHECK_ALL = "union_pay_check_status_all";
    private static final String EVENT_CHECK_ERROR = "union_pay_check_status_error";

    private String productId;
    private String sdkOpenId;
    /**
     * Zero means no start is pending, and getElapsedMillis then yields 0.
     */
    private long startTime = 0;

    public PayCheckTracker(String productId, String sdkOpenId) {
        this.productId = productId;
        this.sdkOpenId = sdkOpenId;
    }

    public void markStart() {
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * Reading resets the start, so a second report without a new markStart gets 0; e.g. a start at
     * 5000 ms and a read at 5750 ms gives 750.
     */
    public long getElapsedMillis() {
        long result = startTime > 0 ? SystemClock.uptimeMillis() - startTime : 0;
        startTime = 0;
        return result;
    }

    public void reportCompleted() {
        long elapsedTime = getElapsedMillis();

        JSONObject metric = new JSONObject();
        putLong(metric, "status", 0);

        JSONObject timer = new JSONObject();
        putLong(timer, "duration", elapsedTime);

        JSONObject dimension = new JSONObject();

        putString(dimension, "product_id", productId);
        putString(dimension, "sdk_open_id", sdkOpenId);

        JSONObject extra = wrapExtra(dimension);

        sendEvent(EVENT_CHECK_ALL, metric, timer, extra);
    }

    public void reportError(int errorCode, String errorMsg) {
        getElapsedMillis();

        JSONObject metric = new JSONObject();
        putLong(metric, "status", 1);
        putLong(metric, "error_code", errorCode);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "sdk_open_id", sdkOpenId);
        putLong(dimension, "error_code", errorCode);
        putString(dimension, "error_msg", errorMsg);

        JSONObject extra = wrapExtra(dimension);

        sendEvent(EVENT_CHECK_ALL, metric, null, extra);
        sendEvent(EVENT_CHECK_ERROR, metric, null, extra);
    }

    private void sendEvent(String event, JSONObject metric, JSONObject timer, JSONObject dimension) {
    }
}
