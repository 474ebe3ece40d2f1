/*
 * Collects emulator-check callbacks and gives each one a single outcome. Native code reports a
 * result through onEmulatorEvent, which moves to the main thread and calls notifyStatus on the
 * lazily created singleton. register posts an EmulatorRegisterTask and, when a timeout is set, a
 * delayed EmulatorTimeoutTask on that same thread. Callbacks that arrive before a result wait in a
 * list, while later ones get the stored status and message at once. The status field is the shared
 * state: zero means no result yet, and a timeout acts only while it is zero.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IEmulatorCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AppEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmulatorCallbackManager {
   /**
    * Only event type 1 is handled and every other type is ignored. The code becomes the stored
    * status, so a code of 0 sets no result, though pending callbacks are still drained as
    * failures.
    */
   public static void onEmulatorEvent(int type, final int code,final String message){
       switch (type) {
             case 1: {
                 AppEnvironment.runOnMainThread(new Runnable() {
                     @Override
                     public void run() {
                         getInstance().notifyStatus(message, code);
                     }
                 });
                 return;
             }
         }
   }

    /**
     * Registration is posted rather than run directly, so it is ordered with notifyStatus on the
     * main thread. A timeout of 0 means no timeout task, and 3000 fails a still-pending callback
     * after three seconds.
     */
    public static void register(IEmulatorCallback callback, long timeoutMillis) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        AppEnvironment.runOnMainThread(new EmulatorRegisterTask(wrappedCallback));
        if (timeoutMillis != 0) {
            AppEnvironment.runOnMainThreadDelayed(new EmulatorTimeoutTask(wrappedCallback), timeoutMillis);
        }
    }

    /**
     * 0 is pending, 1 and 2 are success with false and true, and any other value is delivered as a
     * failure.
     */
    private volatile int status = 0;
    private String message;

    private List<IEmulatorCallback> callbacks = new ArrayList<>();

    private EmulatorCallbackManager() {
    }

    private static volatile EmulatorCallbackManager instance;

    static synchronized EmulatorCallbackManager getInstance() {
        if (instance == null) {
            instance = new EmulatorCallbackManager();
        }
        return instance;
    }

    /**
     * Status 2 calls OnSuccess(true, message), while status 7, or 0 when reached from
     * notifyStatus, calls OnFailure(message).
     */
    private void notifyCallback(IEmulatorCallback callback) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        if (status == 1) {
            wrappedCallback.OnSuccess(false, message);
        } else if (status == 2) {
            wrappedCallback.OnSuccess(true, message);
        } else {
            wrappedCallback.OnFailure(message);
        }
    }

    /**
     * The callback is queued while no result exists, and otherwise it is answered immediately from
     * the stored status and message.
     */
    final void addCallback(IEmulatorCallback callback) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        synchronized (EmulatorCallbackManager.class) {
            if (status == 0) {
                this.callbacks.add(wrappedCallback);
            } else {
                notifyCallback(wrappedCallback);
            }
        }
    }

    /**
     * This returns without effect once a nonzero status is stored. Otherwise it reports the
     * timeout failure text and drops the callback from the pending list.
     */
    public void onTimeout(IEmulatorCallback callback) {
        IEmulatorCallback wrappedCallback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(callback, IEmulatorCallback.class, "jaldalix.plugin.union");
        synchronized (EmulatorCallbackManager.class) {
            if (status != 0) {
                return;
            }
            wrappedCallback.OnFailure("GP_Emulator_Err_TimeOut");
            this.callbacks.remove(wrappedCallback);
        }
    }

    /**
     * The result is stored before draining, so addCallback answers later registrants directly.
     * Removing through the iterator empties the list without a ConcurrentModificationException.
     */
    public void notifyStatus(String message, int status) {
        synchronized (EmulatorCallbackManager.class) {
            this.status = status;
            this.message = message;
            Iterator<IEmulatorCallback> it = this.callbacks.iterator();
            while (it.hasNext()) {
                notifyCallback((IEmulatorCallback) ZeusTransformUtils.preCheckCast(it.next(), IEmulatorCallback.class, "jaldalix.plugin.union"));
                it.remove();
            }
        }
    }
}
