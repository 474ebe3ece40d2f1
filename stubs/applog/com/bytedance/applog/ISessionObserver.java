// Stand-in for the AppLog SDK's session hook.
package com.bytedance.applog;

import org.json.JSONObject;

public interface ISessionObserver {
    void onSessionStart(long sessionId, String sessionKey);

    void onSessionBatchEvent(long sessionId, String sessionKey, JSONObject event);

    void onSessionTerminate(long sessionId, String sessionKey, JSONObject session);
}
