/*
 * Process-wide singleton that passes a throwable or a message to CrashReporter at most once per
 * key. Each report is tagged with the NPTH_ prefix.
 */
package fennovio.optional.union;

import java.util.HashSet;

public class CatchReporter {

    /**
     * Both reportOnce overloads share these keys, so a message equal to an earlier catch key is
     * also suppressed.
     */
    private HashSet<String> reportedKeys = new HashSet<>();
    private final static String PREFIX = "NPTH_";

    private static class SingletonHolder {
        private static final CatchReporter INSTANCE = new CatchReporter();
    }

    private CatchReporter() {
    }

    public static CatchReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void reportOnce(Throwable throwable, String catchKey) {
        if (!reportedKeys.contains(catchKey)) {
            reportedKeys.add(catchKey);
            CrashReporter.reportThrowable(throwable, PREFIX + catchKey);
        }
    }


    public void reportOnce(String simpleMsg) {
        if (!reportedKeys.contains(simpleMsg)) {
            reportedKeys.add(simpleMsg);
            CrashReporter.reportMessage(PREFIX + simpleMsg);
        }
    }
}
