package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

/**
 * Process checks of the host framework.
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** True when this process is the app's main process (its name is the package name). */
    public static boolean isInMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils.getCurProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }
}
