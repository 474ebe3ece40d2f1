// Stand-in for the verification (Turing) SDK's report store: keeps the report payloads no page took, oldest first.
package jaldalix.optional.union;

import java.util.ArrayDeque;

public class ReportStore {
    private static final ReportStore INSTANCE = new ReportStore();
    private final ArrayDeque<String> payloads = new ArrayDeque<>();

    public static ReportStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String payload) {
        payloads.add(payload);
    }

    /** Takes the oldest payload out, or null. */
    public synchronized String load() {
        return payloads.poll();
    }
}
