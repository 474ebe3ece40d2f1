// Stand-in for the Jato VM tuning SDK: there is no ART heap to shrink here, so shrinkVM only
// logs through the app's logger.
package com.bytedance.common.jato;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import jaldalix.common.host.JatoLogger;

public final class Jato {
    private static volatile JatoLogger logger;

    private Jato() {
    }

    public static void init(Context context, boolean debug, JatoLogger jatoLogger, ExecutorService executor) {
        logger = jatoLogger;
    }

    public static void shrinkVM() {
        JatoLogger current = logger;
        if (current != null) {
            current.logDebug("shrinkVM: nothing to shrink");
        }
    }
}
