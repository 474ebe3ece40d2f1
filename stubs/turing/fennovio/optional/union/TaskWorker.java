// Stand-in for the verification (Turing) SDK's worker: one background thread that runs posted tasks in order.
package fennovio.optional.union;

import android.os.Handler;
import android.os.HandlerThread;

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
            handler = new Handler(thread.getLooper());
        }
    }

    // A message for the verification page (4: its data asked for, 5: its touches, 6: the page ended); the plain dialog has no page, so none is handled.
    public synchronized void sendMessage(int what, Object obj) {
        prepare();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public synchronized void post(Runnable task) {
        prepare();
        handler.post(task);
    }
}
