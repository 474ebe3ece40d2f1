// Stand-in for the gameprotect SDK's risk reporter (native in the SDK): keeps what the game reports (risk events, device and user info) in memory; nothing is sent.
package com.bytedance.gameprotect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RiskInfoReporter {
    static final List<String> risks = new ArrayList<>();
    static final Map<String, String> deviceInfo = new LinkedHashMap<>();
    static final Map<Integer, String> userInfo = new LinkedHashMap<>();
    static long antiCheatIntervalMillis;

    public static synchronized void reportRiskInfo(String risk) {
        risks.add(risk);
    }

    public static synchronized void setDeviceInfo(String key, String value) {
        deviceInfo.put(key, value);
    }

    public static synchronized void setUserInfo(int type, String value, long payTime, String orderId) {
        userInfo.put(type, value);
    }

    public static synchronized void startAntiCheat(int intervalMillis) {
        antiCheatIntervalMillis = intervalMillis;
    }
}
