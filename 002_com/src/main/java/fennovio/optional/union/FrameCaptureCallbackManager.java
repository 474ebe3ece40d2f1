/*
 * Collects frame-capture callbacks and gives each one a single outcome, following the same design
 * as the emulator manager. Native code reports through onFrameCaptureEvent, which moves to the
 * main thread and calls notifyStatus on the singleton. register posts a FrameCaptureRegisterTask
 * and, optionally, a delayed FrameCaptureTimeoutTask. Callbacks that arrive before a result are
 * kept in a list, and later ones get the stored result immediately. A zero status means pending,
 * and the timeout path acts only then.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IFrameCaptureCallBack;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AppEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FrameCaptureCallbackManager {

    /**
     * 0 is pending, 1 and 2 are success with false and true, and anything else is reported as a
     * failure.
     */
    private volatile int status = 0;
    private String message;

    private List<IFrameCaptureCallBack> callbacks = new ArrayList<>();

    private FrameCaptureCallbackManager() {
    }

    private static volatile FrameCaptureCallbackManager instance;

    static synchronized FrameCaptureCallbackManager getInstance() {
        if (instance == null) {
            instance = new FrameCaptureCallbackManager();
        }
        return instance;
    }

    /**
     * Only event type 5 triggers a notification. The code becomes the status, so 0 drains waiting
     * callbacks as failures while leaving the manager pending.
     */
    public static void onFrameCaptureEvent(int type, final int code, final String message){
              switch (type) {
                    case 5:
                        AppEnvironment.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().notifyStatus(message, code);
                            }
                        });
                        return;
                }
    }

    /**
     * A timeout of 0 schedules no timeout task, while 5000 fails the callback after five seconds
     * if no result has arrived by then.
     */
    public static void register(IFrameCaptureCallBack callback, long timeoutMillis) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        AppEnvironment.runOnMainThread(new FrameCaptureRegisterTask(wrappedCallback));
        if (timeoutMillis != 0) {
            AppEnvironment.runOnMainThreadDelayed(new FrameCaptureTimeoutTask(wrappedCallback), timeoutMillis);
        }
    }

    /**
     * Status 1 calls onSuccess(false, message), status 2 calls onSuccess(true, message), and any
     * other value calls onFailure(message).
     */
    private void notifyCallback(IFrameCaptureCallBack callback) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        if (status == 1) {
            wrappedCallback.onSuccess(false, message);
        } else if (status == 2) {
            wrappedCallback.onSuccess(true, message);
        } else {
            wrappedCallback.onFailure(message);
        }
    }

    /**
     * While pending, the callback waits in the list, and after a result it is notified straight
     * away.
     */
    final void addCallback(IFrameCaptureCallBack callback) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        synchronized (EmulatorCallbackManager.class) {
            if (status == 0) {
                callbacks.add(wrappedCallback);
            } else {
                notifyCallback(wrappedCallback);
            }
        }
    }

    /**
     * A stored nonzero status makes this a no-op. Otherwise the callback receives the timeout
     * failure text and is removed from the pending list.
     */
    public void onTimeout(IFrameCaptureCallBack callback) {
        IFrameCaptureCallBack wrappedCallback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(callback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
        synchronized (FrameCaptureCallbackManager.class) {
            if (status != 0) {
                return;
            }
            wrappedCallback.onFailure("GP_FrameCapture_Err_TimeOut");
            callbacks.remove(wrappedCallback);
        }
    }

    /**
     * The status and message are set first so later addCallback calls see them. Each pending
     * callback is then notified and removed, which leaves the list empty.
     */
    public void notifyStatus(String message, int status) {
        synchronized (FrameCaptureCallbackManager.class) {
            this.status = status;
            this.message = message;
            Iterator<IFrameCaptureCallBack> it = callbacks.iterator();
            while (it.hasNext()) {
                notifyCallback((IFrameCaptureCallBack) ZeusTransformUtils.preCheckCast(it.next(), IFrameCaptureCallBack.class, "jaldalix.plugin.union"));
                it.remove();
            }
        }
    }
}
