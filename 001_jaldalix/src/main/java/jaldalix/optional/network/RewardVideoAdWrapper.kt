/*
 * Adapts a TTRewardVideoAd to ShowableAd so each wrapper starts the reward video at most once;
 * hasShown reports the flag that show sets.
 */
package jaldalix.optional.network

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd

/**
 * 激励视频广告展示的 Wrapper。只能展示一次
 */
class RewardVideoAdWrapper internal constructor(private val ad: TTRewardVideoAd) :
    ShowableAd {
    private var shown = false
    override fun hasShown(): Boolean {
        return shown
    }

    override fun show(activity: Activity) {
        if (shown) {
            return
        }
        // The flag is set first, so any later show call returns early even if this display throws.
        shown = true
        ad.showRewardVideoAd(activity)
    }
}
