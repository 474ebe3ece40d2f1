/*
 * Tracks report records for API requests from creation to upload. getRecord creates or returns the
 * entry for a request id in recordMap, and recordResult and appendResponse fill it in.
 * finishRecord or scheduleFlush then finishes the entry and moves it out of the map into
 * unsentRecord or pendingRecords. scheduleFlush also arms at most one FlushTask on a shared Timer,
 * set to run after 8 seconds and call flushRecords. flushRecords drains both holding places and
 * passes the JSON strings to ReportUploader. The static collections and flags are touched only
 * while holding the ReportManager class lock.
 */
package cn.com.chinatelecom.account.api.report;

import android.content.Context;

import cn.com.chinatelecom.account.upload.ReportUploader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ReportManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request id to the entry still being filled. An id leaves the map when finishRecord or
     * scheduleFlush finishes it.
     */
    private static Map recordMap = new HashMap();
    /**
     * Finished entries waiting for the next flush; flushRecords clears the list.
     */
    static List pendingRecords = new ArrayList();
    /**
     * Holds only one record. A second finishRecord before a flush moves the first one to
     * pendingRecords, so it goes out with a later flush.
     */
    static ReportEntry unsentRecord = null;
    /**
     * 1 while a FlushTask has been armed and has not yet drained the queues, 0 otherwise.
     */
    static int flushing;
    private static Timer flushTimer;

    /**
     * Creates the Timer lazily and reuses it for every later flush. The synchronized modifier
     * keeps two threads from each creating one.
     */
    private static synchronized Timer getFlushTimer() {
        if (flushTimer == null) {
            flushTimer = new Timer();
        }
        return flushTimer;
    }

    /**
     * Repeated calls with one id return the same stored entry, so setters accumulate on it. If
     * anything throws, a new entry that is not stored is returned, and values set on it never
     * reach a flush.
     */
    public static synchronized ReportEntry getRecord(String requestId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId}, null, changeQuickRedirect, true, "f52bf395cae9e595cc6e282668e93389");
        if (proxyResult != null) {
            return (ReportEntry) proxyResult.result;
        }
        try {
            ReportEntry record = null;
            if (recordMap.containsKey(requestId)) {
                record = (ReportEntry) ZeusTransformUtils.preCheckCast(recordMap.get(requestId), ReportEntry.class, "jaldalix.plugin.union");
            }
            if (record == null) {
                record = new ReportEntry(requestId);
                recordMap.put(requestId, record);
            }
            return record;
        } catch (Throwable e) {
            e.printStackTrace();
            return new ReportEntry(requestId);
        }
    }

    // Collects the unsent and pending records and hands them over for upload
    static void flushRecords(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "0810c13f7a87f28f1c684d2c5b33ac70");
        if (proxyResult != null) {
            return;
        }
        // If wrapping yields null, nothing is drained and the records stay queued.
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrapperContext == null) {
            return;
        }
        try {
            List records = new ArrayList();
            // The copy and the clear happen under one lock. An entry queued by another thread
            // therefore lands either in this batch or in the next, never between the two steps.
            synchronized (ReportManager.class) {
                ReportEntry record = unsentRecord;
                if (record != null) {
                    records.add(record.toString());
                    unsentRecord = null;
                }
                for (Object pending : pendingRecords) {
                    records.add(((ReportEntry) ZeusTransformUtils.preCheckCast(pending, ReportEntry.class, "jaldalix.plugin.union")).toString());
                }
                // Reset so the next scheduleFlush can arm a new task.
                flushing = 0;
                pendingRecords.clear();
            }
            if (records.isEmpty()) {
                return;
            }
            // Uploading runs outside the lock, so other callers are not held up by it.
            ReportUploader.uploadRecords(wrapperContext, records);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one log string straight to the uploader, without the queues or the timer.
     */
    public static void uploadLog(Context context, String log) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, log}, null, changeQuickRedirect, true, "e796b571575f041b5b3c24ed216eade7");
        if (proxyResult != null) {
            return;
        }
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ReportUploader.uploadLog(wrapperContext, log);
    }

    /**
     * For an id still in recordMap, only the uri is added as an event and the response is ignored.
     * For an id already moved to pendingRecords, each matching pending entry gets the response
     * JSON and then the uri. The "data" key is first removed from the caller's own object.
     * unsentRecord is never searched, and a null response adds nothing to pending entries.
     */
    public static synchronized void appendResponse(String requestId, JSONObject response, String uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, response, uri}, null, changeQuickRedirect, true, "0351382b40d0ee6941ad5f6f1b468095");
        if (proxyResult != null) {
            return;
        }
        try {
            if (recordMap.containsKey(requestId)) {
                ReportEntry record = (ReportEntry) ZeusTransformUtils.preCheckCast(recordMap.get(requestId), ReportEntry.class, "jaldalix.plugin.union");
                record.addEvent(uri);
            } else if (pendingRecords.size() > 0) {
                Iterator iterator = pendingRecords.iterator();
                while (iterator.hasNext()) {
                    ReportEntry record2 = (ReportEntry) ZeusTransformUtils.preCheckCast(iterator.next(), ReportEntry.class, "jaldalix.plugin.union");
                    if (record2.getRequestId() != null && record2.getRequestId().equals(requestId) && response != null) {
                        response.remove("data");
                        record2.addEvent(response.toString());
                        record2.addEvent(uri);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown ids are ignored. Finishing an entry here does not schedule a flush; it leaves only
     * with a later flushRecords run. For example, finishing "a" and then "b" leaves pendingRecords
     * [a] and unsentRecord b.
     */
    public static synchronized void finishRecord(String requestId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId}, null, changeQuickRedirect, true, "d39af56ff85f117dc203135169294404");
        if (proxyResult != null) {
            return;
        }
        try {
            if (recordMap.containsKey(requestId)) {
                if (unsentRecord != null) {
                    pendingRecords.add(unsentRecord);
                }
                unsentRecord = (ReportEntry) ZeusTransformUtils.preCheckCast(recordMap.get(requestId), ReportEntry.class, "jaldalix.plugin.union");
                unsentRecord.finish();
                recordMap.remove(requestId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys read as 0 and "". params is stored only for a nonzero result. A null response
     * throws inside the try and is only printed.
     */
    public static void recordResult(String requestId, JSONObject response, String params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, response, params}, null, changeQuickRedirect, true, "1a54ec29c0c66f45a2ea3050753743a7");
        if (proxyResult != null) {
            return;
        }
        try {
            int resultCode = response.optInt("result");
            String message = response.optString("msg");
            if (resultCode != 0) {
                getRecord(requestId).setResultCode(resultCode).setMessage(message).setParams(params);
            } else {
                getRecord(requestId).setResultCode(resultCode).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the entry to pendingRecords and arms a task 8000 ms later, unless one is already armed
     * or nothing is pending. For example, with calls at 0 s and 2 s, the first sets flushing to 1
     * and schedules the task. The second only queues its entry, which goes out with that task at 8
     * s.
     */
    public static void scheduleFlush(String requestId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId}, null, changeQuickRedirect, true, "29445289f382f3a25baee29c59eb51dc");
        if (proxyResult != null) {
            return;
        }
        try {
            synchronized (ReportManager.class) {
                ReportEntry record = null;
                if (recordMap.containsKey(requestId)) {
                    record = (ReportEntry) ZeusTransformUtils.preCheckCast(recordMap.get(requestId), ReportEntry.class, "jaldalix.plugin.union");
                    record.finish();
                    pendingRecords.add(record);
                    recordMap.remove(requestId);
                }
                if (flushing != 1 && !pendingRecords.isEmpty()) {
                    flushing = 1;
                } else {
                    return;
                }
            }
            // flushing was already set to 1 inside the lock, so a concurrent call cannot schedule
            // a second task while this one is created.
            FlushTask flushTask = new FlushTask();
            getFlushTimer().schedule(flushTask, 8000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
