package com.bytedance.ttgame.tob.optional.ad.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig;
import com.bytedance.ttgame.tob.optional.ad.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.ad.api.listener.AppDownloadListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.DislikeCallback;
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressLoadListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.InitCallback;
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashLoadListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoLoadListener;

/**
 * The ad service: init once with the game's InitConfig, then load ads by AdConfig. Resolved
 * through GBCommonSDK.getService(IAdService.class).
 */
public interface IAdService extends IService {

    void init(Activity activity, InitConfig config, InitCallback callback);

    void addAppDownloadListener(AppDownloadListener listener);

    void removeAppDownloadListener(AppDownloadListener listener);

    void loadSplashAd(AdConfig adConfig, SplashLoadListener loadListener,
                      SplashInteractionListener interactionListener);

    /**
     * @param dislikeCallback may be null: no dislike dialog is attached then
     */
    void loadBannerAd(AdConfig adConfig, ExpressLoadListener loadListener,
                      ExpressInteractionListener interactionListener, DislikeCallback dislikeCallback);

    void loadInteractionAd(AdConfig adConfig, ExpressLoadListener loadListener,
                           ExpressInteractionListener interactionListener);

    void loadRewardVideoAd(AdConfig adConfig, VideoLoadListener loadListener,
                           VideoInteractionListener interactionListener);

    void loadFullScreenVideoAd(AdConfig adConfig, VideoLoadListener loadListener,
                               VideoInteractionListener interactionListener);

    void loadNewInteractionAd(AdConfig adConfig, VideoLoadListener loadListener,
                              VideoInteractionListener interactionListener);

    boolean isAdAvailable();

    void setPersonalRecommend(boolean flag);

    boolean isOpenPersonalRecommend();
}
