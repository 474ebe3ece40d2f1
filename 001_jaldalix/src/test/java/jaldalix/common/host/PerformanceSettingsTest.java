package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings reach the performance, monitor and debug panel configs, and switch Godzilla on. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceSettingsTest {
    /** The settings the SDK's start fetched: later tests read them (e.g. the floating sphere's modes). */
    private final String fetched = SettingsManager.settingsJson;

    @After
    public void putBackTheFetchedSettings() {
        SettingsManager.settingsJson = fetched;
        if (fetched != null) {
            SettingsManager.applySettings(fetched);
        }
    }

    @Test
    public void settingsResponseConfiguresPerformanceAndStartsGodzilla() {
        String body = "{\"data\":{\"settings\":{"
                + "\"performance_config\":{\"godzilla_switch\":true,\"thread_size\":256,\"launch_crash_limit\":3,"
                + "\"launch_crash_timeout\":60000,\"portraits\":[{\"name\":\"low_mem\"}],\"launch_strategy\":[{\"name\":\"clear_cache\"}]},"
                + "\"monitor_settings\":{\"apk_channel_settings\":{\"apk_patch_fetch_level\":1}},"
                + "\"debug_panel_config\":{\"dp_enabled\":true}}},\"message\":\"success\"}";
        SettingsManager.settingsJson = body;
        SettingsManager.applySettings(body);

        PerformanceConfig config = PerformanceConfig.getSettings();
        assertTrue(config.godzillaSwitch);
        assertEquals(256, config.threadSize);
        assertFalse(config.shrinkVmSwitch);
        assertTrue(GodzillaMonitor.getInstance().getStarted());
        // The fix module and the crash monitor get what the settings list.
        assertEquals(3, PerformanceCollector.INSTANCE.fixLimit());
        assertEquals(60000L, PerformanceCollector.INSTANCE.fixInterval());
        assertEquals("clear_cache", PerformanceCollector.INSTANCE.fixStrategies(null).get(0).name);
        assertEquals("low_mem", new PerformanceCrashCallback().getCrashPortraits().get(0).name);
        // The other configs read the same cached settings.
        assertEquals(1, MonitorSettings.loadSettings().apkChannelSettings.patchFetchLevel);
        assertTrue(DebugPanelConfig.loadSettings().enabled);
    }

    @Test
    public void settingsWithoutPerformanceConfigFallBackToDefaults() {
        String body = "{\"data\":{\"settings\":{}}}";
        SettingsManager.settingsJson = body;
        SettingsManager.applySettings(body);

        PerformanceConfig config = PerformanceConfig.getSettings();
        assertFalse(config.godzillaSwitch);
        assertEquals(512, config.threadSize);
        assertFalse(DebugPanelConfig.loadSettings().enabled);
    }
}
