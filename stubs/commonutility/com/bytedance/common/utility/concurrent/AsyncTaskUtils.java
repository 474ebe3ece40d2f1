// Stand-in for the common utility library's AsyncTaskUtils: runs an AsyncTask on the shared thread
// pool, so several tasks may run at once.
package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

public final class AsyncTaskUtils {
    private AsyncTaskUtils() {
    }

    @SafeVarargs
    public static <P, G, R> void executeAsyncTask(AsyncTask<P, G, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
