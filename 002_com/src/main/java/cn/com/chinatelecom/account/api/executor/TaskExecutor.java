/*
 * Runs each submitted task on one shared background thread, one after another in submission order,
 * unless a patch hook handles the call first; tasks are passed through a plugin wrapper before
 * queuing.
 */
package cn.com.chinatelecom.account.api.executor;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every caller shares this one worker thread and a long task delays all later ones.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        // A hot patch may take over this call entirely
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true,
                "79072d607d39fc8615d6edb9ddb00e1f") != null) {
            return;
        }
        // The wrapped result replaces the argument, so the executor runs the wrapper rather than
        // the caller's original object.
        runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        executor.execute(runnable);
    }
}
