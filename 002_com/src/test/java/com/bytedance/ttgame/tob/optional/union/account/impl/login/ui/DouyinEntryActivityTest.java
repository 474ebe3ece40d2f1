package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Douyin authorization: the Douyin app answers into DouyinEntryActivity, which hands the code to the waiting login. */
@RunWith(RobolectricTestRunner.class)
public class DouyinEntryActivityTest {
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        DouyinEntryActivity.mAwemeAuthCodeInterface = new DouyinEntryActivity.AwemeAuthCodeCallback() {
            @Override
            public void onAuthCode(String authCode) {
                heard.add("code " + authCode);
            }

            @Override
            public void onAuthError(String errorMsg, int errorCode, boolean cancel) {
                heard.add("error " + errorCode + " cancel=" + cancel);
            }
        };
    }

    @Test
    public void authorizationCodeReachesTheWaitingLoginOnce() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DouYinOpenApiFactory.init(new DouYinOpenConfig("aw-client-key")));
        DouYinOpenApi api = DouYinOpenApiFactory.create(game);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = DouyinEntryActivity.class.getName();
        assertTrue(api.authorize(request));

        Intent answer = awaitStartedActivity(game);
        assertEquals(DouyinEntryActivity.class.getName(), answer.getComponent().getClassName());
        ActivityController<DouyinEntryActivity> entry = Robolectric.buildActivity(DouyinEntryActivity.class, answer).create();

        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).matches("code dy[0-9a-f]+"));
        assertTrue(entry.get().isFinishing());
        // The callback is used once: a second answer reaches no one.
        Robolectric.buildActivity(DouyinEntryActivity.class, answer).create();
        assertEquals(1, heard.size());
    }

    @Test
    public void entryWithoutAnAnswerTellsTheLoginItFailed() {
        Intent notAnAnswer = new Intent();
        Robolectric.buildActivity(DouyinEntryActivity.class, notAnAnswer).create();
        assertEquals("[error -1 cancel=false]", heard.toString());
    }

    private static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        assertNotNull("the Douyin app never answered", null);
        return null;
    }
}
