package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's social-login API as a caller uses it: a LoginController or BindController subclass
 * hands the platform's authorization (here the Douyin stand-in's code) to onSuccess, and the
 * passport's answer comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private final List<String> heard = new ArrayList<>();
    private final List<AuthResult> results = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = AdTestSdk.startGame();
    }

    @After
    public void tearDown() {
        AdTestSdk.stop();
    }

    private void hear(String what, AuthResult result) {
        heard.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        results.add(result);
    }

    /** The caller's login: what the controller answers, as heard. */
    private LoginController login() {
        return new LoginController(game, "aw-client-key", "aweme") {
            @Override
            public void onAuthResult(AuthResult result) {
                hear("result", result);
            }

            @Override
            public void onAuthFailure(AuthResult result) {
                hear("failure", result);
            }

            @Override
            public void onResult(AuthResult result) {
            }

            @Override
            public void onResult(long status, String data) {
            }

            @Override
            public void onJsonResult(String data, JSONObject object) {
            }
        };
    }

    /** The caller's bind (keepAlive: the code is bound at the passport). */
    private BindController bind() {
        return new BindController(game, "aw-client-key", "aweme", true) {
            @Override
            public void onAuthFailed(AuthResult response) {
                hear("flagged", response);
            }

            @Override
            public void onAuthorized(AuthResult response) {
                hear("unauthorized", response);
            }

            @Override
            public void onAuthorizedWithCallback(AuthResult response, String debugInfo, String unionId, String payload,
                                                 CompletionCallback callback) {
                hear("retry", response);
            }

            @Override
            public void onResult(AuthResult result) {
            }

            @Override
            public void onResult(long status, String data) {
            }

            @Override
            public void onJsonResult(String data, JSONObject object) {
            }
        };
    }

    /** The Douyin app's answer to an authorization: the code it issued. */
    private String douyinCode() throws InterruptedException {
        assertTrue(DouYinOpenApiFactory.init(new DouYinOpenConfig("aw-client-key")));
        DouYinOpenApi api = DouYinOpenApiFactory.create(game);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = Activity.class.getName();
        assertTrue(api.authorize(request));
        SdkTestStart.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent answer = shadowOf(game).getNextStartedActivity();
        String[] code = new String[1];
        api.handleIntent(answer, new IApiEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                code[0] = ((Authorization.Response) resp).authCode;
            }

            @Override
            public void onErrorIntent(Intent intent) {
            }
        });
        return code[0];
    }

    private static Bundle authorization(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("auth_code", code);
        return bundle;
    }

    @Test
    public void douyinCodeSignsInAndANeverIssuedOneFails() throws Exception {
        login().onSuccess(authorization(douyinCode()));
        SdkTestStart.idleUntil(() -> !heard.isEmpty());
        assertEquals("[result]", heard.toString());
        // the passport's answer: the auth code the SDK login exchanges
        assertTrue(results.get(0).success);
        assertTrue(results.get(0).getToken(), results.get(0).getToken().matches("pc[0-9a-f]+"));

        login().onSuccess(authorization("dy-never-issued"));
        SdkTestStart.idleUntil(() -> heard.size() > 1);
        assertEquals("[result, failure]", heard.toString());
        assertFalse(results.get(1).success);
        assertEquals(-1401, results.get(1).errorCode);
    }

    @Test
    public void bindBindsTheDouyinCodeAndRefusesANeverIssuedOne() throws Exception {
        // BindController reports a bound account through onAuthFailed (its handler's onFlagged)
        // and a refused one through onAuthorized
        bind().onSuccess(authorization(douyinCode()));
        SdkTestStart.idleUntil(() -> !heard.isEmpty());
        assertEquals("[flagged]", heard.toString());
        assertTrue(results.get(0).getToken().matches("pc[0-9a-f]+"));

        bind().onSuccess(authorization("dy-never-issued"));
        SdkTestStart.idleUntil(() -> heard.size() > 1);
        assertEquals("[flagged, unauthorized]", heard.toString());
        assertEquals(-1401, results.get(1).errorCode);
    }

    @Test
    public void releasedLoginHearsNothing() throws Exception {
        LoginController login = login();
        login.onSuccess(authorization(douyinCode()));
        login.release();
        // the passport answers within a few milliseconds here: long enough for a late answer
        for (int i = 0; i < 50; i++) {
            AdTestSdk.idle();
            Thread.sleep(20);
        }
        assertEquals("[]", heard.toString());
    }
}
