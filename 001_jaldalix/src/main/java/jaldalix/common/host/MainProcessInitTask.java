package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * The init steps only the main process runs: fetch the remote settings, and start the performance
 * services with the settings known so far (the fetch starts them again when its answer switches
 * them on).
 */
public final class MainProcessInitTask {
    private MainProcessInitTask() {
    }

    public static void execute() {
        SettingsManager.fetchSettings();
        PerformanceService.INSTANCE.init(CommonCoreData.getInstance().getAppContext());
    }
}
