/*
 * Adapts a TTNativeExpressAd to ShowableAd so it is shown as an interaction ad at most once per
 * wrapper; hasShown reports the flag that show sets.
 */
package jaldalix.optional.network

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd

/**
 * 穿山甲模板广告展示的 Wrapper。只能展示一次
 */
class ExpressAdShowable internal constructor(private val ad: TTNativeExpressAd) : ShowableAd {
    private var shown = false
    override fun hasShown(): Boolean {
        return shown
    }

    override fun show(activity: Activity) {
        if (shown) {
            return
        }
        // The flag is set before the SDK call, so later show calls return early even if this
        // display throws.
        shown = true
        ad.showInteractionExpressAd(activity);
    }
}
