/*
 * Adapts the SDK's dislike interaction callback to the host DislikeCallback, forwarding show,
 * selection and cancel events with their arguments unchanged.
 */
package jaldalix.optional.network

import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.ttgame.tob.optional.ad.api.listener.DislikeCallback

class DislikeCallbackAdapter(private val callback: DislikeCallback) :
    TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {
        callback.onShow()
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        callback.onSelected(position, value, enforce)
    }

    override fun onCancel() {
        callback.onCancel()
    }
}
