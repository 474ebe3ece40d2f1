package com.android.ttcjpaysdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import stubserver.CJPayRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayNetworkManagerTest {

    private JSONObject post(String method, JSONObject biz) throws Exception {
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        return answerTo(callback -> CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, biz.toString(), "a100", "m100"),
                CJPayParamsUtils.getNetHeaderData(url, method, new HashMap<String, String>()), callback));
    }

    /** Sends a request with a callback that keeps its answer or failure, and waits for it. */
    private static JSONObject answerTo(Consumer<ICJPayCallback> send) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        send.accept(new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onFailure(JSONObject json) {
                answer[0] = json;
            }
        });
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void tradeStaysUnpaidUntilTheWalletMarksItPaid() throws Exception {
        StubServer.start();
        JSONObject created = post("tp.cashier.trade_create", new JSONObject().put("out_order_no", "net-1").put("total_amount", 600));
        String tradeNo = created.getJSONObject("response").getJSONObject("trade_info").getString("trade_no");

        JSONObject confirmed = post("tp.cashier.trade_confirm", new JSONObject().put("trade_no", tradeNo));
        assertEquals("PROCESSING", confirmed.getJSONObject("response").getJSONObject("trade_info").getString("trade_status"));
        JSONObject unpaid = post("tp.cashdesk.trade_query", new JSONObject().put("trade_no", tradeNo));
        assertEquals("PROCESSING", unpaid.getJSONObject("response").getJSONObject("trade_info").getString("trade_status"));

        CJPayRoutes.markPaid(tradeNo);
        JSONObject paid = post("tp.cashdesk.trade_query", new JSONObject().put("trade_no", tradeNo));
        assertEquals("SUCCESS", paid.getJSONObject("response").getJSONObject("trade_info").getString("trade_status"));
    }

    @Test
    public void refusedTradeAnswersWithTheServersCode() throws Exception {
        StubServer.start();
        JSONObject refused = post("tp.cashier.trade_create", new JSONObject().put("out_order_no", "net-2"));

        assertEquals("CD002001", refused.getJSONObject("response").getString("code"));
    }

    public static class CodeBean {
        public String code;
    }

    @Test
    public void typedCallbackGetsTheResponseParsedIntoItsBean() throws Exception {
        StubServer.start();
        final CodeBean[] answer = new CodeBean[1];
        String method = "tp.cashier.trade_create";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, new JSONObject().put("out_order_no", "net-3").toString(), "a100", "m100"),
                CJPayParamsUtils.getNetHeaderData(url, method, new HashMap<String, String>()), new ICJPayNetWorkCallback<CodeBean>() {
                    @Override
                    public void onSuccess(CodeBean bean) {
                        answer[0] = bean;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        answer[0] = new CodeBean();
                        answer[0].code = "failed " + errorCode;
                    }
                });
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("CD002001", answer[0].code);
    }

    /** A callback that keeps the failure it is told, or an empty object for an answer. */
    private static ICJPayCallback failureInto(final JSONObject[] slot) {
        return new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                slot[0] = new JSONObject();
            }

            @Override
            public void onFailure(JSONObject json) {
                slot[0] = json;
            }
        };
    }

    @Test
    public void unreachablePathIsAFailureNamingTheUrl() throws Exception {
        StubServer.start();
        final JSONObject[] answer = new JSONObject[1];
        CJPayNetworkManager.get("https://cjpay.sdkhost.example/no/such/path", new HashMap<String, String>(), failureInto(answer));
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://cjpay.sdkhost.example/no/such/path", answer[0].getString("url"));
    }

    @Test
    public void ttnetPathTellsAMissingPathAsAFailureNamingTheUrl() throws Exception {
        StubServer.start();
        final JSONObject[] got = new JSONObject[1];
        final JSONObject[] posted = new JSONObject[1];
        CJPayHostInfo.isUsingTTNet = true;
        try {
            CJPayNetworkManager.get("https://cjpay.sdkhost.example/no/such/path", new HashMap<String, String>(), failureInto(got));
            CJPayNetworkManager.postForm("https://cjpay.sdkhost.example/no/such/form", new HashMap<String, String>(), new HashMap<String, String>(), failureInto(posted));
            for (int i = 0; i < 250 && (got[0] == null || posted[0] == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            CJPayHostInfo.isUsingTTNet = false;
        }
        assertEquals("https://cjpay.sdkhost.example/no/such/path", got[0] == null ? null : got[0].optString("url"));
        assertEquals("https://cjpay.sdkhost.example/no/such/form", posted[0] == null ? null : posted[0].optString("url"));
    }

    @Test
    public void ttnetPathAnswersLikeOkhttpAndShowsInterceptorsTheHeaders() throws Exception {
        StubServer.start();
        final List<String> headerNames = new ArrayList<>();
        CJPayNetworkManager.addInterceptor("test-headers", new ICJPayInterceptor() {
            @Override
            public void intercept(ICJPayResponse response) {
                for (ICJPayHeader header : response.headers()) {
                    headerNames.add(header.getName().toLowerCase());
                }
            }
        });
        CJPayHostInfo.isUsingTTNet = true;
        try {
            JSONObject refused = post("tp.cashier.trade_create", new JSONObject().put("out_order_no", "net-4"));

            assertEquals("CD002001", refused.getJSONObject("response").getString("code"));
            assertTrue(headerNames.contains("content-type"));
        } finally {
            CJPayHostInfo.isUsingTTNet = false;
        }
    }

    @Test
    public void jsonPostRefusedAsLoggedOutIsSentAgainOnceTheLoginSucceeds() throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        StubServer.start().route("POST", "/relogin/json", req -> StubServer.Response.json(sent.incrementAndGet() == 1
                ? "{\"response\":{\"code\":\"GW400008\",\"pass_params\":{\"ext\":{}}}}" : "{\"response\":{\"code\":\"CD000000\"}}"));
        CJPayServiceManager.getInstance().registerIService(ICJPayLoginService.class, new ICJPayLoginService() {
            @Override
            public void senselessLogin(android.content.Context context, String merchantId, String appId, String did, String aid, String tagAid,
                                       String loginMode, String loginExt, String trackPage, String from, String trackDetail, ITTCJPayCallback callback) {
                callback.onResponse(new JSONObject(Collections.singletonMap("code", 0)));
            }

            @Override
            public void senselessLogin(android.content.Context context, String merchantId, String appId, String did, String aid, String tagAid,
                                       String loginMode, String loginExt, String trackPage, String from, String trackDetail, ICJPaySenselessLoginCallback callback) {
            }

            @Override
            public void senselessCheckAndLogin(android.content.Context context, String merchantId, String appId, String did, String aid,
                                               String trackPage, String from, String trackDetail, ICJPaySenselessLoginCallback callback) {
            }
        });
        JSONObject answer = answerTo(callback -> CJPayNetworkManager.postJson("https://cjpay.sdkhost.example/relogin/json", null, null, "{\"method\":\"m\"}", callback));
        CJPayServiceManager.getInstance().registerIService(ICJPayLoginService.class, null);

        assertEquals("CD000000", answer.getJSONObject("response").getString("code"));
        assertEquals(2, sent.get());
    }
}
