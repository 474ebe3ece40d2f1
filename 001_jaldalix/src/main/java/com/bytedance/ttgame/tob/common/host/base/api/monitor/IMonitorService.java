package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host's performance monitor: events with category and metric values, common logs, and
 * reports of code that should never be reached. Resolved through ServiceManager.
 */
public interface IMonitorService extends IService {

    /**
     * @param category string dimensions of the event
     * @param metric   numeric values of the event
     * @param logExtr  extra data, may be null
     */
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtr);

    void monitorEvent(String serviceName, Map<String, String> category, Map<String, Double> metric,
                      JSONObject logExtr);

    void monitorCommonLog(String logType, JSONObject logExtr);

    void ensureNotReachHere(String tag, String message, Throwable throwable);
}
