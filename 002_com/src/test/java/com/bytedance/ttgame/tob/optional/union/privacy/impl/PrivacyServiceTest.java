package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** The game asks for the privacy consent: the screen shows the first time, agreeing goes on and is kept, leaving ends the game. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyServiceTest {

    private final List<String> answers = new ArrayList<>();
    private final ICallback<String> callback = new ICallback<String>() {
        @Override
        public void onSuccess(String result) {
            answers.add("success");
        }

        @Override
        public void onFailed(String error) {
            answers.add("failed " + error);
        }
    };

    /** Asks for the consent as the game does before first use; returns the game's activity. */
    private Activity askFirstTime() throws Exception {
        CachedDataUtils.putBoolean("is_agree_privacy_protection", false);
        CachedDataUtils.putBoolean("has_handled_permissions", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);
        GBCommonSDK.getService(IPrivacyService.class).showPrivacyDialog(game, callback);
        return game;
    }

    private static PrivacyActivity openScreen(Activity game) {
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), screen.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return privacy;
    }

    @Test
    public void theScreenShowsBeforeFirstUseAndTheAgreementIsKept() throws Exception {
        Activity game = askFirstTime();
        PrivacyActivity privacy = openScreen(game);
        assertTrue(answers.isEmpty());
        AdTestSdk.tapOnScreen(privacy.findViewById(R.id.btn_agree));
        assertEquals(List.of("success"), answers);

        // Next start: the choice is kept, no screen.
        GBCommonSDK.getService(IPrivacyService.class).showPrivacyDialog(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(List.of("success", "success"), answers);
    }

    @Test
    public void leavingTheScreenWithoutAgreeingEndsTheGame() throws Exception {
        PrivacyActivity privacy = openScreen(askFirstTime());

        AdTestSdk.tapOnScreen(privacy.findViewById(R.id.tv_exit));

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(answers.isEmpty());
        assertFalse(CachedDataUtils.getBoolean("is_agree_privacy_protection", false));
    }
}
