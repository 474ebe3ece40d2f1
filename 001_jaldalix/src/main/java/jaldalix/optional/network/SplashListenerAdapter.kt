/*
 * Forwards CSJ splash ad callbacks to a SplashInteractionListener and also passes clicks to an
 * AdEventListener. Show and click pass the ad's splash view and interaction type, while close is
 * mapped by its type to skip or time-over.
 */
package jaldalix.optional.network

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashInteractionListener

/**
 * @Description: Adapt between TT and core SplashInteractionListener
 */
class SplashListenerAdapter(
    private val listener: SplashInteractionListener,
    private val eventListener: AdEventListener
) : CSJSplashAd.SplashAdListener {

    /**
     * 开屏广告展示的回调
     */
    override fun onSplashAdShow(ad: CSJSplashAd?) {
        // A null ad gives a null view and the type -2.
        listener.onAdShow(ad?.splashView, ad?.interactionType ?: -2)
    }

    /**
     * 开屏广告点击的回调
     */
    override fun onSplashAdClick(ad: CSJSplashAd?) {
        // Each click reaches both listeners, the core listener first, with the same view and type
        // values.
        listener.onAdClicked(ad?.splashView, ad?.interactionType ?: -2)
        eventListener.onAdClicked(ad?.splashView, ad?.interactionType ?: -2)
    }

    /**
     * 当开屏广告关闭时调用
     *
     * @param ad        广告实例
     * @param closeType 0-不确定, 1-点击跳过, 2-点击倒计时结束
     */
    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        // closeType 1 calls onAdSkip and 2 calls onAdTimeOver; 0 or any other value sends no
        // callback.
        if (closeType == 1) {
            listener.onAdSkip()
        } else if (closeType == 2) {
            listener.onAdTimeOver()
        }
    }
}
