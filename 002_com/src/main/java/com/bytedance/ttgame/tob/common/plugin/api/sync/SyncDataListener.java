package com.bytedance.ttgame.tob.common.plugin.api.sync;

import org.json.JSONObject;

/**
 * Hears the messages the sync service pushes for the type it was registered under.
 */
public interface SyncDataListener {
    void onReceiveMsg(JSONObject msg);
}
