// Stand-in for the ad SDK's reward video ad (com.bytedance.sdk.openadsdk): plays the placeholder
// video; the reward is verified and arrives only when the video plays to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    public interface RewardAdInteractionListener
            extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                            String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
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

    /** Plays as the full-screen video does; the reward comes once the video has played to its end. */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        TTFullScreenVideoAd.play(activity, l, downloadListener, () -> {
            l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, null);
            l.onRewardArrived(true, 0, new Bundle());
        });
    }
}
