package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fennovio.optional.union.AuthModels;
import fennovio.optional.union.ToutiaoAuthFactory;
import fennovio.optional.union.ToutiaoConfig;
import fennovio.optional.union.UnionStateListener;
import jaldalix.android.arch.lifecycle.Observer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthViewModelTest {
    private static final String ENTRY = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity";

    /** Toutiao authorization without the Toutiao app: web page, code from the open platform, answer read by the entry's view model. */
    @Test
    public void toutiaoWebAuthorizationBringsTheCodeToTheEntry() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ToutiaoAuthFactory.setConfig(new ToutiaoConfig("")));
        assertTrue(ToutiaoAuthFactory.setConfig(new ToutiaoConfig("tt-client")));

        AuthModels.AuthParams params = new AuthModels.AuthParams();
        params.entryActivity = ENTRY;
        params.scope = "user_info";
        UnionStateListener api = ToutiaoAuthFactory.create(app);
        assertFalse(api.isHandled());
        assertTrue(api.handleItem(params));
        Intent toPage = shadowOf(app).getNextStartedActivity();
        assertEquals(TTWebAuthorizeActivity.class.getName(), toPage.getComponent().getClassName());

        Robolectric.buildActivity(TTWebAuthorizeActivity.class, toPage).setup();
        Intent answer = null;
        for (int waited = 0; answer == null && waited < 5000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(answer);
        assertEquals(ENTRY, answer.getComponent().getClassName());
        // the entry activity, with the theme the manifest gives it, takes the answer and closes
        Activity entry = Robolectric.buildActivity(TTEntryActivity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());

        AuthViewModel viewModel = new AuthViewModel(app);
        final AuthModels.SuccessResponse[] got = new AuthModels.SuccessResponse[1];
        viewModel.getResultLiveData().observeForever(new Observer<AuthModels.SuccessResponse>() {
            @Override
            public void onChanged(AuthModels.SuccessResponse response) {
                got[0] = response;
            }
        });
        viewModel.handleIntentForPlatform(answer, "Other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, got[0]);
        viewModel.handleIntentForPlatform(answer, "Toutiao");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got[0].isSuccess());
        assertNotNull(got[0].authCode);
    }
}
