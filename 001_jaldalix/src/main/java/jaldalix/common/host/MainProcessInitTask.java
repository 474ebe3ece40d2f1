package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The init steps only the main process runs, once the device id is known: start the APM monitor
 * (once), fetch the remote settings, and start the performance services with the settings known
 * so far (the fetch starts them again when its answer switches them on).
 */
public final class MainProcessInitTask {
    private static final AtomicBoolean monitorStarted = new AtomicBoolean(false);

    private MainProcessInitTask() {
    }

    public static void execute() {
        CommonCoreData core = CommonCoreData.getInstance();
        if (monitorStarted.compareAndSet(false, true)) {
            SdkMonitorManager.INSTANCE.init(core.getAppContext());
        }
        SettingsManager.fetchSettings();
        PerformanceService.INSTANCE.init(core.getAppContext());
    }
}
