/*
 * Forwards express ad interaction events to the host listener and adds render status reporting.
 * Clicks also go to eventListener, after the host listener.
 */
package jaldalix.optional.network

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressInteractionListener

class ExpressAdInteractionAdapter(
    private val ad: TTNativeExpressAd,
    private val listener: ExpressInteractionListener,
    private val showable: Boolean,
    private val eventListener: AdEventListener
) : TTNativeExpressAd.AdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        listener.onAdClicked(view, type)
        eventListener.onAdClicked(view, type)
    }

    override fun onAdShow(view: View?, type: Int) {
        listener.onAdShow(view, type)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // Only a showable ad is wrapped for the listener; otherwise the listener gets null.
        val showableAd = if (showable) ExpressAdShowable(ad) else null
        listener.onRenderSuccess(view, width, height, showableAd)
        // STATUS_3 or STATUS_2 is passed as the ad type. With the default code 0, the reported
        // status is 0.
        AdLoadStatusReporter.reportLoadStatus(if (showable) AdLoadStatusReporter.STATUS_3 else AdLoadStatusReporter.STATUS_2)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        listener.onRenderFail(view, msg, code)
        // The SDK's code and msg are reported, so a non-zero code gives status 1.
        AdLoadStatusReporter.reportLoadStatus(if (showable) AdLoadStatusReporter.STATUS_3 else AdLoadStatusReporter.STATUS_2, code, msg)
    }

    override fun onAdDismiss() {
        listener.onAdDismiss()
    }
}
