// Stand-in for the ad SDK's reward video ad (com.bytedance.sdk.openadsdk): plays the placeholder
// video; the reward is verified and arrives only when the video plays to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                            String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Over an activity that is gone or finishing the video can't play: onVideoError. */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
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
                    l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, null);
                    l.onRewardArrived(true, 0, new Bundle());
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
