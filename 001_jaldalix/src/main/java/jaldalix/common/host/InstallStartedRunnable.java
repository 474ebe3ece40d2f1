/*
 * When run, sets the _install_started_v2 flag to true in shared preferences. Because it is a
 * Runnable, it can be handed to an executor or a handler.
 */
package jaldalix.common.host;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 记录安装已开始的任务
 */
public final class InstallStartedRunnable implements Runnable {

    public final Context appContext;

    public static ChangeQuickRedirect changeQuickRedirect;

    public InstallStartedRunnable(Context context) {
        this.appContext = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d97e9d605616e4670a9ae0346a9c810b") != null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so run does not wait on storage.
        PrefsStore.sharedPrefs.get(this.appContext).edit().putBoolean("_install_started_v2", true).apply();
    }
}
