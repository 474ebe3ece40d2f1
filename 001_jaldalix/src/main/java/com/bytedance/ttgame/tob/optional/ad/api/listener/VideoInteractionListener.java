package com.bytedance.ttgame.tob.optional.ad.api.listener;

public interface VideoInteractionListener {

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                        String errorMsg);

    void onSkippedVideo();
}
