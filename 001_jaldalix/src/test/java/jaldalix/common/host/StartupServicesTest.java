package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.framwork.core.apm.SDKMonitorUtils;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The host services the SDK's start runs: device ids, privacy, the APM monitor, Douyin authorisation. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {

    /** The SDK's servers run before its start: its once-a-process requests (the update check) get their answers. */
    @Before
    public void startTheServers() {
        StubServer.start();
    }

    @Test
    public void initRegistersTheDeviceThenStartsTheMonitorWithItsId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", SdkTestStart.init(activity));

        String did = AppLog.getDid();
        assertTrue(did.matches("\\d{15}"));
        // The id store kept the udids the device registered with and the id it got back.
        PrefsIdentifierStore store = new PrefsIdentifierStore(activity);
        assertEquals(did, store.loadValue("device_id"));
        assertTrue(IdUtils.isValidUdid(store.loadValue("clientudid")));
        assertEquals(did, DeviceIdHolder.INSTANCE.getDid());

        // Init is the player's agreement: the deferred steps are done; the monitor starts once the
        // device id is known, with the app's ids.
        assertFalse(CommonCoreData.getInstance().isNeedInitOnPrivacyAgreed());
        JSONObject header = SDKMonitorUtils.getInstance("YOUR_APP_ID").getHeader();
        assertEquals("610000", header.getString("host_aid"));
        assertEquals(HashUtil.longHashCode(did), header.getLong("device_id"));
    }

    @Test
    public void settingsAreFetchedFromTheSettingsServer() throws Exception {
        SettingsManager.settingsJson = null;
        SettingsManager.performanceConfig = null;
        SettingsManager.fetchSettings();
        // settingsJson is set before the body is applied: wait for both.
        SdkTestStart.idleUntil(() -> SettingsManager.settingsJson != null && SettingsManager.performanceConfig != null);

        JSONObject answer = new JSONObject(SettingsManager.settingsJson);
        assertEquals("success", answer.getString("message"));
        // The settings keep Godzilla off.
        assertFalse(PerformanceConfig.getSettings().godzillaSwitch);
    }

    @Test
    public void douyinAuthorisationFailsWithoutTheDouyinApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", SdkTestStart.init(activity));

        List<String> answers = new ArrayList<>();
        int code = GBCommonSDK.getService(IAwemeService.class).authorize(activity, "user_info", new AwemeAuthCallback() {
            @Override
            public void onSuccess(String authCode) {
                answers.add("success " + authCode);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                answers.add("failed " + errorCode);
            }
        });

        assertEquals(0, code);
        assertEquals(List.of("failed -2"), answers);
    }
}
