package com.bytedance.ttgame.tob.optional.ad.impl;

import static com.zallavel.lib_douyin_sdk.AdTestSdk.findByText;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.idle;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.idleFor;
import static com.zallavel.lib_douyin_sdk.AdTestSdk.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.ad.api.IAdService;
import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd;
import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig;
import com.bytedance.ttgame.tob.optional.ad.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.ad.api.listener.DislikeCallback;
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressLoadListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.InitCallback;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoLoadListener;
import com.zallavel.lib_douyin_sdk.AdTestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The ad service's express ads, the ad kinds it no longer serves, and its personalisation switch. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private IAdService adService;

    @Before
    public void setUp() throws Exception {
        activity = AdTestSdk.startGame();
        adService = GBCommonSDK.getService(IAdService.class);
    }

    @After
    public void tearDown() {
        AdTestSdk.stop();
    }

    /** Ad init with the game's config, the app id from the union plug-in's cloud config. */
    private void initAds() throws Exception {
        AdTestSdk.waitForCloudConfig();
        adService.init(activity, new InitConfig.Builder().appName("game").build(), new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("init failed " + code);
            }
        });
        idle();
        assertEquals(List.of("init"), events);
        events.clear();
    }

    @Test
    public void bannerRendersShowsAndAsksWhyWhenClosed() throws Exception {
        initAds();
        AdConfig config = new AdConfig.Builder().bizId("1").codeId("945111111")
                .expressViewAcceptedSize(600, 90).build();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        adService.loadBannerAd(config, loadListener(), new RecordingExpressListener(container), dislike());
        idleFor(500);

        // The cloud config names this business's banner slot, which replaces the game's code id.
        assertEquals("945000002", config.getCodeId());
        // It renders at the size the game asked for.
        assertEquals(List.of("loaded 1", "rendered 600x90 without showable", "shown"), events);

        events.clear();
        tapOnScreen(findByText(container, "×"));
        idle();
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(why);
        shadowOf(why).clickOnItem(1);
        idle();
        assertEquals("dislike shown", events.get(0));
        assertTrue(events.get(1).startsWith("dislike 1 "));
    }

    @Test
    public void bannerWithoutCodeIdFailsToLoad() throws Exception {
        initAds();
        adService.loadBannerAd(new AdConfig.Builder().bizId("none").build(), loadListener(),
                new RecordingExpressListener(null), null);
        idle();

        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("load error "));
    }

    @Test
    public void retiredAdKindsFailAtOnceWithTheirMessage() throws Exception {
        AdConfig config = new AdConfig.Builder().codeId("945000003").build();
        adService.loadInteractionAd(config, loadListener(), new RecordingExpressListener(null));
        adService.loadFullScreenVideoAd(config, new VideoLoadListener() {
            @Override
            public void onVideoAdLoad(ShowableAd showableAd) {
                events.add("video loaded");
            }

            @Override
            public void onVideoCached(ShowableAd showableAd) {
                events.add("video cached");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("video error " + code + " " + msg);
            }
        }, new SilentVideoListener());
        idleFor(1000);

        assertEquals(List.of(
                "load error -10001 " + activity.getString(com.zallavel.lib_douyin_sdk.R.string.union_sdk_interaction_ad_discard),
                "video error -10001 " + activity.getString(com.zallavel.lib_douyin_sdk.R.string.union_sdk_full_screen_discard)),
                events);
    }

    @Test
    public void personalRecommendSwitchIsKept() throws Exception {
        assertTrue(adService.isOpenPersonalRecommend());
        adService.setPersonalRecommend(false);
        assertFalse(adService.isOpenPersonalRecommend());
        adService.setPersonalRecommend(true);
        assertTrue(adService.isOpenPersonalRecommend());
    }

    private ExpressLoadListener loadListener() {
        return new ExpressLoadListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("load error " + code + " " + msg);
            }

            @Override
            public void onAdLoad(int count) {
                events.add("loaded " + count);
            }
        };
    }

    private DislikeCallback dislike() {
        return new DislikeCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onShow() {
                events.add("dislike shown");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                events.add("dislike " + position + " " + value);
            }

            @Override
            public void onCancel() {
                events.add("dislike cancelled");
            }
        };
    }

    private class RecordingExpressListener implements ExpressInteractionListener {
        private final FrameLayout container;

        RecordingExpressListener(FrameLayout container) {
            this.container = container;
        }

        @Override
        public void onAdClicked(View view, int type) {
            events.add("clicked");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("shown");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, ShowableAd showableAd) {
            events.add("rendered " + (int) width + "x" + (int) height
                    + (showableAd == null ? " without showable" : " showable"));
            container.addView(view);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            events.add("render failed " + code);
        }

        @Override
        public void onAdDismiss() {
            events.add("dismissed");
        }
    }

    private static class SilentVideoListener implements VideoInteractionListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                   String errorMsg) {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
