package com.zallavel.lib_douyin_sdk;

import static com.zallavel.lib_douyin_sdk.AdTestSdk.findByText;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.idle;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.idleFor;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adstub.AdNetwork;

/** The game's ad calls on AdManager: ad init and the splash, reward videos, interstitials, downloads. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerAdsTest {
    private final List<String> game = new ArrayList<>();
    private Activity activity;
    private AdManager adManager;
    private String[] abis;

    @Before
    public void setUp() throws Exception {
        abis = Build.SUPPORTED_ABIS;
        activity = AdTestSdk.startGame();
        adManager = new AdManager();
        SplashAdActivity.sfAdInitListener = new SfAdInitListener() {
            @Override
            public void onSucceed() {
                game.add("splash done");
            }

            @Override
            public void onFailed(String msg) {
                game.add("splash failed");
            }
        };
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        AdNetwork.reset();
        AdTestSdk.stop();
    }

    @Test
    public void initAdvertisingOpensTheSplashOnce() throws Exception {
        AdTestSdk.waitForCloudConfig();
        adManager.initAdvertising(activity);
        idle();

        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(adManager.isInitAdvert);

        adManager.initAdvertising(activity);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(game.isEmpty());
    }

    @Test
    public void failedAdInitHandsBackToTheGameWithoutSplash() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86_64"});

        adManager.initAdvertising(activity);
        idle();

        assertEquals(List.of("splash done"), game);
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<String> video = new ArrayList<>();
        adManager.showVideoAd(activity, "", videoListener(video));
        assertEquals(List.of("failed error"), video);
    }

    @Test
    public void splashLoadsIntoRootAndSkipHandsBack() throws Exception {
        SplashAdActivity splash = openSplash();
        FrameLayout root = splash.findViewById(R.id.root);
        assertEquals(1, root.getChildCount());
        assertTrue(game.isEmpty());

        tapOnScreen(findByText(root, "Skip"));

        assertEquals(List.of("splash done"), game);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashCountDownEndHandsBack() throws Exception {
        SplashAdActivity splash = openSplash();
        idleFor(4000);
        assertTrue(game.isEmpty());

        idleFor(2000);

        assertEquals(List.of("splash done"), game);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTimeOutAndLoadErrorHandBack() throws Exception {
        AdNetwork.setResponseDelayMs(10000);
        SplashAdActivity slow = openSplash();
        assertTrue(game.isEmpty());
        idleFor(4000);
        assertEquals(List.of("splash done"), game);
        assertTrue(slow.isFinishing());
        assertEquals(0, ((FrameLayout) slow.findViewById(R.id.root)).getChildCount());

        AdNetwork.reset();
        goOffline();
        SplashAdActivity offline = startSplash();
        idle();
        assertEquals(List.of("splash done", "splash done"), game);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void videoBeforeAdInitFails() throws Exception {
        List<String> video = new ArrayList<>();
        adManager.showVideoAd(activity, "", videoListener(video));
        assertEquals(List.of("failed error"), video);
    }

    @Test
    public void rewardOnlyForAVideoWatchedToTheEnd() throws Exception {
        initAds();
        List<String> video = new ArrayList<>();

        adManager.showVideoAd(activity, "", videoListener(video));
        Dialog player = playerShown();
        idleFor(16000);
        assertTrue(video.isEmpty());
        tapOnScreen(findByText(player.getWindow().getDecorView(), "Close"));
        assertEquals(List.of("reward"), video);
        assertFalse(player.isShowing());

        video.clear();
        adManager.showVideoAd(activity, "", videoListener(video));
        Dialog second = playerShown();
        assertTrue(second != player);
        tapOnScreen(findByText(second.getWindow().getDecorView(), "Skip"));
        assertEquals(List.of("skip", "failed null"), video);
    }

    @Test
    public void insertAdBeforeAdInitResumesTheGame() throws Exception {
        List<String> insert = new ArrayList<>();

        adManager.showInsertAd(activity, "", () -> insert.add("resume"));

        assertEquals(List.of("resume"), insert);
    }

    @Test
    public void insertAdCloseLoadErrorAndVideoErrorEachResumeTheGame() throws Exception {
        initAds();
        List<String> insert = new ArrayList<>();
        SfInsertAdListener listener = () -> insert.add("resume");

        adManager.showInsertAd(activity, "", listener);
        Dialog player = playerShown();
        assertTrue(insert.isEmpty());
        tapOnScreen(findByText(player.getWindow().getDecorView(), "Skip"));
        assertEquals(List.of("resume"), insert);

        activity.finish();
        adManager.showInsertAd(activity, "", listener);
        idleFor(1500);
        assertEquals(List.of("resume", "resume"), insert);

        goOffline();
        adManager.showInsertAd(activity, "", listener);
        idle();
        assertEquals(List.of("resume", "resume", "resume"), insert);
    }

    @Test
    public void downloadListenerIsHeardBetweenOnCreateAndOnDestroy() throws Exception {
        ShadowLog.clear();
        adManager.onCreate(null);
        SplashAdActivity splash = openSplash();
        View root = splash.findViewById(R.id.root);

        tapOnScreen(findByText(root, "Ad"));
        idleFor(1000);
        assertTrue(logged("onDownloadActive"));
        assertTrue(logged("onDownloadFinished"));

        adManager.onDestroy();
        ShadowLog.clear();
        tapOnScreen(findByText(root, "Ad"));
        idleFor(1000);
        assertFalse(logged("onDownloadActive"));
    }

    private void initAds() throws Exception {
        AdTestSdk.waitForCloudConfig();
        adManager.initAdvertising(activity);
        idle();
        assertTrue(adManager.isInitAdvert);
        shadowOf(activity).getNextStartedActivity();
    }

    /** initAdvertising, then the splash activity it starts, with its ad loaded and shown. */
    private SplashAdActivity openSplash() throws Exception {
        AdTestSdk.waitForCloudConfig();
        adManager.initAdvertising(activity);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idleFor(500);
        return splash;
    }

    /** A further splash activity (the ad service is already initialised). */
    private SplashAdActivity startSplash() {
        return Robolectric.buildActivity(SplashAdActivity.class,
                new Intent(activity, SplashAdActivity.class)).setup().get();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The video player dialog, once the ad has loaded and been cached. */
    private Dialog playerShown() {
        idleFor(1500);
        Dialog player = ShadowDialog.getLatestDialog();
        assertNotNull(player);
        assertTrue(player.isShowing());
        return player;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("广告监听")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static SfRewardVideoListener videoListener(List<String> events) {
        return new SfRewardVideoListener() {
            @Override
            public void onVideoAdReward() {
                events.add("reward");
            }

            @Override
            public void onVideoAdSkip() {
                events.add("skip");
            }

            @Override
            public void onVideoAdFailed(String msg) {
                events.add("failed " + msg);
            }
        };
    }
}
