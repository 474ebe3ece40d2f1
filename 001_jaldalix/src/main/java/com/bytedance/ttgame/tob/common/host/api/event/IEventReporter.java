package com.bytedance.ttgame.tob.common.host.api.event;

import org.json.JSONObject;

/**
 * Reports the game's own events through the SDK's event log.
 */
public interface IEventReporter {
    void onEvent(String eventName, JSONObject params);
}
