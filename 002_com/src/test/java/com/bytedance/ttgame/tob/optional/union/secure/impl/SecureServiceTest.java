package com.bytedance.ttgame.tob.optional.union.secure.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fennovio.optional.union.UnionEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game's check-code popup through ISecureService: the verification dialog answers pass or close. */
@RunWith(RobolectricTestRunner.class)
public class SecureServiceTest {

    @After
    public void stop() {
        AdTestSdk.stop();
    }

    private static Dialog popAndWait(ISecureService secure, Activity game, List<Object[]> results) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        secure.popCheckCode(game, "1", "login", 1, new UnionEventListener() {
            @Override
            public void onStateChanged(int status) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onResult(boolean result, String message) {
                results.add(new Object[]{result, message});
            }

            @Override
            public void onDismiss() {
            }
        });
        SdkTestStart.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCheckCodeDialogAnswersPassAndClose() throws Exception {
        Activity game = AdTestSdk.startGame();
        // a device names the app's native library folder, where the protect SDK looks for its
        // library; the service is initialised with the context the SDK was first initialised with
        Field inited = ServiceManager.class.getDeclaredField("initedContext");
        inited.setAccessible(true);
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), (Context) inited.get(null)}) {
            context.getApplicationInfo().nativeLibraryDir = "/data/app/game/lib/arm64";
        }
        ISecureService secure = GBCommonSDK.getService(ISecureService.class);
        List<Object[]> results = new ArrayList<>();

        Dialog dialog = popAndWait(secure, game, results);
        AdTestSdk.findByText(dialog.getWindow().getDecorView(), "Close").performClick();
        AdTestSdk.idle();
        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertEquals("{\"result\":2}", results.get(0)[1]);

        dialog = popAndWait(secure, game, results);
        AdTestSdk.findByText(dialog.getWindow().getDecorView(), "OK").performClick();
        AdTestSdk.idle();
        assertEquals(2, results.size());
        assertEquals(true, results.get(1)[0]);
        assertNull(results.get(1)[1]);
    }
}
