package com.bytedance.ttgame.tob.optional.union.privacy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.SdkTestStart;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;
import stubserver.StubServer;

/** The game asks for the privacy consent: the screen shows the first time, agreeing goes on, and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyServiceTest {

    @Test
    public void theScreenShowsBeforeFirstUseAndTheAgreementIsKept() throws Exception {
        CachedDataUtils.putBoolean("is_agree_privacy_protection", false);
        CachedDataUtils.putBoolean("has_handled_permissions", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestStart.init(game);
        IPrivacyService service = GBCommonSDK.getService(IPrivacyService.class);
        List<String> answers = new ArrayList<>();
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add("success");
            }

            @Override
            public void onFailed(String error) {
                answers.add("failed " + error);
            }
        };

        service.showPrivacyDialog(game, callback);

        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(answers.isEmpty());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        privacy.findViewById(R.id.btn_agree).performClick();
        assertEquals(List.of("success"), answers);

        // Next start: the choice is kept, no screen.
        service.showPrivacyDialog(game, callback);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(List.of("success", "success"), answers);
    }
}
