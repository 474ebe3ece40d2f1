package cn.com.chinatelecom.account.api.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import cn.com.chinatelecom.account.api.AuthType;
import cn.com.chinatelecom.account.api.CtAuth;

import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The carrier SDK's pre-code request (the one-click login on a China Telecom SIM starts it): the
 * carrier's server answers the SIM's masked number and an access code for a signed request, and
 * refuses one without an app id.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAuthTest {

    private static JSONObject request(String appId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CtAuth.getInstance().init(app, appId, "secret");
        List<String> results = new ArrayList<>();
        new NetworkAuth(app, appId, "secret").requestTokenDefault("13900139000", null, AuthType.PRIMARY, results::add);
        SdkTestStart.idleUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return new JSONObject(results.get(0));
    }

    @Test
    public void thePreCodeRequestGetsAnAccessCodeOnlyWithAnAppId() throws Exception {
        StubServer.start();
        JSONObject ok = request("8013");
        assertEquals(0, ok.getInt("result"));
        assertEquals(32, ok.getJSONObject("data").getString("accessCode").length());
        assertEquals("139****9000", ok.getJSONObject("data").getString("number"));
        assertFalse(ok.getString("reqId").isEmpty());

        assertEquals(80103, request("").getInt("result"));
    }
}
