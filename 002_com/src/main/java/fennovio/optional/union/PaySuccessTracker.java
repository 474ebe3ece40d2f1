/*
 * Builds pay status events for one product and its order id. markStart records an uptime
 * timestamp, and a later report reads and clears it and builds metric and dimension JSON for
 * sendEvent. Status 0 is completion with a duration timer, 2 is cancellation, and 1 is an error
 * that also goes to the error event.
 */
package fennovio.optional.union;

import android.os.SystemClock;

import org.json.JSONObject;

public class PaySuccessTracker extends JsonExtras {

    private static final String EVENT_STATUS_ALL = "gsdk_union_pay_status_all";
    private static final String EVENT_STATUS_ERROR = "gsdk_union_pay_status_error";

    private String productId;
    private String orderId;
    /**
     * Zero means no start is pending, and the elapsed time then reads as 0.
     */
    private long startTime = 0;

    public PaySuccessTracker(String productId) {
        this.productId = productId;
    }

   /**
    * Call this before any report, since all three reports put orderId into the dimension.
    */
   public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void markStart() {
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * Returns the uptime since markStart and resets the start; e.g. a start at 1200 ms and a read
     * at 1500 ms gives 300, and an immediate second read gives 0.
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
        putString(dimension, "order_id", orderId);

        JSONObject extra = wrapExtra(dimension);

        sendEvent(EVENT_STATUS_ALL, metric, timer, extra);
    }

    public void reportCancelled() {
        // Called only to clear the start; a cancellation carries no timer.
        getElapsedMillis();

        JSONObject metric = new JSONObject();
        putLong(metric, "status", 2);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "order_id", orderId);

        JSONObject extra = wrapExtra(dimension);

        sendEvent(EVENT_STATUS_ALL, metric, null, extra);
    }

    public void reportError(int errorCode, String errorMsg) {
        getElapsedMillis();

        JSONObject metric = new JSONObject();
        putLong(metric, "status", 1);
        putLong(metric, "error_code", errorCode);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "order_id", orderId);
        putLong(dimension, "error_code", errorCode);
        putString(dimension, "error_msg", errorMsg);

        JSONObject extra = wrapExtra(dimension);

        sendEvent(EVENT_STATUS_ALL, metric, null, extra);
        sendEvent(EVENT_STATUS_ERROR, metric, null, extra);
    }

    private void sendEvent(String event, JSONObject metric, JSONObject timer, JSONObject dimension) {
    }
}
