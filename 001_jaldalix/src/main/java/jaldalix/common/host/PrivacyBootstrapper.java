package jaldalix.common.host;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts, once per process, what may only run after privacy is agreed: the APM monitor, which
 * reads the device id.
 */
public enum PrivacyBootstrapper {
    INSTANCE;

    private final AtomicBoolean started = new AtomicBoolean(false);

    public void bootstrap(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        SdkMonitorManager.INSTANCE.init(context == null ? null : context.getApplicationContext());
    }
}
