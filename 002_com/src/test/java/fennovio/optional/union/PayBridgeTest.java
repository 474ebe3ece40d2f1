package fennovio.optional.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;

import stubserver.StubServer;

/** The union cashier page's "pay" call opens the CJPay counter through TTCJPayUtils. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    @After
    public void tearDown() {
        JsBridgeManager.INSTANCE.setBridgeHostConfig(null);
    }

    @Test
    public void payFromTheCashierPageOpensTheCJPayCounter() throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        assertEquals("success", SdkTestStart.init(game));
        // The pay service's start-up hands the host to the pay SDK and binds the pay bridge.
        assertNotNull(GBCommonSDK.getService(IPayService.class));
        SdkTestStart.idleUntil(() -> FennoVioManager.INSTANCE.getHostPay() != null);
        assertNotNull(FennoVioManager.INSTANCE.getHostPay());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        JsBridgeManager.INSTANCE.setBridgeHostConfig(new BridgeHostConfig(Collections.singletonList("example.com")));
        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(webView, null);
        webView.loadUrl("https://pay.example.com/cashier");
        JSONObject params = new JSONObject()
                .put("sdk_info", new JSONObject().put("trade_no", "T100").put("total_amount", 600))
                .put("service", 1).put("sub_way", "cjpay").put("referer", "https://pay.example.com");
        Object bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge");
        Method invoke = bridge.getClass().getMethod("_invokeMethod", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, new JSONObject().put("func", "pay").put("params", params)
                .put("__callback_id", "cb1").toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent counter = shadowOf(page).getNextStartedActivity();
        assertNotNull("CJPay counter opened", counter);
        assertEquals(CJPayH5Activity.class.getName(), counter.getComponent().getClassName());
    }
}
