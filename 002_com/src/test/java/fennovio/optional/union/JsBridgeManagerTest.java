package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeManagerTest {

    private WebView webView;
    private BaseJsBridgeHandler pageBridge;
    private final String[] title = new String[1];
    private BridgeHostConfig sdkConfig;

    @Before
    public void setUp() {
        sdkConfig = JsBridgeManager.INSTANCE.getBridgeHostConfig();
        JsBridgeManager.INSTANCE.setBridgeHostConfig(new BridgeHostConfig(Collections.singletonList("example.com")));
        webView = new WebView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(webView, null);
        pageBridge = new BaseJsBridgeHandler();
        pageBridge.setTitleListener(t -> title[0] = t);
        JsBridgeManager.INSTANCE.bindModuleToWebView(pageBridge, webView);
    }

    @After
    public void tearDown() {
        JsBridgeManager.INSTANCE.unbindModuleFromWebView(pageBridge, webView);
        JsBridgeManager.INSTANCE.setBridgeHostConfig(sdkConfig);
    }

    /** Calls func from a page at url; returns the page's answer, null when none was sent. */
    private JSONObject callFromPage(String url, String func, JSONObject params) throws Exception {
        webView.loadUrl(url);
        Object bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge");
        Method invoke = bridge.getClass().getMethod("_invokeMethod", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, new JSONObject().put("func", func).put("params", params)
                .put("__callback_id", "cb1").toString());
        shadowOf(Looper.getMainLooper()).idle();
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        if (script == null) {
            return null;
        }
        JSONObject msg = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("cb1", msg.getString("__callback_id"));
        return msg.getJSONObject("__params");
    }

    @Test
    public void pageOnWhiteListedDomainReachesHandler() throws Exception {
        assertNull(callFromPage("https://m.example.com/page", "setTitle", new JSONObject().put("title", "Hello")));
        assertEquals("Hello", title[0]);
    }

    @Test
    public void pageOffWhiteListRefusedForProtectedMethod() throws Exception {
        JSONObject answer = callFromPage("https://example.org.evil.test/page", "setTitle",
                new JSONObject().put("title", "Hello"));
        assertEquals(BridgeConstants.NO_PRIVILEGE, answer.getString("msg"));
        assertNull(title[0]);
    }

    @Test
    public void unknownMethodAnswersError() throws Exception {
        JSONObject answer = callFromPage("https://m.example.com/page", "noSuchMethod", new JSONObject());
        assertEquals(BridgeResult.CODE_ERROR, answer.getInt("code"));
        assertTrue(answer.getString("msg").contains("noSuchMethod"));
    }

    @Test
    public void appPageModuleRefusesPageOffWhiteList() throws Exception {
        AppPageBridgeModule appPage = new AppPageBridgeModule(null);
        JsBridgeManager.INSTANCE.bindModuleToWebView(appPage, webView);
        try {
            JSONObject refused = callFromPage("https://evil.test/page", "close", new JSONObject());
            assertEquals(BridgeResult.CODE_REJECTED, refused.getInt("code"));
            JSONObject answered = callFromPage("https://m.example.com/page", "close", new JSONObject());
            assertEquals(BridgeResult.CODE_SUCCESS, answered.getInt("code"));
        } finally {
            JsBridgeManager.INSTANCE.unbindModuleFromWebView(appPage, webView);
        }
    }
}
