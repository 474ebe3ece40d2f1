// Stand-in for the verification (Turing) SDK's worker: one background thread that runs posted tasks and the page's messages in order.
package fennovio.optional.union;

import android.os.Handler;
import android.os.HandlerThread;

import jaldalix.optional.union.EventReport;
import jaldalix.optional.union.JsMessage;

public class TaskWorker {
    private static final TaskWorker INSTANCE = new TaskWorker();
    private Handler handler;

    public static TaskWorker getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("turing-worker");
            thread.start();
            handler = new Handler(thread.getLooper(), msg -> {
                String func = msg.obj instanceof BridgeMessage ? ((BridgeMessage) msg.obj).method : null;
                if (msg.what == 4) {
                    EventReport.verifyWithData(JsMessage.call(func));
                } else if (msg.what == 5) {
                    EventReport.verifyWithTouch(JsMessage.call(func));
                } else if (msg.what == 6) {
                    EventReport.flushReport();
                }
                return true;
            });
        }
    }

    // A message of the verification page (4: it asks for the data, 5: for its touches, 6: it ended, so the queued events are reported).
    public synchronized void sendMessage(int what, Object obj) {
        prepare();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public synchronized void post(Runnable task) {
        prepare();
        handler.post(task);
    }
}
