/*
 * Gives the SDK one shared background thread and a main-thread handler, reached through a lazily
 * built singleton. The constructor starts a HandlerThread and binds workerHandler to its looper
 * and mainHandler to the main looper. As a result, every task posted to the worker runs one at a
 * time, in posting order, on that single thread. The run methods only enqueue work, while
 * runOnWorkSyncUI chains the two handlers so a value computed off the main thread is delivered
 * back on it. Each public method first asks PatchProxy and, when that returns a result, skips its
 * own body.
 */
package com.android.ttcjpaysdk.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile CJPayThreadUtils instance;
    private volatile HandlerThread mHandlerThread;
    private volatile Handler workerHandler;
    volatile Handler mainHandler;

    private CJPayThreadUtils() {
        mHandlerThread = new HandlerThread("CJPayThreadUtils");
        mHandlerThread.start();
        workerHandler = new Handler(mHandlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking: the class lock is taken only while instance is still null, and the
     * second check inside it stops two racing callers from each starting their own HandlerThread.
     */
    public static CJPayThreadUtils getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7aa92a025dc6ff6d6d14d1856d76d1e6");
        if (result != null) {
            return (CJPayThreadUtils) result.result;
        }
        if (instance == null) {
            synchronized (CJPayThreadUtils.class) {
                if (instance == null) {
                    instance = new CJPayThreadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The run methods are synchronized on the singleton, so posts from different threads are
     * serialized. The post itself only queues the runnable and returns without waiting for it to
     * run.
     */
    public synchronized void runOnUIThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false,
                "54eac5b42ee2a333fc82eca798769a9b") != null) {
            return;
        }
        Runnable runnable1 = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        if (mainHandler != null) {
            mainHandler.post(runnable1);
        }
    }

    /**
     * Android's Handler treats a negative delay as zero, so a delayTimeMillis of -5 runs as soon
     * as the main looper reaches it.
     */
    public synchronized void runOnUIThreadDelay(Runnable runnable, int delayTimeMillis) {
        if (PatchProxy.proxy(new Object[]{runnable, new Integer(delayTimeMillis)}, this, changeQuickRedirect, false,
                "cef51b26c6f71dcd8d5d6bdbe1a04f58") != null) {
            return;
        }
        Runnable runnable1 = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable1, delayTimeMillis);
        }
    }

    public synchronized void runOnWorkThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false,
                "825b93e17bb9dda962fe17a035c7f342") != null) {
            return;
        }
        Runnable runnable1 = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        if (workerHandler != null) {
            workerHandler.post(runnable1);
        }
    }

    public synchronized void runOnWorkThreadDelay(Runnable runnable, int delayTimeMillis) {
        if (PatchProxy.proxy(new Object[]{runnable, new Integer(delayTimeMillis)}, this, changeQuickRedirect, false,
                "f23a719c09ea7c74d36e0f1019cd4650") != null) {
            return;
        }
        Runnable runnable1 = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        if (workerHandler != null) {
            workerHandler.postDelayed(runnable1, delayTimeMillis);
        }
    }

    /**
     * onWorkerExecute runs on the worker thread, and whatever it returns, null included, is handed
     * to onUIExecute on the main thread. Because the UI post is made only after the work returns,
     * the two callbacks of one call never overlap.
     */
    public synchronized <T> void runOnWorkSyncUI(SyncCallBack<T> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false,
                "2c4e518cf397170c4adc7e214ffc206b") != null) {
            return;
        }
        final SyncCallBack<T> callBack1 = (SyncCallBack<T>) ZeusTransformUtils.wrapperContextForParams(callBack, SyncCallBack.class, "jaldalix.plugin.union");
        if (workerHandler != null) {
            // Runs the work part on the worker thread, then hands its result to the UI thread
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    final T object = callBack1.onWorkerExecute();
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack1.onUIExecute(object);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Callback pair for runOnWorkSyncUI: onWorkerExecute produces the value on the worker thread,
     * and onUIExecute consumes it afterwards on the main thread.
     */
    public interface SyncCallBack<T> {
        void onUIExecute(T object);

        T onWorkerExecute();
    }
}
