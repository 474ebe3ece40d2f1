package com.bytedance.ttgame.tob.optional.union.webview.impl.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fennovio.optional.union.ActivityStack;
import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** The game opens a web page through IWebViewService: it shows under its title, closing it tells the callback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {

    @Test
    public void thePageOpensUnderItsTitleAndClosingItTellsTheCallback() {
        StubServer.start();
        ActivityStack.Companion.getInstance().clear();
        IWebViewService service = GBCommonSDK.getService(IWebViewService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] told = {false};

        service.showWebViewWithCallback(game, "Notice", "https://gsdk.sdkhost.example/notice?id=7", null, () -> told[0] = true);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ByteWebActivity> page = Robolectric.buildActivity(ByteWebActivity.class, started).setup();
        assertEquals("Notice", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        assertFalse(told[0]);

        page.get().findViewById(R.id.btn_close).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop();
        assertTrue(told[0]);
    }

    @Test
    public void aUrlThatIsNotHttpOpensNothing() {
        IWebViewService service = GBCommonSDK.getService(IWebViewService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        service.showWebView(game, "Local", "file:///data/data/secret.html");

        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
