package com.bytedance.ttgame.tob.common.host.main;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.GBSDKMonitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the init's result and duration ("sdk_init": result_type 1 or 0, cost in ms, and the
 * error code on failure) before handing it to the game's callback.
 */
public final class InitCallbackWrapper implements InitCallback {
    static final String EVENT = "sdk_init";

    private final InitCallback callback;
    private final long startTime;

    private InitCallbackWrapper(InitCallback callback, long startTime) {
        this.callback = callback;
        this.startTime = startTime;
    }

    public static InitCallback wrap(InitCallback callback, long startTime) {
        return new InitCallbackWrapper(callback, startTime);
    }

    @Override
    public void onSuccess() {
        report("1", null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        report("0", code);
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }

    private void report(String resultType, Integer code) {
        Map<String, String> category = new HashMap<>();
        category.put("result_type", resultType);
        if (code != null) {
            category.put("error_code", String.valueOf(code));
        }
        GBSDKMonitor.monitorEvent(EVENT, category,
                Collections.singletonMap("cost", (double) (System.currentTimeMillis() - startTime)));
    }
}
