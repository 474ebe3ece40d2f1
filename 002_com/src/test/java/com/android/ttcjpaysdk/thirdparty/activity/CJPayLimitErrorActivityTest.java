package com.android.ttcjpaysdk.thirdparty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jaldalix.plugin.union.R;

@RunWith(RobolectricTestRunner.class)
public class CJPayLimitErrorActivityTest {
    private final List<TTCJPayResult> results = new ArrayList<>();

    @After
    public void tearDown() {
        CJPayCallBackCenter.getInstance().setObserver(null);
        CJPayHostInfo.inheritTheme = "";
    }

    private Activity openAndTapButton(boolean fromIndependentBindCard) {
        CJPayCallBackCenter.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult result) {
                results.add(result);
            }

            @Override
            public void onWebViewInit(WeakReference<WebView> webView) {
            }

            @Override
            public void onMonitor(String eventName, int code, JSONObject json) {
            }

            @Override
            public void onEvent(String eventName, Map<String, String> params) {
            }
        });
        CJPayHostInfo.inheritTheme = "light";
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayLimitErrorActivity.startLimitErrorActivity(opener, "bind_card", "dark", fromIndependentBindCard, "m1", "a1");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CJPayLimitErrorActivity.class, intent).setup().get();
        assertEquals("dark", CJPayHostInfo.inheritTheme);
        AdTestSdk.tapOnScreen(activity.findViewById(R.id.cj_pay_limit_error_button));
        assertTrue(activity.isFinishing());
        assertEquals("light", CJPayHostInfo.inheritTheme);
        return activity;
    }

    @Test
    public void independentBindCardFlowGetsLimitCodeOnClose() {
        openAndTapButton(true);
        assertEquals(1, results.size());
        assertEquals(4102, results.get(0).getCode());
    }

    @Test
    public void otherFlowsGetNoResultOnClose() {
        openAndTapButton(false);
        assertEquals(0, results.size());
        assertNull(CJPayCallBackCenter.getInstance().getPayResult());
    }

    @Test
    public void aNullContextStartsNothing() {
        CJPayLimitErrorActivity.startLimitErrorActivity(null, "bind_card", "dark", false, "m1", "a1");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
