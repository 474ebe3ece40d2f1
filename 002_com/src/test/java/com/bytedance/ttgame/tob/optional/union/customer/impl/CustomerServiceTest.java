package com.bytedance.ttgame.tob.optional.union.customer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewServiceTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fennovio.optional.union.BridgeResult;
import fennovio.optional.union.UnionManager;
import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** Customer service as the game reaches it: the unread count, the page, the contact details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private ICustomerService service;

    @Before
    public void setUp() {
        StubServer.start();
        service = GBCommonSDK.getService(ICustomerService.class);
    }

    private static void agentReplies(String openId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY)
                + "/customer_service/cp/reply").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("open_id=" + openId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private Integer queryCount() throws Exception {
        service.queryUnreadMsgCount();
        Integer before = service.getUnreadMsgCountLiveData().getValue();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Integer now = service.getUnreadMsgCountLiveData().getValue();
            if (now != null && !now.equals(before)) {
                return now;
            }
            Thread.sleep(20);
        }
        return service.getUnreadMsgCountLiveData().getValue();
    }

    @Test
    public void thePageOpensUnderItsTitleWithTheDeviceAndTheApp() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);

        service.openCustomerService(game);

        Intent started = shadowOf(game).getNextStartedActivity();
        ByteWebActivity page = Robolectric.buildActivity(ByteWebActivity.class, started).setup().get();
        assertEquals(page.getString(R.string.usdk_customer_customer_service),
                ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = WebViewServiceTest.findWebView(page.getWindow().getDecorView());
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        String did = UnionManager.getInstance().getDid();
        assertFalse(TextUtils.isEmpty(did));
        assertEquals(did, loaded.getQueryParameter("device_id"));
        assertEquals(String.valueOf(UnionManager.getInstance().getUnionConfig().appId), loaded.getQueryParameter("aid"));
        // the SDK's own page (on its web domain): its bridge answers it
        assertEquals(BridgeResult.CODE_SUCCESS, WebViewServiceTest.callFromPage(webView, "getUnionCommonParams", new JSONObject()).getInt("code"));
    }

    @Test
    public void theUnreadCountIsTheUsersRepliesOnTheServer() throws Exception {
        UnionManager.getInstance().setSdkOpenId("open-cs-1");
        agentReplies("open-cs-1");
        agentReplies("open-cs-1");
        agentReplies("someone-else");
        assertEquals(Integer.valueOf(2), queryCount());
        agentReplies("open-cs-1");
        assertEquals(Integer.valueOf(3), queryCount());
    }

    @Test
    public void theContactPhoneDefaultIsAPhoneNumberAndTheHoursAreTheOnlineTime() {
        assertEquals("000-0000-000", service.getCustomerServicePhone());
        assertEquals("8:00-24:00", service.getOnlineServiceTime());
    }
}
