/*
 * Bridges reward-video and full-screen-video interaction callbacks to one
 * VideoInteractionListener, so a single adapter can be registered on either ad type. Most
 * callbacks pass straight through; only video bar clicks also reach the AdEventListener.
 */
package jaldalix.optional.network

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoInteractionListener

/**
 * @Description: Adapt between TT and core VideoInteractionListener
 */
class VideoListenerAdapter(
    private val listener: VideoInteractionListener,
    private val eventListener: AdEventListener
) :
    TTRewardVideoAd.RewardAdInteractionListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onRewardVerify(
        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
        errorCode: Int, errorMsg: String?
    ) {
        // All reward verification arguments, including the error code and message, are passed
        // through unchanged.
        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg)
    }

    override fun onSkippedVideo() {
        listener.onSkippedVideo()
    }

    override fun onAdShow() {
        listener.onAdShow()
    }

    override fun onAdVideoBarClick() {
        // The core listener is called first, then the event listener.
        listener.onAdVideoBarClick()
        eventListener.onAdVideoBarClick()
    }

    override fun onVideoComplete() {
        listener.onVideoComplete()
    }

    override fun onAdClose() {
        listener.onAdClose()
    }

    override fun onVideoError() {
        listener.onVideoError()
    }

    /**
     * The body is empty, so the reward type and extra Bundle reach neither listener.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}
}
