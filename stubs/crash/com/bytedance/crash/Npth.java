// Stand-in for the crash SDK's entry (Npth): keeps the registered crash callbacks and tells them of
// uncaught Java exceptions (the previous handler still runs); never initialised for upload here.
package com.bytedance.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Npth {
    private static final class Registration {
        final ICrashCallback callback;
        final CrashType type;

        Registration(ICrashCallback callback, CrashType type) {
            this.callback = callback;
            this.type = type;
        }
    }

    private static final List<Registration> CALLBACKS = new CopyOnWriteArrayList<>();
    private static boolean handlerInstalled;

    private Npth() {
    }

    /** Whether the SDK was initialised for reporting (it is not, in this stand-in). */
    public static boolean isInit() {
        return false;
    }

    public static synchronized void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (callback == null || type == null) {
            return;
        }
        CALLBACKS.add(new Registration(callback, type));
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                for (Registration r : CALLBACKS) {
                    if (r.type == CrashType.JAVA || r.type == CrashType.ALL) {
                        try {
                            r.callback.onCrash(CrashType.JAVA, trace.toString(), thread);
                        } catch (Throwable ignored) {
                            // a failing callback must not hide the crash
                        }
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }
}
