package com.bytedance.ttgame.tob.common.host.base.impl.monitor;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;

import org.json.JSONObject;

import java.util.Map;

import jaldalix.common.host.SdkMonitorManager;

/**
 * The host's IMonitorService: hands each event and log to SdkMonitorManager, the host's monitor.
 */
public class MonitorService implements IMonitorService {

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr) {
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, logExtr);
    }

    @Override
    public void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric,
                             JSONObject logExtr) {
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, logExtr);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject logExtr) {
        SdkMonitorManager.INSTANCE.monitorCommonLog(logType, logExtr);
    }

    @Override
    public void ensureNotReachHere(String tag, String message, Throwable throwable) {
        GBSDKMonitor.ensureNotReachHere(tag, message, throwable);
    }
}
