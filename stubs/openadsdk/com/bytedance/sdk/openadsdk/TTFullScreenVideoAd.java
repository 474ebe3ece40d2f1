// Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk): plays the
// placeholder video, skippable, closed by the user.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        play(activity, listener, downloadListener, null);
    }

    /** Over an activity that is gone or finishing the video can't play: onVideoError. */
    static void play(Activity activity, FullScreenVideoAdInteractionListener l,
                     TTAppDownloadListener downloadListener, Runnable afterComplete) {
        if (activity == null || activity.isFinishing()) {
            if (l != null) {
                new Handler(Looper.getMainLooper()).post(l::onVideoError);
            }
            return;
        }
        new VideoPlayer(activity, new VideoPlayer.Events() {
            @Override
            public void onShow() {
                if (l != null) {
                    l.onAdShow();
                }
            }

            @Override
            public void onBarClick() {
                if (l != null) {
                    l.onAdVideoBarClick();
                }
                PlaceholderAd.startDownload(downloadListener);
            }

            @Override
            public void onSkip() {
                if (l != null) {
                    l.onSkippedVideo();
                }
            }

            @Override
            public void onComplete() {
                if (l != null) {
                    l.onVideoComplete();
                    if (afterComplete != null) {
                        afterComplete.run();
                    }
                }
            }

            @Override
            public void onClose() {
                if (l != null) {
                    l.onAdClose();
                }
            }
        }).play();
    }
}
