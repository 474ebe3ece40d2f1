package com.bytedance.ttgame.tob.common.host.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fennovio.optional.union.CloudApi;
import fennovio.optional.union.RequestCloudDataResponse;
import fennovio.optional.union.RawRequestApi;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import stubserver.StubServer;
import stubserver.UnionCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Every value the LiveData emits until one satisfies done (main looper run meanwhile). */
    private static <T> List<T> collect(LiveData<T> live, java.util.function.Predicate<T> done) throws InterruptedException {
        final List<T> values = new ArrayList<>();
        live.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T value) {
                values.add(value);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while ((values.isEmpty() || !done.test(values.get(values.size() - 1))) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return values;
    }

    /** The host's network service, looked up the way the plug-in's repositories do. */
    private static IRetrofit retrofit(String baseUrl) {
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(baseUrl);
    }

    @Test
    public void pluginApiGetsTheServersCloudConfigThroughTheHostNetworkService() throws Exception {
        CloudApi api = retrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(CloudApi.class);

        List<ApiResponse<RequestCloudDataResponse>> responses = collect(api.requestCloud("open-1"), r -> true);

        ApiResponse<RequestCloudDataResponse> response = responses.get(0);
        assertTrue(response.isSuccessful());
        assertEquals(0, response.body.code);
        assertEquals(5001121, new JSONObject(response.body.data.pangolinInfo).getInt("app_id"));
    }

    @Test
    public void anHttpErrorArrivesAsAFailedResponseAndAnErrorResource() throws Exception {
        // No route under this base path: the server answers 404 with its reason as the body.
        final CloudApi api = retrofit("https://gsdk.sdkhost.example/missing/").create(CloudApi.class);

        ApiResponse<RequestCloudDataResponse> response = collect(api.requestCloud("open-1"), r -> true).get(0);
        assertFalse(response.isSuccessful());
        assertEquals(404, response.code);
        assertNull(response.body);
        assertTrue(response.errorMessage, response.errorMessage.contains("no route"));

        List<Resource<RequestCloudDataResponse>> states = collect(new NetworkOnlyBoundResource<RequestCloudDataResponse>() {
            @Override
            protected LiveData<ApiResponse<RequestCloudDataResponse>> createCall() {
                return api.requestCloud("open-1");
            }
        }.asLiveData(), r -> r.status != Resource.Status.LOADING);
        assertEquals(Resource.Status.LOADING, states.get(0).status);
        Resource<RequestCloudDataResponse> last = states.get(states.size() - 1);
        assertEquals(Resource.Status.ERROR, last.status);
        assertNull(last.data);
        assertTrue(last.message.contains("no route"));
    }

    @Test
    public void commonParamsGoOnlyOnCallsThatAskForThemAndNeverReplaceTheCallersOwn() throws Exception {
        ServiceManager.getService(IPluginContext.class).getNetUtils().addCommonParamsHandler(
                new IPluginContext.NetUtils.ICommonParamsHandler() {
                    @Override
                    public void handleCommonParams(String url, Map<String, String> commonParams) {
                        commonParams.put("union_mode", "1");
                        commonParams.put("tag", "common");
                    }

                    @Override
                    public void handleCustomParams(JSONObject jsonObject) {
                    }
                });
        RawRequestApi api = retrofit("https://log.sdkhost.example/").create(RawRequestApi.class);
        Map<String, String> fields = new HashMap<>();
        fields.put("event", "role_login");

        assertTrue(api.postForm(true, "service/2/app_log/?tag=with", null, fields).execute().isSuccessful());
        assertTrue(api.postForm(false, "service/2/app_log/?tag=without", null, fields).execute().isSuccessful());

        UnionCoreRoutes.ReportedEvent with = null;
        UnionCoreRoutes.ReportedEvent without = null;
        for (UnionCoreRoutes.ReportedEvent e : UnionCoreRoutes.reportedEvents()) {
            if ("with".equals(e.query.get("tag"))) {
                with = e;
            } else if ("without".equals(e.query.get("tag"))) {
                without = e;
            }
        }
        assertNotNull(with);
        assertEquals("1", with.query.get("union_mode"));
        assertEquals("event=role_login", with.body);
        assertNotNull(without);
        assertNull(without.query.get("union_mode"));
    }
}
