// Stand-in for the verification (Turing) SDK's report thread: message 3 flushes the queued events.
package jaldalix.optional.union;

import android.os.Handler;
import android.os.HandlerThread;

public class ReportHandler {
    public static final int MSG_FLUSH = 3;
    private static ReportHandler instance;
    private final Handler handler;

    private ReportHandler() {
        HandlerThread thread = new HandlerThread("turing-report");
        thread.start();
        handler = new Handler(thread.getLooper(), msg -> {
            if (msg.what == MSG_FLUSH) {
                EventReport.flushQueue();
            }
            return true;
        });
    }

    public static synchronized ReportHandler getInstance() {
        if (instance == null) {
            instance = new ReportHandler();
        }
        return instance;
    }

    public void post(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }
}
