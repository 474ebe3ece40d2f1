// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk): each load asks the stand-in ad
// network (AdRequest) and answers with placeholder ads, or with the request's error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** A loaded video is cached this long after it arrives. */
    static final long VIDEO_CACHE_MS = 500;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * @param timeout milliseconds; a request not answered by then fails with code 23
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        AdRequest.send(context, slot, timeout, new AdRequest.Callback() {
            @Override
            public void onFill() {
                listener.onSplashLoadSuccess();
                listener.onSplashRenderSuccess(new CSJSplashAd(context));
            }

            @Override
            public void onError(int code, String msg) {
                listener.onSplashLoadFail(new CSJAdError(code, msg));
            }
        });
    }

    /** Fills the slot's ad count (at least one) with placeholder express ads. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdRequest.send(context, slot, AdRequest.DEFAULT_TIMEOUT_MS, new AdRequest.Callback() {
            @Override
            public void onFill() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdRequest.send(context, slot, AdRequest.DEFAULT_TIMEOUT_MS, new AdRequest.Callback() {
            @Override
            public void onFill() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                handler.postDelayed(() -> {
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }, VIDEO_CACHE_MS);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdRequest.send(context, slot, AdRequest.DEFAULT_TIMEOUT_MS, new AdRequest.Callback() {
            @Override
            public void onFill() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                handler.postDelayed(() -> {
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                }, VIDEO_CACHE_MS);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
