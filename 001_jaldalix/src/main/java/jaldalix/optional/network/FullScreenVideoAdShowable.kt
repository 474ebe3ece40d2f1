/*
 * Adapts a TTFullScreenVideoAd to ShowableAd so each wrapper shows its video at most once;
 * hasShown reports the flag that show sets.
 */
package jaldalix.optional.network

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd

/**
 * 全屏视频广告展示的 Wrapper。只能展示一次
 */
class FullScreenVideoAdShowable internal constructor(private val ad: TTFullScreenVideoAd) : ShowableAd {
    private var shown = false

    override fun hasShown(): Boolean {
        return shown
    }

    override fun show(activity: Activity) {
        if (shown) {
            return
        }
        // Set before the SDK call, so a second show returns early even if this display throws.
        shown = true
        ad.showFullScreenVideoAd(activity)
    }
}
