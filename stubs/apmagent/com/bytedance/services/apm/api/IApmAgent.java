// Stand-in for the APM service API's agent interface (com.bytedance.services.apm.api): the interface only; nothing registers one, so bridge monitor reports are dropped.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorLog(String logType, JSONObject logExtr);
}
