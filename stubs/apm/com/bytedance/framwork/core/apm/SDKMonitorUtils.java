// Stand-in for the APM SDK's entry point: one in-memory SDKMonitor per app id.
package com.bytedance.framwork.core.apm;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> monitors = new HashMap<>();
    private static final Map<String, List<String>> configUrls = new HashMap<>();
    private static final Map<String, List<String>> reportUrls = new HashMap<>();

    private SDKMonitorUtils() {
    }

    public static synchronized void setConfigUrl(String appId, List<String> urls) {
        configUrls.put(appId, urls);
    }

    public static synchronized void setDefaultReportUrl(String appId, List<String> urls) {
        reportUrls.put(appId, urls);
    }

    public static synchronized void initMonitor(Context context, String appId, JSONObject header,
                                                boolean isMainProcess, SDKMonitor.IGetExtendParams params) {
        SDKMonitor monitor = getInstance(appId);
        monitor.header = header;
        monitor.extendParams = params;
    }

    public static synchronized SDKMonitor getInstance(String appId) {
        SDKMonitor monitor = monitors.get(appId);
        if (monitor == null) {
            monitor = new SDKMonitor(appId);
            monitors.put(appId, monitor);
        }
        return monitor;
    }
}
