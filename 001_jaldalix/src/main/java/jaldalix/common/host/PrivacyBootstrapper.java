package jaldalix.common.host;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts, once per process, what may only run after privacy is agreed: the main looper's message
 * logging fan-out the performance monitors hook into (LooperPrinterUtils).
 */
public enum PrivacyBootstrapper {
    INSTANCE;

    private final AtomicBoolean started = new AtomicBoolean(false);

    public void bootstrap(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        LooperPrinterUtils.init();
    }
}
