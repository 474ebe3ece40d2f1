package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;
import stubserver.UnionCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsHandlerTest {
    private static UnionCoreRoutes.ReportedEvent sent(String mark) {
        for (UnionCoreRoutes.ReportedEvent e : UnionCoreRoutes.reportedEvents()) {
            if (mark.equals(e.query.get("mark"))) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void everyRequestGetsTheModeAndVersionsButOnlySdkHostsGetTheUsersToken() throws Exception {
        StubServer.start();
        // As UnionService.onPrepare registers it.
        ServiceManager.getService(IPluginContext.class).getNetUtils().addCommonParamsHandler(new CommonParamsHandler());
        UnionManager.getInstance().setUserTag("user-token-1");
        IRetrofitService network = ServiceManager.getService(IRetrofitService.class);

        RawRequestApi sdkHost = network.getRetrofit("https://gsdk.sdkhost.example/").create(RawRequestApi.class);
        RawRequestApi logHost = network.getRetrofit("https://log.example/").create(RawRequestApi.class);
        assertTrue(sdkHost.postForm(true, "service/2/app_log/?mark=sdk", null, Collections.singletonMap("e", "1")).execute().isSuccessful());
        assertTrue(logHost.postForm(true, "monitor/collect/c/crash_client_event?mark=log", null, Collections.singletonMap("e", "2")).execute().isSuccessful());

        UnionCoreRoutes.ReportedEvent toSdk = sent("sdk");
        UnionCoreRoutes.ReportedEvent toLog = sent("log");
        assertNotNull(toSdk);
        assertNotNull(toLog);
        String mode = String.valueOf(UnionManager.getInstance().getUnionMode());
        assertEquals(mode, toSdk.query.get("union_mode"));
        assertEquals(mode, toLog.query.get("union_mode"));
        assertEquals(UnionManager.getInstance().getSdkVersion().first, toLog.query.get("channel_version"));
        assertEquals("user-token-1", toSdk.query.get("access_token"));
        assertFalse(toLog.query.containsKey("access_token"));
    }
}
