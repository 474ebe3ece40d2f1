package com.bytedance.ttgame.tob.optional.union.secure.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.IEmulatorCallback;
import com.bytedance.gameprotect.IFrameCaptureCallBack;
import com.bytedance.gameprotect.IlIlllIiI;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import fennovio.optional.union.NetworkMonitor;
import fennovio.optional.union.UnionEventListener;
import jaldalix.optional.union.ReportStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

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
    public void theCheckCodeDialogAnswersPassAndClose() throws InterruptedException {
        Activity game = AdTestSdk.startGame();
        ISecureService secure = GBCommonSDK.getService(ISecureService.class);
        List<Object[]> results = new ArrayList<>();

        Dialog dialog = popAndWait(secure, game, results);
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(dialog.getWindow().getDecorView(), "Close"));
        AdTestSdk.idle();
        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertEquals("{\"result\":2}", results.get(0)[1]);

        dialog = popAndWait(secure, game, results);
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(dialog.getWindow().getDecorView(), "OK"));
        AdTestSdk.idle();
        assertEquals(2, results.size());
        assertEquals(true, results.get(1)[0]);
        assertNull(results.get(1)[1]);
    }

    /** A second popup replaces the first: the first caller is told it failed, the second gets its own answer. */
    @Test
    public void aReplacedCheckCodeDialogFailsItsCallerAndTheNewOneAnswersItsOwn() throws InterruptedException {
        Activity game = AdTestSdk.startGame();
        ISecureService secure = GBCommonSDK.getService(ISecureService.class);
        List<Object[]> first = new ArrayList<>();
        List<Object[]> second = new ArrayList<>();
        popAndWait(secure, game, first);
        Dialog dialog = popAndWait(secure, game, second);
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(dialog.getWindow().getDecorView(), "OK"));
        AdTestSdk.idle();
        assertEquals(1, first.size());
        assertEquals(false, first.get(0)[0]);
        assertEquals("{\"result\":998}", first.get(0)[1]);
        assertEquals(1, second.size());
        assertEquals(true, second.get(0)[0]);
    }

    /** The page asks for its touches and data before it passes; taken by no page, they are kept for a later report. */
    @Test
    public void theVerificationPagesTouchesAndDataAreReportedWhenItPasses() throws InterruptedException {
        Activity game = AdTestSdk.startGame();
        while (ReportStore.getInstance().load() != null) {
            // an earlier test's reports
        }
        List<Object[]> results = new ArrayList<>();
        Dialog dialog = popAndWait(GBCommonSDK.getService(ISecureService.class), game, results);
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        AdTestSdk.tapOnScreen(AdTestSdk.findByText(dialog.getWindow().getDecorView(), "OK"));
        AdTestSdk.idle();
        assertEquals(true, results.get(0)[0]);

        StringBuilder kept = new StringBuilder();
        SdkTestStart.idleUntil(() -> {
            for (String payload; (payload = ReportStore.getInstance().load()) != null; ) {
                kept.append(payload);
            }
            return kept.indexOf("bytedcert.getData") >= 0;
        });
        assertTrue(kept.toString(), kept.indexOf("bytedcert.getData") >= 0 && kept.indexOf("bytedcert.getTouch") >= 0
                && kept.indexOf("touch_event") >= 0);
    }

    /** The protect SDK the service started answers its emulator and frame-capture checks. */
    @Test
    public void theProtectSdkAnswersTheEmulatorAndFrameCaptureChecks() throws InterruptedException {
        AdTestSdk.startGame();
        GBCommonSDK.getService(ISecureService.class);
        List<String> answers = new ArrayList<>();
        GameProtect.isEmulator(new IEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String message) {
                answers.add("emulator " + isEmulator);
            }

            @Override
            public void OnFailure(String message) {
                answers.add("emulator failed " + message);
            }
        }, 1000);
        GameProtect.isFrameCapture(new IFrameCaptureCallBack() {
            @Override
            public void onSuccess(boolean isFrameCapture, String message) {
                answers.add("capture " + isFrameCapture);
            }

            @Override
            public void onFailure(String message) {
                answers.add("capture failed " + message);
            }
        });
        AdTestSdk.idleFor(3000);
        // Robolectric's build is an emulator's; it has one display
        assertEquals(Arrays.asList("emulator true", "capture false"), answers);
    }

    /** The protect SDK's start-up watches the connection once: its native side hears it come and go. */
    @Test
    public void theProtectSdkHearsTheConnectionComeAndGo() throws InterruptedException {
        // the protect SDK and the service that starts it live as long as the process, and the
        // connection's watchers are forgotten after each test: this start is their first
        ReflectionHelpers.setStaticField(GameProtect.class, "sIsUnInitialized", true);
        ReflectionHelpers.setStaticField(GameProtect.class, "mDriverThread", null);
        synchronized (ServiceManager.class) {
            ReflectionHelpers.<Map<String, Object>>getStaticField(ServiceManager.class, "instances").remove(ISecureService.class.getName());
        }
        AdTestSdk.startGame();
        GBCommonSDK.getService(ISecureService.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        List<ConnectivityManager.NetworkCallback> monitors = new ArrayList<>();
        SdkTestStart.idleUntil(() -> {
            monitors.clear();
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                if (callback instanceof NetworkMonitor.NetworkCallbackImpl) {
                    monitors.add(callback);
                }
            }
            return !monitors.isEmpty();
        });
        assertEquals(1, monitors.size());
        Network network = ShadowNetwork.newInstance(1);
        monitors.get(0).onLost(network);
        assertEquals(3L, IlIlllIiI.network);
        monitors.get(0).onAvailable(network);
        assertEquals(2L, IlIlllIiI.network);
    }
}
