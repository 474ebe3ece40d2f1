// Stand-in for the APM SDK's per-app monitor: keeps the events and logs it is given in memory
// (nothing is uploaded) and logs them.
package com.bytedance.framwork.core.apm;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    /** One event or log as the monitor received it. */
    public static final class Record {
        public final String name;
        public final Object category;
        public final Object metric;
        public final JSONObject extra;

        Record(String name, Object category, Object metric, JSONObject extra) {
            this.name = name;
            this.category = category;
            this.metric = metric;
            this.extra = extra;
        }
    }

    final String appId;
    volatile JSONObject header;
    volatile IGetExtendParams extendParams;
    private final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    SDKMonitor(String appId) {
        this.appId = appId;
    }

    public void monitorCommonLog(String logType, JSONObject logExtr) {
        add(new Record(logType, null, null, logExtr));
    }

    public void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric, JSONObject logExtr) {
        add(new Record(serviceName, category, metric, logExtr));
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr) {
        add(new Record(serviceName, category, metric, logExtr));
    }

    /** Every log type is switched on. */
    public boolean getLogTypeSwitch(String logType) {
        return true;
    }

    /** The header the monitor was initialised with (SDKMonitorUtils.initMonitor), or null. */
    public JSONObject getHeader() {
        return header;
    }

    public List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private void add(Record record) {
        records.add(record);
        Log.d("SDKMonitor", appId + " " + record.name + " " + record.category + " " + record.metric + " " + record.extra);
    }
}
