package com.zallavel.lib_commons;

/**
 * The outcome of a rewarded video: the reward earned, the video skipped, or a failure.
 */
public interface SfRewardVideoListener {
    void onVideoAdReward();

    void onVideoAdSkip();

    void onVideoAdFailed(String msg);
}
