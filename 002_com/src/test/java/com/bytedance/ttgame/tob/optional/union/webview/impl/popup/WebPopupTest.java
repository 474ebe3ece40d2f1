package com.bytedance.ttgame.tob.optional.union.webview.impl.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountServiceTest;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewServiceTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fennovio.optional.union.BridgeResult;
import fennovio.optional.union.LoginSuccessEvent;
import fennovio.optional.union.PooledWebView;
import fennovio.optional.union.PopupController;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** After a login the published web popup is fetched, loaded, shown in its window, and recorded as shown: the next login skips it. */
@RunWith(RobolectricTestRunner.class)
public class WebPopupTest {

    private static void publish(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY)
                + "/usdk/popups/publish").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static List<PooledWebView> loading() {
        return ReflectionHelpers.getField(PopupController.INSTANCE, "activeWebViews");
    }

    @Test
    public void afterLoginThePopupLoadsShowsInItsWindowAndItsShownRecordIsKept() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StubServer.start();
        String page = "https://site01.example/popup/7001";
        publish("popups_id=7001&popups_type=0&show_type=0&page_url=" + page);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);
        // A new player: no account an earlier test kept (its popup is not shown), no popup left open.
        AccountServiceTest.forgetEarlierPlayers();
        GBCommonSDK.getService(IWebViewService.class);

        EventBus.getDefault().post(new LoginSuccessEvent(System.currentTimeMillis()));
        SdkTestStart.idleUntil(() -> !loading().isEmpty());
        assertEquals(1, loading().size());
        PooledWebView popupView = loading().get(0);
        assertEquals(page, shadowOf(popupView).getLastLoadedUrl());

        // The device finishes loading the page: the popup's window opens.
        SdkTestStart.withTestApplication(() -> shadowOf(popupView).getWebViewClient().onPageFinished(popupView, page));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(WebPopupActivity.class.getName(), shown.getComponent().getClassName());
        WebPopupActivity window = Robolectric.buildActivity(WebPopupActivity.class, shown).setup().get();
        ViewGroup container = window.findViewById(R.id.webview_container);
        assertSame(popupView, container.getChildAt(0));

        List<String> shownRecord = CachedDataUtils.getList("key_popup_shown_announcement_list", true);
        assertTrue(shownRecord.toString(), shownRecord.stream().anyMatch(s -> s.startsWith("7001:")));

        // The popup's page reaches the bridge: an in-app link it opens goes through the router, its
        // query and the popup as extras; its close call closes the window.
        WebViewServiceTest.callFromPage(popupView, "open", new JSONObject().put("url", "sslocal://main/gifts?tab=2"));
        Intent opened = shadowOf(window).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("tab"));
        assertEquals("popwindow", opened.getStringExtra("page_enter_from"));
        JSONObject closed = WebViewServiceTest.callFromPage(popupView, "close", new JSONObject());
        assertEquals(closed.toString(), BridgeResult.CODE_SUCCESS, closed.getInt("code"));
        assertTrue(window.isFinishing());

        // The next login: the popup shown once is not loaded again, the next one published is.
        String next = "https://site01.example/popup/7002";
        publish("popups_id=7002&popups_type=0&show_type=0&page_url=" + next);
        EventBus.getDefault().post(new LoginSuccessEvent(System.currentTimeMillis()));
        SdkTestStart.idleUntil(() -> !loading().isEmpty());
        assertEquals(next, shadowOf(loading().get(0)).getLastLoadedUrl());
    }

    /**
     * A popup still on screen when the round's load time runs out keeps its page; once its window
     * closes, its view is freed.
     */
    @Test
    public void aPopupOnScreenWhenTheLoadTimeRunsOutKeepsItsPageAndItsViewIsFreedOnClose() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StubServer.start();
        publish("popups_id=7003&popups_type=0&show_type=0&page_url=https://site01.example/popup/7003");
        SdkTestStart.init(Robolectric.buildActivity(Activity.class).setup().get());
        AccountServiceTest.forgetEarlierPlayers();
        GBCommonSDK.getService(IWebViewService.class);
        EventBus.getDefault().post(new LoginSuccessEvent(System.currentTimeMillis()));
        SdkTestStart.idleUntil(() -> !loading().isEmpty());
        PooledWebView popupView = loading().get(0);
        SdkTestStart.withTestApplication(() -> shadowOf(popupView).getWebViewClient().onPageFinished(popupView, shadowOf(popupView).getLastLoadedUrl()));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WebPopupActivity> window = Robolectric.buildActivity(WebPopupActivity.class, shown).setup();

        // the round's load time (60 s) runs out while the player reads the popup
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse("the page on screen is kept", shadowOf(popupView).wasDestroyCalled());
        window.pause().stop().destroy();
        assertTrue("the closed popup's view is freed", shadowOf(popupView).wasDestroyCalled());
    }
}
