/*
 * Defines the calls a game makes into a platform integration for permissions, account login, ad
 * setup and display, and lifecycle events. Display results come back later through the Sf listener
 * objects passed in, not through return values, so callers continue from those callbacks. In
 * AdManager, initSDK runs before initAdvertising, and the ad show methods start ad initialization
 * themselves when it has not completed.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public interface PlatformCommon {

    public void requestPermission(Activity context);

    /**
     * AdManager returns its isRequestPermission flag, which only a successful login sets to true.
     */
    boolean isGetPersion();

    public void initVideoAd(Activity activity, Map<String, String> adId, float width, float height, boolean isMockAd);

    public void showVideoAd(Activity activity, String videoAdId, SfRewardVideoListener videoListener);

    public void initAdvertising(Activity activity);

    public void showInsertAd(Activity activity, String insertAdId, SfInsertAdListener adListener);

    public void initDanJiSdk(Application app, SfAdConfig adConfig, SfAdInitListener adListener);

    public void initBanner(ViewGroup bannerAdViewGroup, String bannerAdId, boolean fullScreen, boolean showFull, Integer shownBannerAdMarginTOP, Integer shownBannerAdMarginBottom, float expectImageWidth, float expectImageHeight, Activity activity, SfBannerListener adListener);

    public void loadBanner(Activity activity, ViewGroup bannerAdViewGroup);

    public void hideBanner();

    public void exit(Activity activity);

    public void onDestory(Activity activity);

    public void onTerminate(Application app);

    /**
     * AdManager tells adListener it succeeded only after framework init and login have both
     * succeeded.
     */
    public void initSDK(ViewGroup bannerAdViewGroup, SfAdConfig adConfig, Activity activity, SfAdInitListener adListener);

    public void Login(Context context);

    void GetVerifiedInfo();

    void destroyAd();

    public void initInsertAd(ViewGroup expressInteraction, Map<String, String> adId, float width, float height, Activity activity, SfInsertAdListener adListener);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    void showExistBanner();

    void initFloatIconAd(Activity activity,String iconId);

    void showFloatIconAd(Activity activity,String iconId,int width,int height);

    void hideFloatIconAd(String iconId);

    void jumpLeisureSubject();

    void resizeBanner(int width, int height, int oldWidth, int oldHeight);
}
