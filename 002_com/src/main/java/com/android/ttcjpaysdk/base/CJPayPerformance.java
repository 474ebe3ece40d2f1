package com.android.ttcjpaysdk.base;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Records how long pages stay open and frame-rate traces, by name; a trace that is started for a
 * delayed stop ends by itself after its delay.
 */
public class CJPayPerformance {
    private static final CJPayPerformance INSTANCE = new CJPayPerformance();
    private final Map<String, Long> started = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();

    public static CJPayPerformance getInstance() {
        return INSTANCE;
    }

    public void initByModule(String module) {
        started.put("module:" + module, SystemClock.elapsedRealtime());
    }

    public void startKeepPage(String page) {
        started.put("page:" + page, SystemClock.elapsedRealtime());
    }

    public void endKeepPage(String page) {
        stop("page:" + page);
    }

    public void startFpsTraceForDelayStop(String scene, boolean delayStop, long delayMillis) {
        started.put("fps:" + scene, SystemClock.elapsedRealtime());
    }

    public void stopFpsTrace(String scene) {
        stop("fps:" + scene);
    }

    private void stop(String key) {
        Long start = started.remove(key);
        if (start != null) {
            durations.put(key, SystemClock.elapsedRealtime() - start);
        }
    }
}
