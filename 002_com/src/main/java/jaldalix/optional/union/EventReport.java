/*
 * Collects verification events as JSON strings in a bounded queue and delivers them in batches.
 * Each report method builds a params object, passes it through buildEventJson to stamp the event
 * name, current time and shared common parameters, and enqueues the serialized result. Passing 100
 * queued entries posts a flush request to the report handler. A flush drains up to 500 entries,
 * wraps them in a verify-report call message and first offers it to the active dialog, saving it
 * to the report store when the dialog does not take it. Touch samples are also kept in a separate
 * list that the touch callback drains. All state is static: the common parameter map and the touch
 * list, each guarded by its own lock, plus the start time and the thread-safe queue.
 */
package jaldalix.optional.union;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import fennovio.optional.union.ServiceLocator;
import fennovio.optional.union.TuringConfig;
import fennovio.optional.union.VerifyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event reporting for the Turing verification flow.
 *
 * <p>Responsible for:
 * <ul>
 *     <li>Collecting common verification attributes and merging them into every report payload</li>
 *     <li>Buffering events and flushing them in batches</li>
 *     <li>Supporting the {@code bytedcert.getData}/{@code bytedcert.getTouch} bridge hooks</li>
 * </ul>
 */
public class EventReport {

    /**
     * Event names written into each payload's event key; the close names are public so callers can
     * pass them to reportCloseFeedback.
     */
    public static final String EVENT_POP = "turing_verify_pop";
    public static final String EVENT_POP_OVERRIDE = "turing_verify_pop_override";

    public static final String EVENT_CLOSE_FB_MASK = "turing_verify_close_fb_mask";
    public static final String EVENT_CLOSE_FB_CLOSE = "turing_verify_close_fb_close";
    public static final String EVENT_CLOSE_FB_FEEDBACK = "turing_verify_close_fb_feedback";
    public static final String EVENT_CLOSE_FB_SYSTEM = "turing_verify_close_fb_system";

    public static final String EVENT_SYSTEM_LOW = "turing_verify_system_low";
    public static final String EVENT_WEBVIEW_SUCCESS = "turing_verify_webview_success";
    public static final String EVENT_WEBVIEW_FAIL = "turing_verify_webview_fail";

    public static final String EVENT_RESULT = "turing_verify_result";
    public static final String EVENT_BRIDGE_TO_SDK = "turing_verify_bridge_2_sdk";
    public static final String EVENT_BRIDGE_TO_FE = "turing_verify_bridge_2_fe";

    public static final String EVENT_ORIENTATION = "turing_verify_orientation";
    public static final String EVENT_ORIENTATION_CHANGE = "turing_verify_orientation_change";

    public static final String EVENT_TOUCH = "touch_event";
    public static final String EVENT_INIT_SDK = "turing_verify_init_sdk";
    public static final String EVENT_FETCH_CONFIG = "turing_verify_fetch_config";
    public static final String EVENT_BACKGROUND = "turing_verify_background";
    /**
     * Capacity of eventQueue and also the most entries one drain takes, so a single drain can
     * empty a full queue.
     */
    public static final int MAX_QUEUE_SIZE = 500;
    /**
     * enqueueEvent posts a flush once the size exceeds this, so adding the 101st entry is the
     * first to trigger it.
     */
    public static final int FLUSH_THRESHOLD = 100;

    private static final String TAG = "EventReport";
    private static final String KEY_MODE = "mode";
    private static final String KEY_TIME = "time";
    private static final String KEY_EVENT = "event";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_COMMON = "common";
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    private static final String KEY_NAME = "name";
    private static final String KEY_MSG = "msg";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_RESULT = "result";
    private static final String KEY_CHALLENGE_CODE = "challenge_code";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_DURATION = "duration";

    /**
     * Record the start time used for the duration fields.
     */
    public static void recordStartTime() {
        // Baseline for the duration fields of close, webview and result reports: if this runs at
        // 1000 and a result is reported at 4500, its duration is 3500. Until called the field
        // stays 0, so those durations equal the current time itself.
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Record a touch event.
     *
     * @param timestamp touch timestamp
     * @param force     touch force
     * @param major     radius of the touch footprint
     * @param phase     touch phase
     * @param x         x coordinate
     * @param y         y coordinate
     */
    public static void reportTouch(long timestamp, float force, float major, int phase, float x, float y) {
        // The same object is serialized into the event queue and then kept in touchEvents, and
        // buildEventJson adds the event name, time and common parameters to it first, so the
        // stored touch carries those keys too.
        JSONObject touch = new JSONObject();
        try {
            touch.put(KEY_TIMESTAMP, timestamp);
            touch.put(KEY_FORCE, force);
            touch.put(KEY_MAJOR, major);
            touch.put(KEY_PHASE, phase);
            touch.put(KEY_X, x);
            touch.put(KEY_Y, y);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_TOUCH, touch).toString());
        try {
            // An interrupted thread skips storing the sample, but the event has already been
            // queued by this point.
            touchLock.lockInterruptibly();
            touchEvents.add(touch);
            touchLock.unlock();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the touch list under touchLock. buildTouchCallback calls this while already holding
     * that lock, which works because the lock is reentrant.
     */
    public static void clearTouchEvents() {
        try {
            touchLock.lockInterruptibly();
            touchEvents.clear();
            touchLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Populate the common metadata included in every report payload.
     */
    public static void setCommonParams(TuringConfig context) {
        // Fills the shared map that buildEventJson merges into every event, and the lock keeps a
        // concurrent merge from seeing a half-written set. Calling it again replaces each key's
        // value.
        commonParamsLock.lock();
        try {
            commonParams.put("channel", context.getChannel());
            commonParams.put("app_name", context.getAppName());
            commonParams.put("app_version", context.getAppVersion());
            commonParams.put("aid", context.getAppId());
            commonParams.put("sdk_version", context.getSdkVersion());
            commonParams.put("device_brand", context.getDeviceBrand());
            commonParams.put("device_model", context.getDeviceModel());
            commonParams.put("os_version", context.getOsVersion());
            commonParams.put("os_name", context.getOsName());
            commonParams.put("locale", context.getLocale());
            commonParams.put("iid", context.getInstallId());
            commonParams.put("user_id", context.getUserId());
            commonParams.put("did", context.getDeviceId());
        } finally {
            commonParamsLock.unlock();
        }
    }

    /**
     * Replaces only the three identifier entries and leaves the other common parameters as
     * setCommonParams wrote them.
     */
    public static void updateIdentifiers(String installId, String userId, String deviceId) {
        try {
            commonParamsLock.lockInterruptibly();
            commonParams.put("iid", installId);
            commonParams.put("user_id", userId);
            commonParams.put("did", deviceId);
            commonParamsLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates and returns the given params: it adds event and time, then copies every common
     * parameter in the TreeMap's key order. Because of that order, a common key replaces a
     * same-named key already in params. On any exception it logs and returns null.
     */
    private static JSONObject buildEventJson(String event, JSONObject params) {
        try {
            params.put(KEY_EVENT, event);
            params.put(KEY_TIME, System.currentTimeMillis());
            commonParamsLock.lockInterruptibly();
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            commonParamsLock.unlock();
            return params;
        } catch (Exception e) {
            TuringLog.logException(e);
            return null;
        }
    }

    /**
     * Report the verification pop-up.
     */
    public static void reportPop(int type) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_TYPE, type);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        // Every report method follows this shape: build params, log and return if a put fails,
        // then enqueue.
        enqueueEvent(buildEventJson(EVENT_POP, params).toString());
    }

    /**
     * Report an overridden pop-up.
     */
    public static void reportPopOverride(int type) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_TYPE, type);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_POP_OVERRIDE, params).toString());
    }

    /**
     * Report init sdk duration.
     */
    public static void reportInitSdk(long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_INIT_SDK, params).toString());
    }

    /**
     * Report background mode duration.
     */
    public static void reportBackground(long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, duration);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_BACKGROUND, params).toString());
    }

    /**
     * Report fetch config result.
     */
    public static void reportFetchConfig(long duration, int result) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, duration);
            params.put(KEY_RESULT, result);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_FETCH_CONFIG, params).toString());
    }

    /**
     * Report a close event; other event names are ignored.
     */
    public static void reportCloseFeedback(String eventCloseFeedback) {
        // Only the four close event names produce a report; any other string falls through the
        // switch and nothing is queued.
        switch (eventCloseFeedback) {
            case EVENT_CLOSE_FB_FEEDBACK:
            case EVENT_CLOSE_FB_MASK:
            case EVENT_CLOSE_FB_SYSTEM:
            case EVENT_CLOSE_FB_CLOSE:
                JSONObject params = new JSONObject();
                try {
                    params.put(KEY_DURATION, System.currentTimeMillis() - startTimeMillis);
                } catch (JSONException e) {
                    TuringLog.logException(e);
                    return;
                }
                enqueueEvent(buildEventJson(eventCloseFeedback, params).toString());
                break;
        }
    }

    /**
     * Report system low.
     */
    public static void reportSystemLow(int type, int version) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_TYPE, type);
            params.put(KEY_OS_VERSION, version);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_SYSTEM_LOW, params).toString());
    }

    /**
     * Report webview success.
     */
    public static void reportWebviewSuccess(int type) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, System.currentTimeMillis() - startTimeMillis);
            params.put(KEY_TYPE, type);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_WEBVIEW_SUCCESS, params).toString());
    }

    /**
     * Report webview fail.
     */
    public static void reportWebviewFail(int type, int code, String msg) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, System.currentTimeMillis() - startTimeMillis);
            params.put(KEY_TYPE, type);
            params.put(KEY_CODE, code);
            // A null message is left out, so the payload then has no msg key at all.
            if (msg != null) {
                params.put(KEY_MSG, msg);
            }
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_WEBVIEW_FAIL, params).toString());
    }

    /**
     * Report sdk result.
     */
    public static void reportResult(int code, String mode, int challengeCode) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DURATION, System.currentTimeMillis() - startTimeMillis);
            params.put(KEY_MODE, mode);
            params.put(KEY_CHALLENGE_CODE, challengeCode);
            params.put(KEY_RESULT, code);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_RESULT, params).toString());
    }

    /**
     * Report bridge.
     */
    public static void reportBridge(boolean toSdk, String name) {
        JSONObject params = new JSONObject();
        // A true toSdk selects the to-SDK event name and false the to-front-end one; the name
        // itself goes under the name key.
        String event = toSdk ? EVENT_BRIDGE_TO_SDK : EVENT_BRIDGE_TO_FE;
        try {
            params.put(KEY_NAME, name);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(event, params).toString());
    }

    /**
     * Report orientation.
     */
    public static void reportOrientation(int orientation) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_ORIENTATION, params).toString());
    }


    public static void reportOrientationChange(int orientation) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_ORIENTATION, orientation);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return;
        }
        enqueueEvent(buildEventJson(EVENT_ORIENTATION_CHANGE, params).toString());
    }

    /**
     * Adds every string straight to the queue, bypassing the flush-threshold check that
     * enqueueEvent performs.
     */
    private static void addAllToQueue(List<String> events) {
        eventQueue.addAll(events);
    }

    /**
     * Queue a serialized report entry so it can be flushed later.
     * <p>
     * This method is thread-safe because it only adds to the blocking queue.
     */
    private static void enqueueEvent(String jsonReport) {
        // Events are stored as strings, so later changes to the source JSONObject do not affect
        // what is sent.
        eventQueue.add(jsonReport);
        if (eventQueue.size() > FLUSH_THRESHOLD) {
            ReportHandler.getInstance().post(3, null);
        }
    }

    /**
     * Build the bytedcert.verifyReport payload from the queued events.
     */
    private static String buildQueuedPayload() {
        // Returns null when the queue is empty, because drainQueue then yields null and
        // buildVerifyReportRequest rejects it.
        return buildVerifyReportRequest(drainQueue(eventQueue));
    }

    /**
     * Wraps the array under the data key and builds a call message through JsMessage. Null or
     * empty input gives null, so callers can skip sending.
     */
    private static String buildVerifyReportRequest(JSONArray data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("data", data);
        } catch (JSONException e) {
            TuringLog.logException(e);
            return null;
        }
        return JsMessage.createMessage(1, "bytedcert.verifyReport", "call", params, null);
    }

    private static String buildDataCallback(JsMessage callback) {
        // Queued before the drain below, so this bridge event is itself part of the data returned
        // to the page.
        reportBridge(false, "bytedcert.getData");
        JSONArray data = drainQueue(eventQueue);
        // An empty queue still produces a callback, with an empty data array.
        if (data == null) {
            data = new JSONArray();
        }
        String result = null;
        JSONObject response = new JSONObject();
        try {
            response.put(KEY_DATA, data);
            result = JsMessage.createResponse(1, "callback", response, callback).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTouchCallback(JsMessage callback) {
        // This bridge event goes to the event queue, not the touch list, so it is absent from the
        // touch response.
        reportBridge(false, "bytedcert.getTouch");
        String result = null;
        try {
            JSONObject data = new JSONObject();
            data.put("os_name", "android");
            // Copying and clearing happen under one hold of touchLock. A touch added concurrently
            // therefore lands either in this response or in the next, and is not lost between copy
            // and clear.
            touchLock.lockInterruptibly();
            JSONArray touchList = new JSONArray(touchEvents);
            clearTouchEvents();
            touchLock.unlock();
            data.put("touch", touchList);
            result = JsMessage.createResponse(1, "callback", data, callback).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Moves at most MAX_QUEUE_SIZE entries into a fresh list. It returns null rather than an empty
     * array when nothing moved: 0 queued gives null, and 3 queued gives a three-element array.
     */
    private static JSONArray drainQueue(LinkedBlockingQueue<String> queue) {
        List<String> host = new LinkedList<>();
        if (queue.drainTo(host, MAX_QUEUE_SIZE) == 0) {
            return null;
        }
        return new JSONArray(host);
    }

    /**
     * Flush a batch of events using the provided {@link JSONArray}.
     */
    static void sendReport(JSONArray data) {
        if (data == null || data.length() == 0) {
            return;
        }
        // Rewraps the raw event array as a verify-report request before storing it.
        dispatchReport(buildVerifyReportRequest(data));
    }

    private static void dispatchReport(String payload) {
        if (payload == null) {
            return;
        }
        // Payloads that the dialog did not take are handed to the report store; verifyCached later
        // loads one and retries it.
        ReportStore.getInstance().save(payload);
    }

    /**
     * Drain the internal queue and send the events.
     */
    static void flushQueue() {
        // Drains the queue and saves the batch to the store directly, without first offering it to
        // the active dialog as flushReport does.
        sendReport(drainQueue(eventQueue));
    }

    /**
     * Offers the payload to the active dialog first and falls back when no dialog exists or
     * sendMessage returns false. Enhanced payloads are callback responses, so their data array is
     * parsed back out and rewrapped as a verify-report request before saving. Plain payloads are
     * saved as is. The return value tells only whether the dialog took it.
     */
    private static boolean processReport(String payload, boolean enhanced) {
        if (payload == null) {
            return false;
        }

        boolean handled = false;
        VerifyDialog webViewPage = ServiceLocator.getInstance().getActiveDialog();
        if (webViewPage != null) {
            handled = webViewPage.sendMessage(payload);
        }
        if (!handled) {
            if (enhanced) {
                sendReport(JsMessage.parseData(payload));
            } else {
                dispatchReport(payload);
            }
        }
        return handled;
    }

    public static boolean flushReport() {
        // With an empty queue the payload is null, and processReport returns false without
        // touching the dialog.
        return processReport(buildQueuedPayload(), false);
    }

    public static boolean verifyWithData(JsMessage callback) {
        // Uses enhanced mode because this payload is a callback response, not a report request.
        return processReport(buildDataCallback(callback), true);
    }

    public static boolean verifyWithTouch(JsMessage callback) {
        boolean handled = false;
        // Unlike the data path there is no fallback: with no active dialog it returns false, and
        // the touches already drained from the list are not kept.
        String result = buildTouchCallback(callback);
        VerifyDialog webViewPage = ServiceLocator.getInstance().getActiveDialog();
        if (webViewPage != null) {
            handled = webViewPage.sendMessage(result);
        }
        return handled;
    }

    public static boolean verifyCached() {
        // A loaded message that the dialog still does not take is saved back through
        // dispatchReport.
        String message = ReportStore.getInstance().load();
        if (message == null) {
            return false;
        }
        return processReport(message, false);
    }

    /**
     * Keys of a touch sample object built in reportTouch.
     */
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_FORCE = "force";
    private static final String KEY_MAJOR = "majorRadius";
    private static final String KEY_PHASE = "phase";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    /**
     * Sorted map of common parameters merged into every event; guarded by commonParamsLock.
     */
    private static TreeMap<String, String> commonParams = new TreeMap<>();
    private static ReentrantLock commonParamsLock = new ReentrantLock();
    /**
     * Touch samples waiting for the touch callback; guarded by touchLock.
     */
    private static List<JSONObject> touchEvents = new LinkedList<>();
    private static ReentrantLock touchLock = new ReentrantLock();
    private static long startTimeMillis;

    /**
     * Bounded, thread-safe buffer of serialized events, whose capacity matches the drain limit.
     */
    private static LinkedBlockingQueue<String> eventQueue = new LinkedBlockingQueue<>(MAX_QUEUE_SIZE);

}
