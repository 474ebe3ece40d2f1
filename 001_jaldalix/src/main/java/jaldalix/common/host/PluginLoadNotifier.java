package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

/**
 * Tells of each plug-in installed or loaded during start-up (PluginInitializer.tryLoadPlugin):
 * the line goes to the log and to the debug info panel.
 */
public final class PluginLoadNotifier {
    private static final String TAG = "PluginLoadNotifier";

    public interface PluginLoadListener {
        void onPluginLoaded(String packageName, int version);

        void onPluginInstalled(String packageName, int version);
    }

    private static final PluginLoadListener LISTENER = new PluginLoadListener() {
        @Override
        public void onPluginLoaded(String packageName, int version) {
            ALogger.i(TAG, "plugin loaded " + packageName + " " + version);
            CommonCoreData.getInstance().addDebugInfo(packageName, "loaded " + version);
        }

        @Override
        public void onPluginInstalled(String packageName, int version) {
            ALogger.i(TAG, "plugin installed " + packageName + " " + version);
            CommonCoreData.getInstance().addDebugInfo(packageName, "installed " + version);
        }
    };

    private PluginLoadNotifier() {
    }

    public static PluginLoadListener getListener() {
        return LISTENER;
    }
}
